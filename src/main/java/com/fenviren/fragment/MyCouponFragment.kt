/*
 * Shows a paged list of the user's coupons of one type, given by the "type" argument. initData
 * sets up the view model observer, then the adapter, then the refresh layout, so both exist before
 * any refresh or load-more callback runs. Refresh restarts at page 1 and clears dataList.
 * Load-more asks for the next page. Each observed result adds its rows to that same list, which
 * the adapter shows.
 */
package com.fenviren.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.base.fragment.BaseFragment
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.fenviren.adapter.MyCouponAdapter
import com.fenviren.bean.MyCouponBean
import com.utils.ToastHelper
import com.dorreria.FenviRenViewModel
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.fragment_my_coupon.*

class MyCouponFragment : BaseFragment() {
    // Read lazily from the arguments that newInstance sets; if the key is missing it becomes an
    // empty string.
    private val getType: String by lazy { arguments().getString("type") ?: "" }
    private var fenviRenViewModel: FenviRenViewModel? = null
    private var mAdapter: MyCouponAdapter? = null
    private val dataList = ArrayList<MyCouponBean>()
    // Starts at 0, so a load-more that comes before any refresh asks for page 1.
    private var pageIndex: Int = 0
    // Stops a second load-more while one request is pending; every result, success or failure,
    // sets it back to true.
    private var canLoadMore: Boolean = true

    companion object {
        fun newInstance(type: String): MyCouponFragment {
            val fragment = MyCouponFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_my_coupon
    }

    override fun initView() {

    }

    override fun setListener() {

    }

    override fun initData() {
        initViewModel()
        initAdapter()
        initRefresh()


    }

    /**
     * initViewModel
     */
    private fun initViewModel() {
        fenviRenViewModel = ViewModelProvider(this)[FenviRenViewModel::class.java]
        // The same observer handles refresh and load-more results, so it stops both spinners each
        // time.
        fenviRenViewModel?.requestMyCouponResult()?.observe(this) {
            this.refreshLayout?.finishRefresh()
            this.refreshLayout?.finishLoadMore()
            canLoadMore = true
            // Codes 1 and 200 count as success; an empty page adds nothing but still notifies the
            // adapter.
            if (it?.code == 1 || it?.code == 200) {
                if (it.data != null) {
                    (it.data as List<MyCouponBean>).let { list -> if (list.isNotEmpty()) dataList.addAll(list) }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                // Undoes the page step from load-more, so the same page is asked for again: a
                // failure on page 3 sets pageIndex back to 2, and the next load-more asks for 3
                // again. Page 1 never drops to 0.
                if (pageIndex > 1) pageIndex--
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            }
        }
    }

    /**
     * initAdapter
     */
    private fun initAdapter() {
        this.recyclerView?.initRecyclerView(mBaseActivity(), spanCount = 1)
        // The adapter holds dataList itself, so later adds and clears only need a notify.
        mAdapter = MyCouponAdapter(dataList)
        this.recyclerView?.adapter = mAdapter
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {

            }
        }
    }

    /**
     * initRefresh
     */
    private fun initRefresh() {

        this.refreshLayout?.initSmartRefreshLayout(onRefresh = {
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            fenviRenViewModel?.requestMyCoupon(mBaseActivity(), getType, pageIndex.toString())
        }, onLoadMore = {
            if (canLoadMore) {
                pageIndex += 1
                canLoadMore = false
                fenviRenViewModel?.requestMyCoupon(
                    mBaseActivity(),
                    getType,
                    pageIndex.toString()
                )
            }
        })

    }
}

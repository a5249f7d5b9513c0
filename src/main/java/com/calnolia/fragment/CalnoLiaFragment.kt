/*
 * Shows a paged two-column grid of commodities for the class id and like name in its arguments.
 * initData sets up the view model observer, then the adapter, then the refresh layout, whose
 * callbacks request pages by pageIndex. One observer handles every result: it ends refresh and
 * load-more, appends the page to the shared dataList and notifies the adapter. Tapping an item
 * opens the details activity with that item's id.
 */
package com.calnolia.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.base.fragment.BaseFragment
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.dravera.DraveRaResult
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.calnolia.activity.CalnoLiaDetailsActivity
import com.calnolia.adapter.CalnoLiaCommodityAdapter
import com.calnolia.bean.SuperCouponCommodityDataBean
import com.calnolia.bean.SuperCouponCommodityListBean
import com.calnolia.viewmodel.CalnoLiaViewModel
import com.utils.ToastHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.fragment_super_coupon_shop.*

class CalnoLiaFragment : BaseFragment() {
    companion object {
        /**
         * Arguments go into a Bundle so the fragment can still read them after it is recreated.
         */
        fun newInstance(classId: String, likeName: String): CalnoLiaFragment {
            val fragment = CalnoLiaFragment()
            val bundle = Bundle()
            bundle.putString("classId", classId)
            bundle.putString("likeName", likeName)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Read once, on first use; a missing key yields an empty string.
    private val classId by lazy { arguments().getString("classId") ?: "" }
    private val likeName by lazy { arguments().getString("likeName") ?: "" }
    // The adapter wraps this same list, so changing it and then notifying the adapter updates the
    // grid.
    private val dataList = arrayListOf<SuperCouponCommodityListBean>()

    override fun getLayout(): Int {
        return R.layout.fragment_super_coupon_shop
    }

    override fun initView() {

    }

    private var mAdapter: CalnoLiaCommodityAdapter? = null
    override fun initData() {
        initViewModel()
        initAdapter()
        initRefresh()
    }

    private fun initAdapter() {
        recyclerView?.initRecyclerView(mBaseActivity(), spanCount = 2)
        mAdapter = CalnoLiaCommodityAdapter(dataList)
        recyclerView?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            CalnoLiaDetailsActivity.startActivity(mBaseActivity(), itemId = dataList[position].id)
        }
    }

    // One-based page number, sent to the view model as a string.
    private var pageIndex = 1
    // Blocks a new load-more request until the previous result has arrived
    private var canLoadMore = true
    private fun initRefresh() {
        // Refresh clears the list first, so page 1 replaces the old items instead of following
        // them.
        refreshLayout?.initSmartRefreshLayout(refreshListener = {
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            calnoLiaViewModel?.requestCommodityList(mBaseActivity(), classId, likeName, pageIndex.toString())
        }, loadMoreListener = {
            if (canLoadMore) {
                // For example, on page 1 this requests page 2 and blocks further load-more until
                // the observer runs.
                pageIndex += 1
                canLoadMore = false
                calnoLiaViewModel?.requestCommodityList(mBaseActivity(), classId, likeName, pageIndex.toString())
            }
        })
    }

    private var calnoLiaViewModel: CalnoLiaViewModel? = null
    private fun initViewModel() {
        calnoLiaViewModel = ViewModelProvider(this).get(CalnoLiaViewModel::class.java)
        calnoLiaViewModel?.requestCommodityListResult()?.observe(this, Observer {
            // Both are finished because this one observer serves refresh and load-more alike.
            refreshLayout?.finishRefresh();refreshLayout?.finishLoadMore()
            canLoadMore = true
            // Codes 1 and 200 both count as success; an empty page still notifies the adapter.
            if (it?.code == 1 || it?.code == 200) {
                if (it?.data != null) {
                    val dataBean = it?.data as SuperCouponCommodityDataBean
                    if (dataBean.data.isNotEmpty()) {
                        dataList.addAll(dataBean.data)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                // A failed load-more page is requested again on the next load-more.
                if (pageIndex > 1) pageIndex -= 1
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            }
        })
    }

    override fun setListener() {
    }
}

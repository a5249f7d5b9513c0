/*
 * Shows the items of one category as a vertical paged list with pull-to-refresh and load-more.
 * newInstance stores cat in the arguments, and initData wires the adapter, the
 * requestCommodityList observer and the refresh callbacks, in that order. Each request carries a
 * fixed type of 2 and order of 0 alongside cat, page and page_size. The observer appends each
 * returned page to dataList and notifies the adapter. canLoadMore keeps at most one load-more
 * request outstanding.
 */
package com.telrozo.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.fragment.BaseFragment
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.telrozo.activity.JinDongCommodityDetailsActivity
import com.telrozo.adapter.JinDongCommodityHorizontalAdapter
import com.telrozo.bean.JinDongCommodityListDataBean
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.viewmodel.JinDongViewModel
import com.obralor.ParamsHelper
import com.utils.ToastHelper
import com.belsaren.cn.R

class JinDongOtherFragment : BaseFragment() {

    companion object {
        /**
         * cat defaults to "0" both here and in the lazy read, so a missing argument and a default
         * instance request the same category.
         */
        fun newInstance(
            cat: String = "0"
        ): JinDongOtherFragment {
            val fragment = JinDongOtherFragment()
            val bundle = Bundle()
            bundle.putString("cat", cat)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val cat by lazy { arguments().getString("cat") ?: "0" }

    private var jinDongViewModel: JinDongViewModel? = null
    private var mAdapter: JinDongCommodityHorizontalAdapter? = null
    private var dataList = ArrayList<TelroZoCommodityListBean>()
    /**
     * The page last requested, starting at 1; canLoadMore beside it is false between a load-more
     * call and its result.
     */
    private var pageIndex = 1
    private var canLoadMore = true

    override fun getLayout(): Int {
        return R.layout.fragment_jin_dong_other
    }

    override fun setListener() {
    }

    override fun initView() {
    }

    override fun initData() {
        initAdapter()
        // initViewModel runs before initRefresh so the callbacks find a non-null view model when
        // they send requests.
        initViewModel()
        initRefresh()
    }

    private fun initRefresh() {
        // Refresh sets the page back to 1 and clears the list before requesting; load-more only
        // bumps the page while no earlier load-more is waiting, so from page 3 it asks for page 4.
        view?.findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.initSmartRefreshLayout(
            onRefresh = {
                pageIndex = 1
                dataList.clear()
                mAdapter?.notifyDataSetChanged()
                val hashMap = HashMap<String, Any>()
                hashMap["type"] = 2
                hashMap["order"] = 0
                hashMap["cat"] = cat
                hashMap["page"] = pageIndex
                hashMap["page_size"] = "20"
                jinDongViewModel?.requestCommodityList(mBaseActivity(), ParamsHelper.getParams(hashMap))
            },
            onLoadMore = {
                if (canLoadMore) {
                    pageIndex++
                    canLoadMore = false
                    val hashMap = HashMap<String, Any>()
                    hashMap["type"] = 2
                    hashMap["order"] = 0
                    hashMap["cat"] = cat
                    hashMap["page"] = pageIndex
                    hashMap["page_size"] = "20"
                    jinDongViewModel?.requestCommodityList(mBaseActivity(), ParamsHelper.getParams(hashMap))
                }
            })
    }

    private fun initAdapter() {
        view?.findViewById<RecyclerView?>(R.id.recyclerView)?.initRecyclerView(mBaseActivity(), orientation = RecyclerView.VERTICAL)?.apply {
            isFocusable = false
        }
        mAdapter = JinDongCommodityHorizontalAdapter(dataList)
        view?.findViewById<RecyclerView?>(R.id.recyclerView)?.adapter = mAdapter
        // Opens details using the id of the dataList item at the tapped row.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            JinDongCommodityDetailsActivity.startActivity(mBaseActivity(), commodityId = dataList[position].id)
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun initViewModel() {
        jinDongViewModel = ViewModelProvider(this).get(JinDongViewModel::class.java)
        jinDongViewModel?.requestCommodityListResult()?.observe(this, Observer {
            // Finishing both indicators covers either trigger, and canLoadMore is released on
            // success and failure alike.
            view?.findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.finishLoadMore()
            canLoadMore = true
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    val jinDongCommodityListDataBean = it.data as JinDongCommodityListDataBean
                    // The items sit two levels down, in list_item.list; the cast assumes the
                    // payload is a JinDongCommodityListDataBean.
                    if (jinDongCommodityListDataBean.list_item.list.isNotEmpty()) {
                        dataList.addAll(jinDongCommodityListDataBean.list_item.list)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                // Undoes the load-more increment so the same page is asked for next time; after a
                // failed refresh pageIndex is already 1 and stays there.
                if (pageIndex > 1) pageIndex--
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })
    }
}

/*
 * Shows a paged, vertically scrolling list of commodities for one category id, fetched through
 * DouYinViewModel and driven by a SmartRefreshLayout. Pull-to-refresh clears the list and requests
 * page 1, while load-more advances pageIndex and requests the next page, both with the same fixed
 * filter params. One LiveData observer handles every result: it stops both indicators, appends
 * products to the dataList the adapter wraps, and steps pageIndex back on error. initData sets up
 * the view model first, since the refresh callbacks reach it through a nullable reference. Tapping
 * a row opens the details screen with that row's product_id.
 */
package com.dalrano.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.fragment.BaseFragment
import com.dalrano.activity.DouYinCommodityDetailsActivity
import com.dalrano.adapter.DouYinCommodityListAdapter
import com.dalrano.bean.DouYinCommodityListBean
import com.dalrano.bean.DouYinCommodityListDataBean
import com.dalrano.viewmodel.DouYinViewModel
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.obralor.ParamsHelper
import com.utils.ToastHelper
import com.belsaren.cn.R

class DouYinCommodityListFragment : BaseFragment() {

    /**
     * Falls back to an empty string when no "catId" argument was put in the bundle.
     */
    private val catId by lazy { arguments().getString("catId") ?: "" }
    private var mAdapter: DouYinCommodityListAdapter?=null
    /**
     * The adapter is built on this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private val dataList: ArrayList<DouYinCommodityListBean> = ArrayList()

    private var pageIndex = 1
    /**
     * Cleared when a load-more request goes out and set back to true by the observer on any
     * result.
     */
    private var canLoadMore = true

    companion object {
        fun newInstance(catId: String): DouYinCommodityListFragment {
            return DouYinCommodityListFragment().apply {
                arguments = Bundle().apply {
                    putString("catId", catId)
                }
            }
        }
    }

    private var douYinViewModel: DouYinViewModel?=null

    override fun initData() {
        initViewModel()
        initAdapter()
        initRefresh()
    }

    private fun initRefresh() {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.initSmartRefreshLayout(onRefresh = {
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            val params = hashMapOf<String,Any>()
            params["cate_id"] = catId
            params["sort_type"] = "1"
            params["search_type"] = "0"
            params["cos_fee_min"] = "1"
            params["is_get_similar"] = "0"
            params["page"] = pageIndex
            params["page_size"] = 20
            douYinViewModel?.requestCommodityList(mBaseActivity,ParamsHelper.getParams(params))
        }, onLoadMore = {
            // Only one load-more request at a time; reset when the result arrives
            if (canLoadMore){
                // Raised before the request, so a failed page is undone in the observer: if page 3
                // fails, pageIndex drops back to 2 and the next load-more asks for 3 again.
                pageIndex += 1
                canLoadMore = false
                val params = hashMapOf<String,Any>()
                params["cate_id"] = catId
                params["sort_type"] = "1"
                params["search_type"] = "0"
                params["cos_fee_min"] = "1"
                params["is_get_similar"] = "0"
                params["page"] = pageIndex
                params["page_size"] = 20
                douYinViewModel?.requestCommodityList(mBaseActivity,ParamsHelper.getParams(params))
            }
        })
    }

    private fun initAdapter() {
        view?.findViewById<RecyclerView>(R.id.recyclerView)
                ?.initRecyclerView(mBaseActivity, orientation = LinearLayoutManager.VERTICAL)
        mAdapter = DouYinCommodityListAdapter(dataList)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { _, _, position ->
            DouYinCommodityDetailsActivity.startActivity(mBaseActivity, dataList[position].product_id)
        }
    }

    private fun initViewModel() {
        douYinViewModel = ViewModelProvider(this).get(DouYinViewModel::class.java)
        // Refresh and load-more share this observer and it cannot tell which request finished, so
        // it ends both indicators.
        douYinViewModel?.requestCommodityListResult()?.observe(this, { result ->
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            canLoadMore = true
            // Both errcode 1 and 200 are treated as success.
            if (result?.errcode == 1 || result?.errcode == 200) {
                result?.data?.let {
                    var bean = result?.data as DouYinCommodityListDataBean
                    // An empty or null page adds nothing, but the adapter is still notified, so a
                    // refresh that returns nothing leaves the list that was cleared empty.
                    if (!bean.products.isNullOrEmpty()) {
                        dataList.addAll(bean.products)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                // The check keeps pageIndex from dropping below 1 when a page-1 refresh fails.
                if (pageIndex > 1) pageIndex--
                ToastHelper.shortToast(mBaseActivity, result?.errmsg)
            }
        })
    }

    override fun initView() {
    }

    override fun setListener() {
    }

    override fun getLayout(): Int = R.layout.fragment_dou_yin_commodity_list

}

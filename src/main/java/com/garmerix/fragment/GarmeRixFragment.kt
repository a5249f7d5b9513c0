/*
 * Shows one category's commodities, loaded page by page through GarmeRixViewModel. Pull-to-refresh
 * clears dataList and requests page 1. Pull-up advances getMinId and requests the next page, and
 * canLoadMore blocks a second load until the observer has handled a result. The observer appends
 * results to dataList, which the adapter shares, and tapping an item opens GarmeRixVideoActivity
 * with the whole list and the tapped position.
 */
package com.garmerix.fragment

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.base.fragment.BaseFragment
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.garmerix.activity.GarmeRixVideoActivity
import com.garmerix.adapter.GarmeRixCommodityListAdapter
import com.garmerix.bean.GarmeRixCommodityListBean
import com.garmerix.viewmodel.GarmeRixViewModel
import com.obralor.ParamsHelper
import com.utils.ToastHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.fragment_shake_coupon.*

/**
 * 二级页面
 */
class GarmeRixFragment :BaseFragment() {
    companion object {
        /**
         * The category id is stored in the arguments bundle under "catId" and read lazily by
         * getCatId, which falls back to an empty string.
         */
        fun newInstance(catId: String): GarmeRixFragment {
            val newFragment = GarmeRixFragment()
            val bundle = Bundle()
            bundle.putString("catId", catId)
            newFragment.arguments = bundle
            return newFragment
        }
    }

    private var garmeRixViewModel: GarmeRixViewModel ?= null
    private var mAdapter: GarmeRixCommodityListAdapter? = null
    private val getCatId by lazy { arguments().getString("catId")?:"" }
    // Sent as min_id on every request; refresh resets it to 1, each pull-up counts it up.
    private var getMinId = 1
    private var dataList = ArrayList<GarmeRixCommodityListBean>()
    // Cleared when a load-more request is sent, and set again by the observer on every result,
    // whether success or error.
    private var canLoadMore = true

    override fun getLayout(): Int {
        return R.layout.fragment_shake_coupon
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

    private fun initRefresh() {
        refreshLayout?.initSmartRefreshLayout(false,false,{
            getMinId = 1
            // The list is emptied before the request, so the observer's addAll fills in a fresh
            // page 1.
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            val mMap = HashMap<String, Any>()
            mMap["cat_id"] = getCatId
            mMap["min_id"] = getMinId
            // Both requests send back = 20 together with cat_id and min_id, and both pass through
            // ParamsHelper.getParams.
            mMap["back"] = 20
            garmeRixViewModel?.requestCommodityList(mBaseActivity(), ParamsHelper.getParams(mMap))
        }, {
            // A pull-up made while a load-more is still pending is ignored; refresh neither checks
            // nor changes this flag.
            if (canLoadMore) {
                canLoadMore = false
                getMinId++
                val mMap = HashMap<String, Any>()
                mMap["cat_id"] = getCatId
                mMap["min_id"] = getMinId
                mMap["back"] = 20
                garmeRixViewModel?.requestCommodityList(mBaseActivity(), ParamsHelper.getParams(mMap))
            }
        })
    }

    private fun initAdapter() {
        recyclerView?.initRecyclerView(mBaseActivity(), 0, 2)
        // dataList is handed over directly, so clears and additions made here show in the list
        // after notifyDataSetChanged.
        mAdapter = GarmeRixCommodityListAdapter(dataList)
        recyclerView?.adapter = mAdapter
        mAdapter?.setOnItemClickListener{ _, _, position ->
            GarmeRixVideoActivity.startActivity(mBaseActivity(), title = dataList[position].itemtitle, list = dataList, position = position)
        }
    }

    private fun initViewModel() {
        garmeRixViewModel = ViewModelProvider(this)[GarmeRixViewModel::class.java]
        garmeRixViewModel?.requestCommodityListResult()?.observe(this, Observer {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            canLoadMore = true
            // Both errcode 1 and errcode 200 count as success.
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it?.data != null) {
                    val list = it.data as ArrayList<GarmeRixCommodityListBean>
                    // An empty result adds nothing, but the adapter is still notified.
                    if (list.isNotEmpty()) dataList.addAll(list)
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                // On failure the counter steps back so the next pull-up asks for the same page
                // again. For example, after a failed page 3 it returns to 2, and the next pull-up
                // requests 3 again. It never drops below 1.
                if (getMinId > 1) getMinId--
                ToastHelper.shortToast(mBaseActivity(),it?.errmsg)
            }
        })
    }
}

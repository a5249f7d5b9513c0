/*
 * Shows one order-status tab as a paged RecyclerView list, loading pages through
 * CalnoLiaViewModel. initData must call initAdapter, then initViewModel, then initRefresh: the
 * adapter is built over dataList, the observer fills dataList and notifies the adapter, and the
 * refresh callbacks send requests using getType and pageIndex. pageIndex and canLoadMore are
 * shared by the refresh callbacks and the observer. Tapping a row opens its order details in a web
 * view, and tapping the logistics text opens a courier page.
 */
package com.calnolia.fragment

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.fragment.BaseFragment
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.calnolia.adapter.CalnoLiaOrderAdapter
import com.calnolia.bean.CalnoLiaOrderDataBean
import com.calnolia.bean.CalnoLiaOrderListBean
import com.calnolia.viewmodel.CalnoLiaViewModel
import com.utils.IntentHelper
import com.utils.ToastHelper
import com.utils.UrlHelper
import com.belsaren.cn.R

class CalnoLiaOrderFragment: BaseFragment() {
    companion object{
        /**
         * The tab name is stored in the arguments, and getName reads it lazily; a missing name
         * falls into the else branch of the type mapping.
         */
        fun newInstance(name:String):CalnoLiaOrderFragment{
            val fragment = CalnoLiaOrderFragment()
            val bundle = Bundle()
            bundle.putString("name", name)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val getName by lazy { arguments().getString("name") ?: "" }
    private var getType = ""
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private val dataList = arrayListOf<CalnoLiaOrderListBean>()
    /**
     * The page number is 1-based and sent as a string.
     */
    private var pageIndex = 1
    private var canLoadMore = true
    private var mAdapter: CalnoLiaOrderAdapter? = null
    private var calnoLiaViewModel: CalnoLiaViewModel? = null

    override fun initView() {
    }

    override fun initData() {
        // Map the tab name to the order status type used by the request
        getType = when(getName){
            "全部"->"0"
            "待支付"->"1"
            "待发货"->"2"
            else -> "3"
        }
        initAdapter()
        initViewModel()
        initRefresh()
    }

    private fun initAdapter() {
        // Every view lookup uses safe calls, so when view is null the setup is silently skipped.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.initRecyclerView(mBaseActivity(), spanCount = 1)
        mAdapter = CalnoLiaOrderAdapter(dataList)
        // Only ids registered here make setOnItemChildClickListener fire for that child view.
        mAdapter?.addChildClickViewIds(R.id.viewLogisticsText)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { _, _, i ->
            IntentHelper.openWebView(mBaseActivity() as Context,
                UrlHelper.getCalnoLiaOrderDetailsUrl(mBaseActivity() as Context,dataList[i].order_id)
            )
        }
        mAdapter?.setOnItemChildClickListener { _, view, i ->
            if(view.id==R.id.viewLogisticsText){
                // The courier URL uses the item's id, while the details URL uses order_id.
                IntentHelper.openWebView(mBaseActivity() as Context,getString(R.string.imageUrl)+"supershop/courier/oid/"+dataList[i].id)
            }
        }
    }

    private fun initViewModel() {
        calnoLiaViewModel=ViewModelProvider(this).get(CalnoLiaViewModel::class.java)
        calnoLiaViewModel?.requestOrderListResult()?.observe(this) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            canLoadMore = true
            // Both 1 and 200 count as success. On failure, the page increment is undone so the
            // next load-more retries the same page; for example, a failed load of page 3 sets
            // pageIndex back to 2, while page 1 is never lowered.
            if(it?.code!=1&&it?.code!=200){
                if(pageIndex>1){
                    pageIndex--
                }
                ToastHelper.shortToast(mBaseActivity() as Context,it?.msg)
                return@observe
            }
            if(it?.data!=null){
                // This cast throws ClassCastException if data is any other type.
                val bean = it.data as CalnoLiaOrderDataBean
                if(pageIndex==1){
                    dataList.clear()
                }
                // An empty page leaves the list as it is, but canLoadMore is already true, so
                // later load-more calls keep advancing pageIndex.
                if(bean.data.isNotEmpty()){
                    dataList.addAll(bean.data)
                }
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun getLayout(): Int = R.layout.fragment_super_coupon_shop_order

    override fun setListener() {
    }

    private fun initRefresh(){
        // Refresh requests page 1, and a successful page 1 result replaces the list
        // rather than appending to it.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.initSmartRefreshLayout(onRefresh = {
            pageIndex = 1
            calnoLiaViewModel?.requestOrderList(mBaseActivity() as Context,getType,pageIndex.toString())
        }, onLoadMore = {
            if(canLoadMore){
                // canLoadMore stays false until the observer sees a result, so repeated load-more
                // callbacks send only one request at a time.
                pageIndex++
                canLoadMore = false
                calnoLiaViewModel?.requestOrderList(mBaseActivity() as Context,getType,pageIndex.toString())
            }
        })
    }
}

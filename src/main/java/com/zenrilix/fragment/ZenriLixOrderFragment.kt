/*
 * Shows one paged list of exchange-shop orders, filtered by the tab name passed in through
 * newInstance. initData turns that name into a type code, then sets up the ViewModel observer, the
 * list adapter and the refresh layout, in that order. Pull-to-refresh and load-more both call
 * requestExchangeList with the type code and pageIndex. The observer receives each result from the
 * LiveData and appends the page to dataList, which the adapter also holds. pageIndex and
 * canLoadMore are shared between the refresh callbacks and the observer.
 */
package com.zenrilix.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.fragment.BaseFragment
import com.zenrilix.adapter.ZenriLixOrderAdapter
import com.zenrilix.bean.ExchangeListBean
import com.zenrilix.bean.ZenriLixOrderDataBean
import com.zenrilix.viewmodel.ZenriLixViewModel
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.dravera.DraveRaResult
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.utils.IntentHelper
import com.utils.ToastHelper
import com.utils.UrlHelper
import com.belsaren.cn.R

/**
 * 兑换商城--我的订单
 */
class ZenriLixOrderFragment : BaseFragment() {

    /**
     * Read lazily from the arguments set by newInstance; a missing "name" becomes "", which falls
     * through to type "3".
     */
    private val getName by lazy { arguments().getString("name") ?: "" }
    private var getType = ""
    private var mAdapter: ZenriLixOrderAdapter? = null
    private var zenriLixViewModel: ZenriLixViewModel? = null
    /**
     * The same list object is given to the adapter, so each change to it is followed by
     * notifyDataSetChanged.
     */
    private val dataList: ArrayList<ExchangeListBean> = ArrayList()
    private var pageIndex = 1
    /**
     * Blocks a second load-more request until the observer receives a result and sets this back to
     * true.
     */
    private var canLoadMore = true

    override fun getLayout(): Int = R.layout.fragment_exchange_shop_order

    override fun initView() {}

    override fun initData() {
        // Maps the tab label to the type code sent with each request; for example "待支付" gives "1",
        // and any other label gives "3".
        getType = when (getName) {
            "全部" -> "0"
            "待发货" -> "2"
            "待支付" -> "1"
            else -> "3"
        }

        // The observer is registered here, before initRefresh wires up the callbacks that start
        // requests.
        initViewModel()
        initAdapter()
        initRefresh()
    }

    override fun setListener() {
    }

    private fun initAdapter() {
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.initRecyclerView(mBaseActivity(), spanCount = 1)
        mAdapter = ZenriLixOrderAdapter(dataList)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        mAdapter?.addChildClickViewIds(R.id.viewLogisticsText)
        // A row tap opens the details page by order_id, while the logistics link below uses the
        // item's id field instead.
        mAdapter?.setOnItemClickListener { _, _, position ->
            IntentHelper.openWebView(mBaseActivity(), UrlHelper.getZenriLixOrderDetailsUrl(mBaseActivity(),dataList[position].order_id))
        }
        // Only viewLogisticsText is registered as a child click view, so it is the only id this
        // handler receives.
        mAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.viewLogisticsText -> {//查看物流
                    IntentHelper.openWebView(mBaseActivity(), getString(R.string.imageUrl)+"goldshop/courier/oid/${dataList[position].id}")
                }
            }
        }
    }

    private fun initViewModel() {
        zenriLixViewModel = ViewModelProvider(this)[ZenriLixViewModel::class.java]

        zenriLixViewModel?.requestExchangeListResult()?.observe(this) { result ->
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            canLoadMore = true
            // Codes 1 and 200 are both treated as success; any other code, or a null result, takes
            // the error branch.
            if (result?.code == 1 || result?.code == 200) {
                if (result.data != null) {
                    // The result data must be an ZenriLixOrderDataBean, or this cast throws.
                    val dataBean = result.data as ZenriLixOrderDataBean
                    val pageData = dataBean.data
                    // An empty or null page adds nothing, but the adapter is still notified.
                    if (pageData != null && pageData.isNotEmpty()){
                        dataList.addAll(pageData)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                // Rolls back the page that failed: if page 3 fails, pageIndex returns to 2 and the
                // next load-more asks for 3 again. Page 1 is never decremented.
                if (pageIndex > 1) {
                    pageIndex--
                }
                ToastHelper.shortToast(mBaseActivity(), result?.msg)
            }
        }

    }

    private fun initRefresh() {
        // A refresh resets to page 1 and empties the list before requesting, so the first page is
        // not appended after the old rows.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.initSmartRefreshLayout(
            onRefresh = {
                pageIndex = 1
                dataList.clear()
                mAdapter?.notifyDataSetChanged()
                zenriLixViewModel?.requestExchangeList(mBaseActivity(), getType, pageIndex.toString())
            },
            onLoadMore = {
                if (canLoadMore) {
                    // pageIndex is raised before the request is sent, so the request asks for the
                    // next page, for example 2 after the first load.
                    pageIndex++
                    canLoadMore = false
                    zenriLixViewModel?.requestExchangeList(mBaseActivity(), getType, pageIndex.toString())
                }
            }
        )
    }

    companion object {
        /**
         * Stores the tab name under "name", the key that getName reads.
         */
        fun newInstance(name: String): ZenriLixOrderFragment {
            val fragment = ZenriLixOrderFragment()
            val data = Bundle()
            data.putString("name", name)
            fragment.arguments = data
            return fragment
        }
    }
}

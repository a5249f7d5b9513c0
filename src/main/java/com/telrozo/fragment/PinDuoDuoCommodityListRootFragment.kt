/*
 * Shows a paged, pull-to-refresh list of sale items filtered by the activity tags passed in the
 * fragment's arguments, and opens a details screen when an item is tapped. initData sets up the
 * adapter first, then the ViewModel observer, then the refresh layout. Refresh and load-more both
 * send a request through the ViewModel, and a single observer appends each successful page to the
 * shared dataList. pageIndex, minId and canLoadMore carry the paging state from one request to its
 * response and on to the next request.
 */
package com.telrozo.fragment

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.fragment.BaseFragment
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.showViews
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.telrozo.activity.PinDuoDuoCommodityDetails1Activity
import com.telrozo.adapter.PinDuoDuoCommodityListAdapter
import com.telrozo.bean.PinDuoDuoCommodityListBean
import com.telrozo.bean.PinDuoDuoSaleBean
import com.telrozo.viewmodel.PinDuoDuoViewModel
import com.obralor.ParamsHelper
import com.obralor.TelroZoHttpResult
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.belsaren.cn.R

class PinDuoDuoCommodityListRootFragment : BaseFragment() {
    /**
     * Only the exact value "show" enables the back button and the main-colour title bar; a missing
     * argument falls back to "hide".
     */
    private val showBack by lazy { arguments().getString("showBack") ?: "hide" }
    private val title by lazy { arguments().getString("title") ?: "" }
    private val activityTags by lazy { arguments().getString("activityTags") ?: "" }

    private var mAdapter: PinDuoDuoCommodityListAdapter? = null
    /**
     * The adapter is built around this same list, and the click listener indexes into it, so clear
     * or addAll followed by notifyDataSetChanged keeps the screen and the clicks in step.
     */
    private val dataList = arrayListOf<PinDuoDuoCommodityListBean>()
    private var pinDuoDuoViewModel: PinDuoDuoViewModel? = null
    private var pageIndex = 1
    /**
     * Blocks a second load-more while one is in flight; the observer sets it back to true on every
     * response, success or failure.
     */
    private var canLoadMore = true
    private var minId = "1"

    override fun setListener() {
        // 返回按钮
        view?.findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            // finish closes the whole host activity, so when the back button is hidden the click
            // does nothing.
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }
    }

    override fun getLayout(): Int = R.layout.activity_pin_duo_duo_commodity_list

    override fun initView() {

    }

    override fun initData() {
        if ("show" == showBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(view?.findViewById<LinearLayout>(R.id.backLayout))
        } else {
            goneViews(view?.findViewById<LinearLayout>(R.id.backLayout))
        }

        view?.findViewById<TextView>(R.id.centerTextView)?.text = title;

        // The adapter and the observer are in place before the refresh layout is set up, so any
        // response from a refresh started there finds both ready.
        initCommodityHorizontalAdapter()
        initViewModel()
        initRefresh()
    }

    private fun initCommodityHorizontalAdapter() {
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.initRecyclerView(mBaseActivity(), spanCount = 1)?.isFocusable = false
        mAdapter = PinDuoDuoCommodityListAdapter(dataList)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        // adapter点击事件
        mAdapter?.setOnItemClickListener { _, _, position ->
            PinDuoDuoCommodityDetails1Activity.startActivity(mBaseActivity(), dataList[position].goods_sign)
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun initRefresh() {
        // Refresh resets pageIndex to 1 and minId to "1" and empties the list before requesting,
        // so the response replaces the old items rather than extending them; unlike load-more, it
        // ignores canLoadMore.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.initSmartRefreshLayout(onRefresh = { refreshLayout ->
            pageIndex = 1
            minId = "1"
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            val paramsMap = HashMap<String?, Any?>()
            paramsMap.put("activity_tags", activityTags)
            paramsMap.put("min_id", minId)
            paramsMap.put("page", pageIndex)
            paramsMap.put("page_size", "20")
            pinDuoDuoViewModel?.requestSale(mBaseActivity(), ParamsHelper.getParams(paramsMap))
        }, onLoadMore = { refreshLayout ->
            if (canLoadMore) {
                // The page number is advanced before the request; if the response fails, the
                // observer steps it back, e.g. 2 becomes 3 for the request and returns to 2 on
                // error.
                pageIndex += 1
                canLoadMore = false
                val paramsMap = HashMap<String?, Any?>()
                paramsMap.put("activity_tags", activityTags)
                paramsMap.put("min_id", minId)
                paramsMap.put("page", pageIndex)
                paramsMap.put("page_size", "20")
                pinDuoDuoViewModel?.requestSale(mBaseActivity(), ParamsHelper.getParams(paramsMap))
            }
        })
    }

    private fun initViewModel() {
        pinDuoDuoViewModel = ViewModelProvider(this).get(PinDuoDuoViewModel::class.java)
        pinDuoDuoViewModel?.requestSaleResult()?.observe(this, Observer<TelroZoHttpResult<*>> { bean ->
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            canLoadMore = true
            // Only errcode 1 or 200 counts as success; any other code, including a null result,
            // restores the page number and shows errmsg.
            if (bean?.errcode != 1 && !(bean?.errcode == 200)) {
                if (pageIndex > 1) pageIndex--
                ToastHelper.shortToast(mBaseActivity(), bean?.errmsg)
            } else if (bean?.data != null) {
                val data = (bean.data as PinDuoDuoSaleBean)
                // The min_id from each response is sent as min_id on the next load-more
                // request.
                minId = data.min_id;
                val list = data.lists
                // An empty page adds nothing, but canLoadMore is already true again, so later
                // load-more gestures still send requests.
                if (list.isNotEmpty()) {
                    dataList.addAll(list)
                }
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    companion object {
        /**
         * With the defaults, the fragment hides the back button, shows an empty title and sends
         * empty activity tags.
         */
        fun newInstance(showBack: String = "hide", title: String = "", activityTags: String = ""): PinDuoDuoCommodityListRootFragment {
            val bundle = Bundle()
            val fragment = PinDuoDuoCommodityListRootFragment()
            bundle.putString("showBack", showBack)
            bundle.putString("title", title)
            bundle.putString("activityTags", activityTags)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}

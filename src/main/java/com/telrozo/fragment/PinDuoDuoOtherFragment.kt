/*
 * Shows a paged commodity list for one category, with pull-to-refresh and load-more. initData
 * wires up three pieces in order: the adapter over dataList, the view model with its result
 * observer, and the refresh handlers. Each handler sends type, cat, page and page_size through the
 * view model. Responses arrive only in the observer, which appends to the shared dataList, stops
 * the refresh and load-more indicators, and re-enables loading more. pageIndex and canLoadMore are
 * shared between the load-more handler and the observer, and tapping an item opens the details
 * activity with that item's id.
 */
package com.telrozo.fragment

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.base.fragment.BaseFragment
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.telrozo.activity.PinDuoDuoCommodityDetailsActivity
import com.telrozo.adapter.PinDuoDuoCommodityHorizontalAdapter
import com.telrozo.bean.JinDongCommodityListDataBean
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.viewmodel.PinDuoDuoViewModel
import com.obralor.ParamsHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoViewModel
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.fragment_pin_duo_duo_other.*

class PinDuoDuoOtherFragment : BaseFragment() {

    // Reads the cat argument set by newInstance, falling back to "0" when it is missing; being
    // lazy, it is read once, on the first request.
    private val getCat: String by lazy {
        arguments().getString("cat")?:"0"
    }

    // One list is shared by the adapter and the click listener: refresh clears it and every
    // successful response appends to it.
    private var dataList = ArrayList<TelroZoCommodityListBean>()

    //适配器
    private var mAdapter: PinDuoDuoCommodityHorizontalAdapter? = null

    //页数
    private var pageIndex = 1

    //是否可以加载更多 防止点击太快接口未请求就加一
    private var canLoadMore = true

    //请求网络数据
    private var pinDuoDuoViewModel: PinDuoDuoViewModel? = null

    private var telroZoViewModel: TelroZoViewModel? = null

    companion object {

        /**
         * The default "0" matches getCat's fallback, so a fragment built with no argument requests
         * the same category.
         */
        fun newInstance(cat: String = "0") = PinDuoDuoOtherFragment().apply {
            arguments = Bundle().apply {
                putString("cat", cat)
            }
        }

    }


    override fun initView() {
    }

    override fun getLayout() = R.layout.fragment_pin_duo_duo_other

    override fun setListener() {
    }

    override fun initData() {
        // The adapter and view model must exist before the refresh handlers that call them are
        // installed.
        initAdapter()
        initViewModel()
        initRefresh()
    }

    private fun initRefresh() {
        refreshLayout?.initSmartRefreshLayout(refresh = {
            //刷新
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()

            val params = HashMap<String, Any>()
            params["type"] = 1
            params["cat"] = getCat
            params["page"] = pageIndex
            params["page_size"] = "20"
            pinDuoDuoViewModel?.requestCommodityList(mBaseActivity() as Context, ParamsHelper.getParams(params))

        }) {
            //加载更多

            if (canLoadMore) {
                // The page is advanced before the request; if page 2 fails, the observer sets it
                // back to 1, so the next load-more asks for page 2 again. canLoadMore stays false
                // until any response arrives, so repeated pulls cannot skip pages.
                pageIndex++
                canLoadMore = false
                val params = HashMap<String, Any>()
                params["type"] = 1
                params["cat"] = getCat
                params["page"] = pageIndex
                params["page_size"] = "20"

                pinDuoDuoViewModel?.requestCommodityList(mBaseActivity() as Context, ParamsHelper.getParams(params))
            }

        }
    }

    private fun initAdapter() {
        // Clearing focusability keeps the list from taking focus.
        recyclerView?.initRecyclerView(mBaseActivity() as Context, 0, 1)?.isFocusable = false
        mAdapter = PinDuoDuoCommodityHorizontalAdapter(dataList)
        recyclerView?.adapter = mAdapter

        // position indexes dataList directly, which holds because the adapter was built over this
        // same list.
        mAdapter?.setOnItemClickListener { _, _, position ->
            PinDuoDuoCommodityDetailsActivity.startActivity(
                mBaseActivity() as Context,
                commodityId = dataList[position].id
            )
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun initViewModel() {

        pinDuoDuoViewModel = ViewModelProvider(this).get(PinDuoDuoViewModel::class.java)

        pinDuoDuoViewModel?.requestCommodityListResult()?.observe(this, Observer {

            // Both indicators are stopped because the observer cannot tell whether a refresh or a
            // load-more sent the request.
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            canLoadMore = true
            // Only errcode 1 or 200 counts as success; any other code, or a null result, goes to
            // the error branch.
            when (it?.errcode) {
                //成功
                1, 200 -> {
                    if (it?.data!=null){
                        val data=it.data as JinDongCommodityListDataBean
                        // An empty page adds nothing, but the adapter is still notified, so a
                        // refresh that returns no items shows an empty list.
                        if (data.list_item.list.isNotEmpty()) {
                            dataList.addAll(data.list_item.list)
                        }
                        mAdapter?.notifyDataSetChanged()

                    }


                }
                else -> {
                    // Undoes the increment made by load-more; page 1 is never lowered.
                    if (pageIndex > 1) pageIndex--
                    ToastHelper.shortToast(mBaseActivity() as Context, it?.errmsg)
                }
            }
        })
    }


}

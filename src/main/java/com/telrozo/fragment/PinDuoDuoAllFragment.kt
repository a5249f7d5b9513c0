/*
 * Shows a banner and button row driven by a main config request, then a paged commodity list below
 * them. initData creates both ViewModels and their observers, sets up the buttons and the refresh
 * layout, then requests the config. A successful config fills the banner and buttons, builds the
 * list adapter and starts an auto refresh, which requests page 1. Load-more asks for the next
 * page. The list observer appends results and re-enables loading. dataList, pageIndex and
 * canLoadMore are shared between the refresh listeners and that observer.
 */
package com.telrozo.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.bean.CommonClickBean
import com.base.fragment.BaseFragment
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.main.bean.BtnListBean
import com.main.bean.EventParamsBean
import com.main.bean.MainConfigBean
import com.telrozo.activity.PinDuoDuoCommodityDetailsActivity
import com.telrozo.adapter.PinDuoDuoCommodityHorizontalAdapter
import com.telrozo.adapter.TelroZoBtnAdapter
import com.telrozo.bean.JinDongCommodityListDataBean
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.utils.TelroZoBannerHelper
import com.telrozo.viewmodel.PinDuoDuoViewModel
import com.obralor.ParamsHelper
import com.utils.CommonClickHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoViewModel
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.fragment_pin_duo_duo_all.*

class PinDuoDuoAllFragment : BaseFragment() {
    companion object {
        /**
         * Both values go into the arguments Bundle. With the default title "" the stored value is
         * "", so getTitle returns "" rather than its fallback.
         */
        fun newInstance(shopType: String = "", title: String = ""): PinDuoDuoAllFragment {
            val fragment = PinDuoDuoAllFragment()
            val bundle = Bundle()
            bundle.putString("shopType", shopType)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    // The fallback applies only when getString returns null, such as when the "title" key is
    // absent.
    private val getTitle: String by lazy { arguments().getString("title") ?: "榜单" }

    private val btnDataList: ArrayList<BtnListBean> = arrayListOf()

    //视图对象
    private var btnAdapter: TelroZoBtnAdapter? = null

    //视图对象
    private var mAdapter: PinDuoDuoCommodityHorizontalAdapter? = null

    //数据源
    private val dataList: ArrayList<TelroZoCommodityListBean> = arrayListOf()

    //分页参数
    private var pageIndex: Int = 1

    // Blocks overlapping load-more requests: the load-more listener clears it, and every list
    // result sets it back, whether it succeeded or failed.
    private var canLoadMore = true

    //关键ViewModel
    private var telroZoViewModel: TelroZoViewModel? = null
    private var pinDuoDuoViewModel: PinDuoDuoViewModel? = null

    override fun getLayout() = R.layout.fragment_pin_duo_duo_all

    override fun initView() {

    }

    override fun setListener() {
    }

    // initViewModel must come first so the observers exist before requestMainConfig can deliver.
    // initBtnAdapter must run before a config result so btnAdapter is set when the observer
    // notifies it.
    override fun initData() {
        initViewModel()
        initBtnAdapter()
        initRefresh()
        telroZoViewModel?.requestMainConfig(mBaseActivity())
    }

    // Both listeners send the same fixed "type" and "cat" values and a page size of "20". Refresh
    // empties dataList before the request, so the list stays blank until page 1 arrives.
    private fun initRefresh() {
        //初始化Refresh
        refreshLayout?.initSmartRefreshLayout(false, refreshListener = {
            //刷新操作
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            val params = HashMap<String, Any>()
            params["type"] = 1
            params["cat"] = "0"
            params["page"] = pageIndex
            params["page_size"] = "20"
            pinDuoDuoViewModel?.requestCommodityList(mBaseActivity(), ParamsHelper.getParams(params))
        }, loadMoreListener = {
            //加载更多
            if (canLoadMore) {
                // The page number advances before the request and is rolled back on failure, so
                // the next load-more asks for the same page again.
                pageIndex += 1
                // Further load-more triggers are ignored while this request is pending. The
                // refresh listener does not check this flag.
                canLoadMore = false
                val params = HashMap<String, Any>()
                params["type"] = 1
                params["cat"] = "0"
                params["page"] = pageIndex
                params["page_size"] = "20"
                pinDuoDuoViewModel?.requestCommodityList(mBaseActivity(), ParamsHelper.getParams(params))
            }
        })
    }

    private fun initBtnAdapter() {
        //初始化RecyclerView
        btnRecyclerView?.initRecyclerView(mBaseActivity(), 1).apply {
            this?.isFocusable = false
        }
        btnAdapter = TelroZoBtnAdapter(btnDataList)
        btnRecyclerView?.adapter = btnAdapter
        // The position indexes btnDataList directly. A missing event_params is replaced with a
        // default EventParamsBean.
        btnAdapter?.setOnItemClickListener { _, _, position ->
            val bean = btnDataList[position].event_params ?: EventParamsBean()
            CommonClickHelper.commonClick(mBaseActivity(),
                CommonClickBean(
                    btnDataList[position].titile,
                    btnDataList[position].click_event,
                    bean
                )
            )
        }
        btnAdapter?.notifyDataSetChanged()
    }

    // This runs from the config observer on each successful config result and builds a new adapter
    // over the same dataList. Until then mAdapter is null, so the notify calls in the refresh path
    // do nothing.
    private fun initAdapter() {
        //初始化RecyclerView
        recyclerView?.initRecyclerView(mBaseActivity(), orientation = RecyclerView.VERTICAL).apply {
            this?.isFocusable = false
        }

        //初始化适配器
        mAdapter = PinDuoDuoCommodityHorizontalAdapter(dataList)
        recyclerView?.adapter = mAdapter

        //视图点击事件
        mAdapter?.setOnItemClickListener { _, _, position ->
            PinDuoDuoCommodityDetailsActivity.startActivity(
                mBaseActivity(),
                commodityId = dataList[position].id
            )
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun initViewModel() {
        telroZoViewModel = ViewModelProvider(this)[TelroZoViewModel::class.java]
        telroZoViewModel?.requestMainConfigResult()?.observe(this) {
            // Either errcode 1 or 200 counts as success. A success with null data changes nothing
            // and shows no toast.
            val isSuccess = it?.errcode == 1
            val isSuccess2 = it?.errcode == 200
            if (isSuccess || isSuccess2) {
                //成功
                if (it?.data != null) {
                    val bean = it.data as MainConfigBean
                    TelroZoBannerHelper.initBanner(
                        activity = mBaseActivity(),
                        bannerView = topBannerView,
                        dataList = bean.banner.pdd_banner.banner
                    )
                    btnDataList.clear()
                    btnDataList.addAll(bean.btn.pdd_btn.btn)
                    btnAdapter?.notifyDataSetChanged()

                    // The list adapter is created only after the config succeeds. autoRefresh then
                    // fires the refresh listener, which loads page 1.
                    initAdapter()
                    refreshLayout?.autoRefresh()
                }
            } else {
                //失败
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }
        //初始化ViewModel
        pinDuoDuoViewModel = ViewModelProvider(this)[PinDuoDuoViewModel::class.java]
        pinDuoDuoViewModel?.requestCommodityListResult()?.observe(this) {
            // Both indicators are finished on every result, because the observer cannot tell
            // whether refresh or load-more started the request.
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            //数据重置
            canLoadMore = true
            val isSuccess = it?.errcode == 1
            val isSuccess2 = it?.errcode == 200
            if (isSuccess || isSuccess2) {
                //请求成功
                if (it?.data != null) {
                    val bean = it.data as JinDongCommodityListDataBean
                    // An empty page adds nothing, but canLoadMore is still reset, so scrolling can
                    // keep requesting later pages.
                    if (bean.list_item.list.isNotEmpty()) {
                        dataList.addAll(bean.list_item.list)
                    }
                    // Notifies even for an empty page, so a refresh that returns nothing shows the
                    // cleared list.
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                //请求失败
                if (pageIndex > 1) pageIndex -= 1
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }
    }
}

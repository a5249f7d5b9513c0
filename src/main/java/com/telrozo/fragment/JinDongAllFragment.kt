/*
 * Shows a banner, a button list and a paged commodity list, fed by two view models. initData
 * registers both observers, builds the button list, sets up refresh and then asks for the main
 * config. When the config arrives, its observer fills the banner and buttons, creates the
 * commodity adapter and starts a refresh that loads page 1. Results from both refresh and
 * load-more reach one observer that appends to dataList. pageIndex and canLoadMore are shared
 * between the load-more callback and that observer.
 */
package com.telrozo.fragment

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.base.bean.CommonClickBean
import com.base.fragment.BaseFragment
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.main.bean.BtnListBean
import com.main.bean.EventParamsBean
import com.main.bean.MainConfigBean
import com.telrozo.activity.JinDongCommodityDetailsActivity
import com.telrozo.adapter.JinDongCommodityHorizontalAdapter
import com.telrozo.adapter.TelroZoBtnAdapter
import com.telrozo.bean.JinDongCommodityListDataBean
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.utils.TelroZoBannerHelper
import com.telrozo.viewmodel.JinDongViewModel
import com.obralor.ParamsHelper
import com.utils.CommonClickHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoViewModel
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.fragment_jin_dong_all.*

class JinDongAllFragment : BaseFragment() {

    // The list is cleared and filled in place, never reassigned, and its adapter is notified after
    // each change.
    private val btnDataList = ArrayList<BtnListBean>()
    private var btnAdapter: TelroZoBtnAdapter? = null
    private var mAdapter: JinDongCommodityHorizontalAdapter? = null
    private val dataList = ArrayList<TelroZoCommodityListBean>()
    // Refresh sets this back to 1, and each started load-more raises it by one.
    private var pageIndex: Int = 1
    // Blocks a new load-more request until the previous one has returned
    private var canLoadMore: Boolean = true

    override fun getLayout(): Int {
        return R.layout.fragment_jin_dong_all
    }

    override fun initData() {
        initViewModel()

        initBtnAdapter()

        initRefresh()

        // This is called last so both observers already exist; the commodity list is first
        // requested only after this config succeeds.
        telroZoViewModel?.requestMainConfig(mBaseActivity())
    }

    private fun initRefresh() {
        refreshLayout?.initSmartRefreshLayout(false, false, {
            pageIndex = 1
            // The result observer only appends, so the old rows are cleared here to make a refresh
            // replace them.
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            jinDongViewModel?.requestCommodityList(mBaseActivity(), ParamsHelper.getParams(
                hashMapOf(
                    "type" to 2,
                    "order" to 0,
                    "cat" to "0",
                    "page" to pageIndex,
                    "page_size" to "20"
                )
            ))
        }, {
            // While a load-more is pending, further load-more callbacks do nothing.
            if (canLoadMore) {
                // The page number goes up before the request and goes back down if that request
                // fails.
                pageIndex++
                canLoadMore = false
                jinDongViewModel?.requestCommodityList(mBaseActivity(), ParamsHelper.getParams(
                    hashMapOf(
                        "type" to 2,
                        "order" to 0,
                        "cat" to "0",
                        "page" to pageIndex,
                        "page_size" to "20"
                    )
                ))
            }
        })
    }

    private fun initBtnAdapter() {
        btnRecyclerView?.initRecyclerView(mBaseActivity(), 1)?.isFocusable = false
        btnAdapter = TelroZoBtnAdapter(btnDataList)
        btnRecyclerView?.adapter = btnAdapter

        btnAdapter?.setOnItemClickListener { _, _, position ->
            val bean = btnDataList[position].event_params ?: EventParamsBean()
            CommonClickHelper.commonClick(mBaseActivity(), CommonClickBean(btnDataList[position].titile, btnDataList[position].click_event, bean))
        }

        btnAdapter?.notifyDataSetChanged()
    }

    private fun initAdapter() {
        // This runs on every successful config result, so each one builds a new commodity adapter
        // over the same dataList.
        recyclerView?.initRecyclerView(mBaseActivity(), 0, 1)?.isFocusable = false
        mAdapter = JinDongCommodityHorizontalAdapter(dataList)
        recyclerView?.adapter = mAdapter

        mAdapter?.setOnItemClickListener { _, _, position ->
            JinDongCommodityDetailsActivity.startActivity(mBaseActivity(), null, null, dataList[position].id)
        }

        mAdapter?.notifyDataSetChanged()
    }

    private fun initViewModel() {
        telroZoViewModel = ViewModelProvider(this).get(TelroZoViewModel::class.java)
        telroZoViewModel?.requestMainConfigResult()?.observe(this, Observer {
            // Only errcode 1 or 200 counts as success; a null result or any other code shows
            // errmsg as a toast.
            if (it != null && (it.errcode == 1 || it.errcode == 200)) {
                if (it.data != null) {
                    val bean = it.data as MainConfigBean
                    TelroZoBannerHelper.initBanner(mBaseActivity(), topBannerView, bean.banner.jd_banner.banner)

                    btnDataList.clear()
                    btnDataList.addAll(bean.btn.jd_btn.btn)
                    btnAdapter?.notifyDataSetChanged()

                    // The adapter is created before autoRefresh, so the first page has an adapter
                    // to show in.
                    initAdapter()

                    refreshLayout?.autoRefresh()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })

        jinDongViewModel = ViewModelProvider(this).get(JinDongViewModel::class.java)
        jinDongViewModel?.requestCommodityListResult()?.observe(this, Observer {
            // Both indicators are finished whichever action started the request.
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            // canLoadMore is false only while a load-more started by the callback is pending, so
            // this marks the result as load-more. For example, if the page 3 request fails,
            // pageIndex drops back to 2 and the next load-more asks for page 3 again.
            val wasLoadMore = !canLoadMore
            canLoadMore = true

            if (it != null && (it.errcode == 1 || it.errcode == 200)) {
                if (it.data != null) {
                    val bean = it.data as JinDongCommodityListDataBean
                    // An empty page adds nothing, but the adapter is still notified.
                    if(bean.list_item.list.isNotEmpty()){
                        dataList.addAll(bean.list_item.list)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                if (wasLoadMore && pageIndex > 1) {
                    pageIndex--
                }
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })
    }

    override fun initView() {

    }

    override fun setListener() {
    }

    private var telroZoViewModel: TelroZoViewModel? = null
    private var jinDongViewModel: JinDongViewModel? = null
}

/*
 * Shows a paged list of merchant coupons near the device's current location, with tap-to-details
 * and tap-to-navigate on each item. initData sets up three things in order: the adapter over the
 * shared dataList, then the ViewModel observer, then the refresh layout. The refresh layout's
 * autoRefresh starts the first load. Refresh and load-more both wait for a location permission
 * check to get lat/lng, then ask the ViewModel for the page at pageIndex. The observer appends
 * each result to dataList and brings pageIndex and canLoadMore back in step.
 */
package com.fenviren.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.fragment.BaseFragment
import com.map.utils.GaoDeLocationHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.fenviren.activity.MerchantCouponDetailsActivity
import com.fenviren.adapter.NearbyMerchantCouponFiveAdapter
import com.fenviren.bean.MerchantCouponBean
import com.fenviren.viewmodel.FenviRenViewModel
import com.utils.LogHelper
import com.utils.OpenMapPromptDialogHelper
import com.utils.ToastHelper
import com.belsaren.cn.R

class MerchantCouponFragment : BaseFragment() {

    companion object {
        /**
         * The key "mzAgentId" must match the one read by getMzAgentId, which falls back to "" when
         * the argument is absent.
         */
        fun newInstance(mzAgentId: String = ""): MerchantCouponFragment {
            var fragment = MerchantCouponFragment()
            var args = Bundle()
            args.putString("mzAgentId", mzAgentId)
            fragment.arguments = args
            return fragment
        }
    }

    private var mAdapter: NearbyMerchantCouponFiveAdapter? = null
    var fenviRenViewModel: FenviRenViewModel? = null //viewModel
    private val getMzAgentId: String by lazy { arguments().getString("mzAgentId") ?: "" }
    /**
     * getSort, getKeyWord and getClassId are sent unchanged as filters with every refresh and
     * load-more request; "0" and "" are their starting values.
     */
    var getSort: String = "0"
    var getKeyWord: String = ""
    var getClassId: String = "0"

    //本地
    var dataList: ArrayList<MerchantCouponBean> = ArrayList()
    /**
     * This is the 1-based page sent to requestCoupon. A refresh resets it to 1, and each load-more
     * raises it by one before the request.
     */
    var pageIndex: Int = 1
    /**
     * This is false while a load-more request is in flight, so overlapping load-more gestures
     * don't skip pages. The observer sets it back to true.
     */
    private var canLoadMore = true

    override fun getLayout(): Int {
        return R.layout.fragment_merchant_coupon
    }

    override fun initView() {

    }

    override fun initData() {
        //加载列表适配器
        initAdapter()

        //viewModel
        initViewModel()

        //初始化刷新
        initRefresh()
    }

    override fun setListener() {
    }

    //加载列表适配器
    private fun initAdapter() {
        // The adapter holds the same dataList instance, so later clear/addAll calls only need
        // notifyDataSetChanged to show.
        mAdapter = NearbyMerchantCouponFiveAdapter(dataList)
        view?.findViewById<RecyclerView>(R.id.couponRecyclerView)?.adapter = mAdapter

        //设置一个需要在Adapter中响应点击事件的子控件的id
        mAdapter?.addChildClickViewIds(R.id.distanceTextView)

        //item监听器
        mAdapter?.setOnItemClickListener { _, _, position ->
            MerchantCouponDetailsActivity.startActivity(mBaseActivity(),couponKey = dataList[position].coupon_key)
        }

        //item子控件监听器
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.distanceTextView -> { // 打开地图导航
                    // The permission check's callback supplies the device position. It is passed
                    // to the map prompt as a "lng,lat" origin string, while the merchant's lng and
                    // lat go as separate arguments.
                    GaoDeLocationHelper.getInstance()?.checkLocationPermission(mBaseActivity()) { type, lat, lng ->
                        OpenMapPromptDialogHelper.openMapPromptDialog(
                            mBaseActivity(),
                            "$lng,$lat",
                            dataList[position].lng,
                            dataList[position].lat
                        )
                    }
                }
            }
        }
    }

    //初始化刷新
    private fun initRefresh() {
        //加载一次
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        //加载更多
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)

        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            // The list is emptied before the request so that the observer's addAll rebuilds it
            // from page 1 rather than appending to stale rows.
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            GaoDeLocationHelper.getInstance()?.checkLocationPermission(mBaseActivity()) { type, lat, lng ->
                LogHelper.i("data===", "======")
                fenviRenViewModel?.requestCoupon(
                    mBaseActivity(),
                    getSort,
                    lat.toString(),
                    lng.toString(),
                    getClassId,
                    getKeyWord,
                    pageIndex.toString()
                )
            }
        }

        //加载更多
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener {
            if (canLoadMore) {
                pageIndex++
                canLoadMore = false
                GaoDeLocationHelper.getInstance()?.checkLocationPermission(mBaseActivity()) { type, lat, lng ->
                    fenviRenViewModel?.requestCoupon(
                        mBaseActivity(),
                        getSort,
                        lat.toString(),
                        lng.toString(),
                        getClassId,
                        getKeyWord,
                        pageIndex.toString()
                    )

                }
            }
        }
    }

    //viewModel
    private fun initViewModel() {
        // This runs before initRefresh so that fenviRenViewModel is already set when the refresh
        // listener fires; if it were still null, the safe call would skip the request without any
        // error.
        fenviRenViewModel = ViewModelProvider(this).get(FenviRenViewModel::class.java)
        fenviRenViewModel?.requestCouponResult()?.observe(this) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()

            // Only a failed load-more rolls the page back. For example, if page 3 fails, pageIndex
            // returns to 2, so the next load-more asks for 3 again. A failed refresh keeps
            // canLoadMore true and is left at 1.
            if (it?.code != 1 && !canLoadMore && pageIndex > 1) pageIndex--
            canLoadMore = true
            if (it?.code == 1) {
                if (it.data != null) {
                    (it.data as List<MerchantCouponBean>).let { it1 -> if (it1.isNotEmpty()) dataList.addAll(it1) }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            }
        }
    }
}

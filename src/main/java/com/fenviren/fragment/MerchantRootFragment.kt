/*
 * Builds a merchant detail screen from one view model request. It reads the optional back-button
 * and title arguments and attaches two adapters, then asks FenviRenViewModel for the merchant
 * account of the agent id stored in preferences. When the observed result arrives with code 1 and
 * data, it fills the banner, button grid, header, contact, bulletin, address and recommended
 * coupons. It then builds four child fragments and only after that sets up the tab indicator and
 * pager. The adapters hold the same list instances as this fragment, so each result clears and
 * refills those lists in place before notifying the adapter.
 */
package com.fenviren.fragment

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.base.fragment.BaseFragment
import com.base.utils.PreferenceHelper
import com.base.view.MyText
import com.ixbevan.initMagicIndicator
import com.ixbevan.initMyViewPager
import com.ixbevan.initRecyclerView
import com.ixbevan.bindViewPager
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.map.utils.GaoDeLocationHelper
import com.fenviren.activity.MerchantCouponDetailsActivity
import com.fenviren.adapter.MerchantBtnAdapter
import com.fenviren.adapter.NearbyMerchantCouponFiveAdapter
import com.fenviren.bean.MerchantCommonBean
import com.fenviren.bean.MerchantCouponBean
import com.fenviren.bean.NewMzAcctBean
import com.fenviren.bean.NewMzacctPersonalBean
import com.fenviren.utils.MerchantBannerHelper
import com.fenviren.utils.MerchantCommonClickHelper
import com.fenviren.viewmodel.FenviRenViewModel
import com.utils.ColorHelper
import com.utils.GlideHelper
import com.utils.IntentHelper
import com.utils.LogHelper
import com.utils.MapHelper
import com.utils.ToastHelper
import com.belsaren.cn.R
import net.lucode.hackware.magicindicator.MagicIndicator

class MerchantRootFragment : BaseFragment() {

    /**
     * Only the exact string "show" turns on back navigation; a missing argument falls back to
     * "hide", and any other value acts the same as "hide".
     */
    private val showBack by lazy { arguments().getString("showBack") ?: "hide" }
    private val title by lazy { arguments().getString("title") ?: "" }

    /**
     * Read from preferences in initData, then used both for the account request and as the
     * argument of three of the tab fragments.
     */
    private var mzAgentId = ""
    private var btnAdapter: MerchantBtnAdapter? = null
    private var couponAdapter: NearbyMerchantCouponFiveAdapter? = null
    /**
     * The same list instance is handed to MerchantBtnAdapter, so it is refilled in place rather
     * than replaced; the coupon list works the same way.
     */
    private val btnDataList = arrayListOf<NewMzacctPersonalBean>()
    private val couponDataList = arrayListOf<MerchantCouponBean>()

    private val fragmentsList = arrayListOf<androidx.fragment.app.Fragment>()
    private val titleDataList = arrayListOf<CommonTabLayoutTitleBean>()
    private var commonTabLayoutAdapter: CommonTabLayoutAdapter? = null
    /**
     * Labels are in the same order in which fragmentsList is filled, so index i names fragment i,
     * and both must hold four entries.
     */
    private val titles =
        arrayOf("优选商品", "优惠券", "最新活动", "商家信息")

    private var fenviRenViewModel: FenviRenViewModel? = null

    override fun getLayout() = R.layout.activity_merchant

    override fun initView() {
    }

    override fun setListener() {
        // The listener is attached in every mode, but a tap only finishes the host activity when
        // showBack is "show".
        view?.findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }
    }

    /**
     * Adapters are attached before the request so the observer only needs to refill their lists,
     * and mzAgentId is read before the request that sends it.
     */
    override fun initData() {
        if ("show" == showBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(view?.findViewById(R.id.backLayout))
        } else {
            goneViews(view?.findViewById(R.id.backLayout))
        }
        view?.findViewById<TextView>(R.id.centerTextView)?.text = title

        initBtnAdapter()
        initCouponAdapter()

        mzAgentId = PreferenceHelper.getInstance(mBaseActivity()).userInfo.mz_agentid
        LogHelper.i("data===", "===getMzAgentId===$mzAgentId")

        initViewModel()

        // Nothing is returned here; the response arrives through the LiveData observed in
        // initViewModel.
        fenviRenViewModel?.requestNewMzAcct(mBaseActivity(), mzAgentId)
    }

    private fun initViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment, so it survives
        // configuration changes of the fragment.
        fenviRenViewModel = ViewModelProvider(this)[FenviRenViewModel::class.java]

        // The observer is tied to this fragment's view lifecycle, so results stop arriving once the
        // view is destroyed.
        fenviRenViewModel?.requestNewMzAcctResult()?.observe(
            viewLifecycleOwner
        ) { result ->

            if (result == null || result.code != 1) {
                // For a null result the toast receives a null message; any code other than 1
                // counts as failure and leaves the screen unchanged.
                ToastHelper.shortToast(mBaseActivity(), result?.msg)
                return@observe
            }

            if (result.data != null) {
                val bean: NewMzAcctBean = result.data as NewMzAcctBean
                MerchantBannerHelper.initBanner(mBaseActivity(), view?.findViewById(R.id.bannerView), bean.mzbanner)

                btnDataList.clear()
                btnDataList.addAll(bean.personal)
                btnAdapter?.notifyDataSetChanged()

                GlideHelper.loadImage(mBaseActivity(), view?.findViewById(R.id.merchantHeadImage), bean.brand_ico)

                view?.findViewById<TextView>(R.id.merchantNameText)?.text = bean.appname

                view?.findViewById<TextView>(R.id.merchantCallNumber)?.text = bean.hotcall
                // The listener captures this bean, so each new result replaces it with one that
                // dials the new hotline number.
                view?.findViewById<TextView>(R.id.merchantCallNumber)?.setOnClickListener {
                    IntentHelper.systemCall(mBaseActivity(), bean.hotcall)
                }

                view?.findViewById<TextView>(R.id.hotNumberText)?.text = bean.popularity

                view?.findViewById<MyText>(R.id.ledTextView)?.text = bean.bulletin
                // The scrolling text is given the window manager before startScroll is called.
                view?.findViewById<MyText>(R.id.ledTextView)?.init(mBaseActivity().windowManager)
                view?.findViewById<MyText>(R.id.ledTextView)?.startScroll()

                view?.findViewById<TextView>(R.id.addressTextView)?.text = bean.address

                view?.findViewById<LinearLayout>(R.id.goToLayout)?.setOnClickListener {
                    // Navigation runs only inside the permission callback: the device's current
                    // latitude and longitude become the start point, and the merchant's lat and
                    // lng become the destination.
                    GaoDeLocationHelper.getInstance()?.checkLocationPermission(mBaseActivity()) { _, longitude, latitude ->
                        //跳转地图导航
                        MapHelper.openBrowserMap(mBaseActivity(), "$latitude,$longitude", bean.location.lng, bean.location.lat)
                    }
                }

                couponDataList.clear()
                // Only coupons whose is_rec equals "1" are kept. For example, entries with is_rec
                // values "1", "0" and "1" show two coupons.
                if(bean.rec.isNotEmpty()){
                    for (i in bean.rec.indices) {
                        if("1" == bean.rec[i].is_rec){
                            couponDataList.add(bean.rec[i])
                        }
                    }
                }
                couponAdapter?.notifyDataSetChanged()

                // Clearing first keeps a repeated result from stacking more fragments than the
                // four titles.
                fragmentsList.clear()
                fragmentsList.add(OptimizationCommodityFragment.newInstance(mzAgentId))
                fragmentsList.add(MerchantCouponFragment.newInstance(mzAgentId))
                fragmentsList.add(LatestActivitiesFragment.newInstance(mzAgentId))
                // For example, a start_time of 09:00 and an end_time of 21:00 give "营业时间
                // 09:00-21:00".
                val businessTime = "营业时间  ${bean.start_time}-${bean.end_time}"
                fragmentsList.add(MerchantMessageFragment.newInstance(bean.brand_tip, bean.license, businessTime, bean.hotcall, bean.address))

                // The tab adapter is built from fragmentsList, so this call must come after the
                // four fragments are added.
                initTabLayout()
            }
        }

    }

    private fun initBtnAdapter() {
        view?.findViewById<RecyclerView>(R.id.btnRecyclerView)?.initRecyclerView(mBaseActivity(), spanCount = 4)?.isFocusable = false
        btnAdapter = MerchantBtnAdapter(btnDataList)
        view?.findViewById<RecyclerView>(R.id.btnRecyclerView)?.adapter = btnAdapter
        // The position indexes btnDataList directly, because it is the adapter's own list.
        btnAdapter?.setOnItemClickListener { adapter, view, position ->

            val name = btnDataList[position].name
            val url = btnDataList[position].url
            val moduleselect = btnDataList[position].moduleselect

            MerchantCommonClickHelper.commonItemClick(
                mBaseActivity(), MerchantCommonBean(name, url, moduleselect)
            )

        }
    }

    private fun initCouponAdapter() {
        view?.findViewById<RecyclerView>(R.id.couponRecyclerView)?.initRecyclerView(mBaseActivity(), spanCount = 1)?.isFocusable = false
        couponAdapter = NearbyMerchantCouponFiveAdapter(couponDataList)
        view?.findViewById<RecyclerView>(R.id.couponRecyclerView)?.adapter = couponAdapter
        // The coupon's coupon_key is the only value passed to the details screen.
        couponAdapter?.setOnItemClickListener { adapter, view, position ->
            MerchantCouponDetailsActivity.startActivity(mBaseActivity(), couponKey = couponDataList[position].coupon_key)
        }
    }

    private fun initTabLayout() {
        // Cleared so that a repeated call rebuilds exactly four labels instead of appending
        // duplicates.
        titleDataList.clear()
        titles.forEach {
            var bean = CommonTabLayoutTitleBean()
            bean.titleName = it
            titleDataList.add(bean)
        }
        // childFragmentManager makes the tab fragments children of this fragment, so they follow
        // its lifecycle.
        commonTabLayoutAdapter =
            CommonTabLayoutAdapter(childFragmentManager, titleDataList, fragmentsList)

        // The !! throws if the layout has no viewPager, because the indicator requires a non-null
        // pager.
        view?.findViewById<MagicIndicator>(R.id.magicIndicator)?.initMagicIndicator(
            mBaseActivity(),
            titleDataList,
            view?.findViewById<ViewPager>(R.id.viewPager)!!,
            R.color.gray_6,
            R.color.main_color,
            lineColor = R.color.main_color,
        ) {}

        // The indicator is bound to the pager before the pager receives its adapter.
        view?.findViewById<MagicIndicator>(R.id.magicIndicator).bindViewPager(view?.findViewById<ViewPager>(R.id.viewPager)) {}
        view?.findViewById<ViewPager>(R.id.viewPager)?.initMyViewPager(commonTabLayoutAdapter)
    }

    companion object {
        /**
         * With no arguments, the back button is hidden and the title is "商家详情".
         */
        fun newInstance(showBack: String = "hide", title: String = "商家详情"): MerchantRootFragment {
            val fragment = MerchantRootFragment()
            val bundle = Bundle()
            bundle.putString("showBack", showBack)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

}

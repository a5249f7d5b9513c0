/*
 * Shows one commodity's details for the id passed in the intent. The main config is requested
 * first. Only when it arrives are the details and the recommended list requested, and the details
 * result then triggers the shop-info request. A scroll listener fades in a three-tab bar and picks
 * the active tab by comparing the scroll offset with the measured section heights, while tab taps
 * scroll to matching offsets. The buy and exchange buttons show a confirm dialog, and confirming
 * requests a coupon whose returned url is opened through JDHelper.
 */
package com.telrozo.activity

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.banner.StringBannerHelper
import com.base.activity.BaseActivity
import com.base.utils.StringHelper
import com.dravaria.viewmodel.DravaRiaViewModel
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.setUnderLine
import com.ixbevan.showViews
import com.google.android.material.tabs.TabLayout
import com.main.activity.MainActivity
import com.main.bean.MainConfigBean
import com.telrozo.adapter.JinDongLikeCommodityAdapter
import com.telrozo.adapter.TelroZoImageAdapter
import com.telrozo.bean.JinDongCommodityDetailsBean
import com.telrozo.bean.JinDongCouponsBean
import com.telrozo.bean.JinDongShopInfoBean
import com.telrozo.bean.JinDongYourLikeBean
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.JDHelper
import com.telrozo.utils.TelroZoHelper
import com.telrozo.viewmodel.JinDongViewModel
import com.obralor.ParamsHelper
import com.utils.CommonMsgPromptDialogHelper
import com.utils.GlideHelper
import com.utils.LogHelper
import com.utils.TimeHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoViewModel
import com.belsaren.cn.R

import kotlinx.android.synthetic.main.activity_jin_dong_commodity_details.*

import java.util.ArrayList

class JinDongCommodityDetailsActivity : BaseActivity() {
    private var getShowBack = ""
    private var getTitle = ""
    var getCommodityId = ""
    private var getShopId = ""
    private var getItemId = ""
    /**
     * Never reassigned here, so the shop screen always receives this default.
     */
    private var getShopType = "0"
    private var getShopName = ""
    /**
     * The value the next arrow tap passes to setArrowState, which stores its negation, so each tap
     * flips the image list between shown and hidden.
     */
    private var isOpen = true
    private var imageDataList: ArrayList<String> = ArrayList()
    private var dataList: ArrayList<TelroZoCommodityListBean> = ArrayList()
    /**
     * Confirm text used when the coupon amount is not above zero. The second and third messages
     * come from the config and wrap the coupon amount.
     */
    private var getMessageOne = "请确认是否要购买此商品"
    private var getMessageTwo = ""
    private var getMessageThree = ""
    private var getCouponMoney = ""

    private var jinDongViewModel: JinDongViewModel? = null
    var dravaRiaViewModel: DravaRiaViewModel? = null
    private var telroZoViewModel: TelroZoViewModel? = null
    private var mAdapter: JinDongLikeCommodityAdapter? = null

    companion object {
        /**
         * Points at the latest instance, set in initView. Each new instance overwrites it.
         */
        lateinit var mActivity: JinDongCommodityDetailsActivity
        /**
         * Does nothing if context is null. Omitted arguments send the defaults as extras, and
         * initData keeps its own defaults when an extra is empty.
         */
        fun startActivity(context: Context?, showBack: String? = "show", title: String? = "", commodityId: String = "") {
            context?.startActivity(Intent(context, JinDongCommodityDetailsActivity::class.java)
                    .putExtra("showBack", showBack)
                    .putExtra("title", title)
                    .putExtra("commodityId", commodityId))
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_jin_dong_commodity_details

    override fun initView() {
        mActivity = this
        // The tab bar and the small back icon start invisible and only appear through the scroll
        // fade below.
        mTabLayout.alpha = 0f
        backImageView.alpha = 0f
        for (i in arrayListOf("商品", "详情", "推荐")) {
            mTabLayout.addTab(mTabLayout.newTab().setText(i))
        }
        // Runs after layout so the heights are measured. They are read again on each scroll and tab
        // tap, so later size changes of these sections are reflected in the scroll mapping.
        mTabLayout.post {
            var tabLayoutHeight = mTabLayout.height
            var commodityInfoHeight = commodityInfoLayout.height
            var commodityDetailsHeight = commodityDetailsLayout.height
            val nestedScrollView = findViewById<NestedScrollView>(R.id.nestedScrollView)
            nestedScrollView?.setOnScrollChangeListener { _: NestedScrollView?, _: Int, y: Int, _: Int, _: Int ->
                LogHelper.i("data===", "===scrollY===$y")
                tabLayoutHeight = mTabLayout.height
                commodityInfoHeight = commodityInfoLayout.height
                commodityDetailsHeight = commodityDetailsLayout.height
                // Full opacity is reached after scrolling one third of the info section. Example:
                // info height 900 and y 150 give 3*150/900 = 0.5, and y 300 or more is clamped to
                // 1. The main image fades inversely.
                var alpha = 3 * y / commodityInfoHeight.toFloat()
                if (alpha <= 0) alpha = 0f
                if (alpha >= 1) alpha = 1f
                mTabLayout.alpha = alpha
                mainImageView.alpha = 1 - alpha
                backImageView.alpha = alpha
                // Example with info 900, tab bar 100 and details 2000: y below 800 selects tab 0,
                // y between 800 and 2800 selects tab 1, and y above 2800 selects tab 2. At exactly
                // 800 or 2800 no branch matches, so the tab stays as it was.
                when {
                    y < commodityInfoHeight - tabLayoutHeight -> { mTabLayout.setScrollPosition(0, 0f, true) }
                    y > commodityInfoHeight - tabLayoutHeight && y < commodityInfoHeight + commodityDetailsHeight - tabLayoutHeight -> { mTabLayout.setScrollPosition(1, 0f, true) }
                    y > commodityInfoHeight + commodityDetailsHeight - tabLayoutHeight -> { mTabLayout.setScrollPosition(2, 0f, true) }
                }
            }

            mTabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tabLayoutHeight = mTabLayout.height
                    commodityInfoHeight = commodityInfoLayout.height
                    commodityDetailsHeight = commodityDetailsLayout.height
                    when (tab?.position) {
                        // The extra 5 pixels land the scroll just past each boundary, so the
                        // scroll listener's strict comparisons select the same tab that was
                        // tapped. Example: 800 + 5 = 805 > 800 gives tab 1.
                        0-> { nestedScrollView.smoothScrollTo(0,0) }
                        1-> { nestedScrollView.smoothScrollTo(0,commodityInfoHeight - tabLayoutHeight + 5) }
                        2-> { nestedScrollView.smoothScrollTo(0,commodityInfoHeight + commodityDetailsHeight -tabLayoutHeight + 5) }
                    }
                }
                // Tapping the current tab again scrolls to its section again.
                override fun onTabReselected(tab: TabLayout.Tab?) { onTabSelected(tab) }
                override fun onTabUnselected(tab: TabLayout.Tab?) { }
            })
        }
    }

    override fun setListener() {
        backLayout?.setOnClickListener { mBaseActivity().finish() }
        arrowRootLayout?.setOnClickListener { setArrowState(isOpen) }
        // Opens the main screen and closes this one, instead of only going back.
        backHomeLayout?.setOnClickListener {
            MainActivity.startActivity(mBaseActivity())
            finish()
        }
    }

    override fun initData() {
        // Missing or empty extras leave the field defaults in place.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) getShowBack = intent.getStringExtra("showBack").toString()
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) getTitle = intent.getStringExtra("title").toString()
        if (!TextUtils.isEmpty(intent.getStringExtra("commodityId"))) getCommodityId = intent.getStringExtra("commodityId").toString()

        // Called with true, so the image list starts shown and isOpen becomes false.
        setArrowState(isOpen)
        initLikeCommodityGridAdapter()
        initImageAdapter()
        // Observers are registered before the config request below, so its result is delivered to
        // them.
        initViewModel()

        telroZoViewModel?.requestMainConfig(mBaseActivity())
    }

    private fun initLikeCommodityGridAdapter() {
        likeRecyclerView?.initRecyclerView(mBaseActivity(), 0, 2, 0, false)?.isFocusable = false
        mAdapter = JinDongLikeCommodityAdapter(dataList)
        likeRecyclerView?.adapter = mAdapter
        // A tapped recommendation opens another instance of this screen on top of this one, with
        // only its id. The back arrow and title keep their defaults.
        mAdapter?.setOnItemClickListener { _, _, position ->
            Companion.startActivity(mBaseActivity(), commodityId = dataList[position].id)
        }
        mAdapter?.notifyDataSetChanged()
    }

    private var imageAdapter: TelroZoImageAdapter? = null
    private fun initImageAdapter() {
        imageRecyclerView?.initRecyclerView(mBaseActivity(), 0, 1, 0, false)?.isFocusable = false
        imageAdapter = TelroZoImageAdapter(imageDataList)
        imageRecyclerView?.adapter = imageAdapter
        imageAdapter?.notifyDataSetChanged()
    }


    private fun initViewModel() {
        telroZoViewModel = ViewModelProvider(this).get(TelroZoViewModel::class.java)
        // Success codes are 1 and 200. A success with null data does nothing, so no detail request
        // is made and the page stays empty.
        telroZoViewModel?.requestMainConfigResult()?.observe(this, Observer { result ->
            when (result?.errcode) {
                1, 200 -> {
                    if (result.data != null) {
                        val data = result.data as MainConfigBean
                        // Only the first button entry of the config is read, for the two confirm
                        // texts and the recommendation header image.
                        getMessageTwo = data.btn.zxtp_btn.btn[0].event_params.tk_duihuanqueren1
                        getMessageThree = data.btn.zxtp_btn.btn[0].event_params.tk_duihuanqueren2
                        GlideHelper.loadImage(mBaseActivity(), yourLikeImage, StringHelper.getTelroZoUrl(mBaseActivity()) + data.btn.zxtp_btn.btn[0].event_params.tk_chainixihuan_img)

                        val hashMap = hashMapOf<String, Any>()
                        hashMap["id"] = getCommodityId
                        // The details request and the recommendations request use the same id-only
                        // parameters. Because they are sent only from this callback, they run only
                        // after a successful config.
                        jinDongViewModel?.requestCommodityDetails(mBaseActivity(), ParamsHelper.getParams(hashMap))
                        jinDongViewModel?.requestYourLike(mBaseActivity(), ParamsHelper.getParams(hashMap))
                    }
                }
                else -> ToastHelper.shortToast(mBaseActivity(), result?.errmsg)
            }
        })

        jinDongViewModel = ViewModelProvider(this).get(JinDongViewModel::class.java)
        jinDongViewModel?.requestCommodityDetailsResult()?.observe(this, Observer { result ->
            when (result?.errcode) {
                1, 200 -> {
                    if (result.data != null) {
                        val data = result.data as JinDongCommodityDetailsBean
                        getShopId = data.shopid
                        getShopName = data.shopname
                        getItemId = data.itemid
                        val hashMap = hashMapOf<String, Any?>()
                        hashMap["itemid"] = getItemId
                        // A shop id of "0" makes the shop request identify the shop by name
                        // instead of by id.
                        if ("0" == getShopId) hashMap["shopname"] = getShopName
                        else hashMap["shopid"] = getShopId
                        hashMap["page"] = 1
                        hashMap["page_size"] = 20
                        jinDongViewModel?.requestShopInfo(mBaseActivity(), ParamsHelper.getParams(hashMap))

                        // The comma-separated image string is split once and used both for the
                        // banner and for the long image list.
                        val imageList = data.taobao_image.split(",")
                        StringBannerHelper.initBanner(mBaseActivity(), bannerView, imageList)
                        commodityPriceView?.text = data.itemendprice
                        commodityOldPrice?.text = "¥" + data.itemprice
                        commodityOldPrice?.setUnderLine()
                        // The sold count is shown as HTML so the number alone is coloured.
                        commoditySaleNumber?.text = Html.fromHtml("已售<font color='#FC4324'>" + TelroZoHelper.getSaleNumber(data.itemsale) + "</font>件")
                        commodityTitleView?.text = CommodityImageHelper.setCommodityLeftImage(mBaseActivity(), data.shoptype, data.itemtitle)
                        getCouponMoney = data.couponmoney
                        commodityCouponText?.text = getCouponMoney
                        timeTextView?.text = "使用期限：" + TimeHelper.timeYMD(data.couponstarttime) + "-" + TimeHelper.timeYMD(data.couponendtime)
                        shopNameText?.text = CommodityImageHelper.setCommodityLeftImage(mBaseActivity(), data.shoptype, data.shopname)
                        contentTextView?.text = data.guide_article
                        // Clearing before adding makes each details result replace the image list
                        // instead of adding to it.
                        imageDataList.clear()
                        imageDataList.addAll(imageList)
                        imageAdapter?.notifyDataSetChanged()

                        // Listeners are set again on every details result, so they always use the
                        // latest coupon amount. Both buttons behave identically. With a positive
                        // coupon the dialog text is the two config messages around the amount.
                        // Otherwise the fixed confirm text is shown. Only dialog position 1
                        // requests the coupon.
                        exchangeTextView?.setOnClickListener {
                            if (getCouponMoney.toDouble() > 0) {
                                CommonMsgPromptDialogHelper.commonMsgPromptDialog(mBaseActivity(), null, getMessageTwo + getCouponMoney + getMessageThree) { position, _ -> if(1 == position) dravaRiaViewModel?.requestJinDongCoupons(mBaseActivity(), getCommodityId) }
                            } else {
                                CommonMsgPromptDialogHelper.commonMsgPromptDialog(mBaseActivity(), null, getMessageOne) { position, _ -> if(1 == position) dravaRiaViewModel?.requestJinDongCoupons(mBaseActivity(), getCommodityId) }
                            }
                        }
                        buyTextView?.setOnClickListener {
                            if (getCouponMoney.toDouble() > 0) {
                                CommonMsgPromptDialogHelper.commonMsgPromptDialog(mBaseActivity(), null, getMessageTwo + getCouponMoney + getMessageThree) { position, _ -> if(1 == position) dravaRiaViewModel?.requestJinDongCoupons(mBaseActivity(), getCommodityId) }
                            } else {
                                CommonMsgPromptDialogHelper.commonMsgPromptDialog(mBaseActivity(), null, getMessageOne) { position, _ -> if(1 == position) dravaRiaViewModel?.requestJinDongCoupons(mBaseActivity(), getCommodityId) }
                            }
                        }
                    }
                }
                else -> ToastHelper.shortToast(mBaseActivity(), result?.errmsg)
            }
        }
        )
        jinDongViewModel?.requestShopInfoResult()?.observe(this, Observer { result ->
            when (result?.errcode) {
                1, 200 -> {
                    if (result.data != null) {
                        val data = result.data as JinDongShopInfoBean

                        // The shop row is made clickable and its arrow shown only when the shop
                        // returned at least one item. Otherwise the arrow is hidden.
                        if (data.list_item.list.isNotEmpty()) {
                            shopRootLayout?.setOnClickListener {
                                JinDongCommodityShopActivity.startActivity(mBaseActivity(), getItemId, getShopId, getShopType, getShopName)
                            }
                            arrowRightImage.showViews()
                        } else {
                            arrowRightImage.goneViews()
                        }
                    }
                }
                else -> ToastHelper.shortToast(mBaseActivity(), result?.errmsg)
            }
        }
        )
        jinDongViewModel?.requestYourLikeResult()?.observe(this, Observer { result ->
            when (result?.errcode) {
                1, 200 -> {
                    if (result.data != null) {
                        val data = result.data as JinDongYourLikeBean
                        // Each result replaces the recommendation list that the grid adapter
                        // shares by reference.
                        dataList.clear()
                        dataList.addAll(data.list)
                        mAdapter?.notifyDataSetChanged()
                    }
                }
                else -> ToastHelper.shortToast(mBaseActivity(), result?.errmsg)
            }
        })

        dravaRiaViewModel = ViewModelProvider(this).get(DravaRiaViewModel::class.java)
        // A successful coupon result opens its url through JDHelper. The second argument is passed
        // empty.
        dravaRiaViewModel?.requestJinDongCouponsResult()?.observe(this, Observer { result ->
            when (result?.errcode) {
                1, 200 -> {
                    if (result.data != null) {
                        val data = result.data as JinDongCouponsBean
                        JDHelper.getInstance()?.openJDApp(mBaseActivity(), "", data.url)
                    }
                }
                else -> ToastHelper.shortToast(mBaseActivity(), result?.errmsg)
            }
        })
    }

    /**
     * The parameter is the current state. True shows the image list with a collapse label and an
     * up arrow, false hides it with an expand label and a down arrow, and the stored flag is set
     * to the opposite for the next tap.
     */
    private fun setArrowState(isOpen: Boolean) {
        this.isOpen = !isOpen
        if (isOpen) {
            arrowTextView?.text = "收起"
            GlideHelper.loadImage(mBaseActivity(), arrowImageView, R.mipmap.arrow_up_gray)
            imageRecyclerView.showViews()
        } else {
            arrowTextView?.text = "展开"
            GlideHelper.loadImage(mBaseActivity(), arrowImageView, R.mipmap.arrow_down_gray)
            imageRecyclerView.goneViews()
        }
    }
}

/*
 * Shows the detail screen for the product whose skuIds arrive in the launching Intent. initData
 * reads that id, sets up the collapsible image list and both view models, then asks
 * JinDongViewModel for details; jinDongViewModel is null until initViewModel runs, so this order
 * is required or the request is skipped. The details observer fills the banner, prices, title,
 * shop and coupon views and the image list from the first bean, and wires two buttons whose
 * dialogs can send a coupon request through DravaRiaViewModel. When that coupon result succeeds,
 * its short_url is handed to JDHelper. Separately, initView keeps the three tabs, the scroll
 * position and the header fade in step.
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.main.activity.MainActivity
import com.telrozo.adapter.TelroZoImageAdapter
import com.telrozo.bean.JinDongCommodityDetails1Bean
import com.telrozo.bean.JinDongCouponsBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.JDHelper
import com.telrozo.utils.TelroZoHelper
import com.telrozo.viewmodel.JinDongViewModel
import com.obralor.ParamsHelper
import com.obralor.TelroZoHttpResult
import com.utils.CommonMsgPromptDialogHelper
import com.utils.GlideHelper
import com.utils.LogHelper
import com.utils.ToastHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_jin_dong_commodity_details_1.*

/**
 * 描述:       京东商品详情
 */
class JinDongCommodityDetails1Activity : BaseActivity() {

    companion object {

        /**
         * A null context returns at once. The default empty skuIds still launches the screen, and
         * initData then keeps getSkuIds empty.
         */
        fun startActivity(context: Context?, skuIds: String = "") {
            if (context == null) return
            val intent = Intent(context, JinDongCommodityDetails1Activity::class.java)
            intent.putExtra("skuIds", skuIds)
            context?.startActivity(intent)
        }

    }

    // Null until initViewModel runs; the coupon dialogs call it through ?. so a null model sends
    // nothing.
    internal var dravaRiaViewModel: DravaRiaViewModel? = null

    private var imageAdapter: TelroZoImageAdapter? = null
    private var jinDongViewModel: JinDongViewModel? = null
    // The adapter is built on this same instance, so results are applied by clear and addAll,
    // never by assigning a new list.
    private val imageDataList: ArrayList<String> = ArrayList()

    // Holds the state to apply on the next arrow tap, not the current one. For example: it starts
    // true, initData's setArrowState(true) shows the list and stores false, and the next tap calls
    // setArrowState(false), which hides the list and stores true.
    private var isOpen = true
    // Kept as a field so the button handlers read the amount from the latest details result at
    // click time.
    private var getCouponMoney = ""
    // Sent both in the details request and in every coupon request.
    internal var getSkuIds = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_jin_dong_commodity_details_1
    }

    override fun initView() {

        // The tab bar and back icon start invisible and fade in as the page scrolls.
        mTabLayout.alpha = 0f
        backImageView.alpha = 0f

        // Tab positions 0, 1 and 2 match the three stacked sections the scroll handler measures.
        listOf("商品", "详情", "推荐").forEach {
            mTabLayout.addTab(mTabLayout.newTab().setText(it))
        }

        // Heights are read after layout has run, otherwise they would be zero. They are read
        // again each time the scroll and tab handlers run, since loaded content can change them.
        mTabLayout.post {

            //Tab的高度
            var tabHeight = mTabLayout.height
            //商品Layout布局的高度
            var origCommodityHeight = commodityInfoLayout.height
            //商品详细信息的高度
            var infoHeight = commodityDetailsLayout.height

            // Writes back into the variables captured by both listeners, so each handler works
            // with current heights.
            fun refreshHeights() {
                tabHeight = mTabLayout.height
                origCommodityHeight = commodityInfoLayout.height
                infoHeight = commodityDetailsLayout.height
            }

            nestedScrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->

                LogHelper.i("data===", "===scrollY===$scrollY")

                refreshHeights()

                // Fades in over the first third of the product block, then clamps to 0..1.
                // Example: with origCommodityHeight 900, scrollY 150 gives 0.5, and any scrollY of
                // 300 or more gives 1.
                var alpha = scrollY * 3f / origCommodityHeight
                //透明度不小于0
                if (alpha <= 0) {
                    alpha = 0f
                }
                //透明度不大于1
                if (alpha >= 1) {
                    alpha = 1f
                }

                // The main image alpha is always 1 minus the header alpha, so one fades out as the
                // other fades in.
                this.mTabLayout.alpha = alpha
                this.mainImageView.alpha = 1 - alpha
                this.backImageView.alpha = alpha

                //当前的滑动距离如果小于origCommodityHeight - tabHeight了，就显示商品item
                if (scrollY < (origCommodityHeight - tabHeight)) {
                    // Moves the indicator without selecting the tab, so scrolling does not start a
                    // second scroll through onTabSelected.
                    mTabLayout.setScrollPosition(0, 0f, true)
                }
                //当前的滑动距离如果大于origCommodityHeight - tabHeight了，并且滑动距离小于(origCommodityHeight+infoHeight-tabHeight)了，就显示商品详细信息
                else if (scrollY > (origCommodityHeight - tabHeight) && scrollY < ((origCommodityHeight + infoHeight) - tabHeight)) {
                    mTabLayout.setScrollPosition(1, 0f, true)
                }
                //当前的滑动距离大于了origCommodityHeight+infoHeight-tabHeight，就显示推荐
                else if (scrollY > ((origCommodityHeight + infoHeight) - tabHeight)) {
                    mTabLayout.setScrollPosition(2, 0f, true)
                }

            })

            mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    refreshHeights()
                    when (tab?.position) {
                        // Each target is the section boundary plus 5 px. This lands strictly
                        // inside the next range, so the scroll listener highlights the same tab.
                        // Example: boundary 780 gives a target of 785, which is above 780, so tab
                        // 1 is shown.
                        0 -> nestedScrollView.smoothScrollTo(0, 0)
                        1 -> nestedScrollView.smoothScrollTo(0, (origCommodityHeight - tabHeight) + 5)
                        2 -> nestedScrollView.smoothScrollTo(0, ((origCommodityHeight + infoHeight) - tabHeight) + 5)
                    }
                }

                // Tapping the tab already selected scrolls back to its section again.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    onTabSelected(tab)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

            })

        }

    }

    override fun setListener() {

        // 返回上一个页面
        backLayout?.setOnClickListener { mBaseActivity().finish() }

        // 展开按钮状态
        arrowRootLayout?.setOnClickListener {
            // Passes the pending state; setArrowState then stores its negation for the next tap.
            setArrowState(isOpen)
        }

        // 首页
        backHomeLayout?.setOnClickListener {
            // This screen is closed after MainActivity is started, so going back does not return
            // here.
            MainActivity.startActivity(mBaseActivity())
            finish()
        }

    }

    override fun initData() {

        // A missing extra gives null, which isEmpty treats as empty, so getSkuIds keeps its empty
        // default.
        if (!TextUtils.isEmpty(intent.getStringExtra("skuIds"))) {
            getSkuIds = intent.getStringExtra("skuIds").toString()
        }

        // 设置箭头 展开和收起状态
        setArrowState(isOpen)

        // 初始化适配器
        initImageAdapter()

        // 初始化viewModel
        initViewModel()

        // The details request carries only skuIds; ParamsHelper turns the map into the request
        // parameters.
        val paramsMap = HashMap<String, String>()
        paramsMap["skuIds"] = getSkuIds
        jinDongViewModel?.requestCommodityDetails1(mBaseActivity(), ParamsHelper.getParams(paramsMap))

    }

    /**
     * 初始化适配器
     */
    private fun initImageAdapter() {

        imageRecyclerView?.initRecyclerView(mBaseActivity(), spanCount = 1)?.apply {
            // 设置RecyclerView 不获取焦点
            isFocusable = false
        }

        // The adapter starts with the empty list and is only filled once details arrive.
        imageAdapter = TelroZoImageAdapter(imageDataList)
        imageRecyclerView?.adapter = imageAdapter

        imageAdapter?.notifyDataSetChanged()

    }

    /**
     * 设置箭头状态
     * @param isOpen 是否打开
     * true 打开状态 false 关闭状态
     */
    private fun setArrowState(isOpen: Boolean) {
        // 设置打开状态
        this@JinDongCommodityDetails1Activity.isOpen = !isOpen
        // Branches on the parameter, which is the value from before the field was flipped above.
        if (isOpen) {
            //展开的时候设置
            arrowTextView?.text = "收起"
            GlideHelper.loadImage(mBaseActivity(), arrowImageView, R.mipmap.arrow_up_gray)
            imageRecyclerView.showViews()
        } else {
            //收起的时候设置
            arrowTextView?.text = "展开"
            GlideHelper.loadImage(mBaseActivity(), arrowImageView, R.mipmap.arrow_down_gray)
            imageRecyclerView.goneViews()
        }
    }

    /**
     * 初始化viewModel
     */
    private fun initViewModel() {

        // Both models are taken from this activity's ViewModelProvider, and their observers stop
        // with its lifecycle.
        jinDongViewModel = ViewModelProvider(this).get(JinDongViewModel::class.java).apply {

            val requestCommodityDetails1Result = requestCommodityDetails1Result()
            requestCommodityDetails1Result?.observe(this@JinDongCommodityDetails1Activity,
                    Observer<TelroZoHttpResult<*>> {

                        // Success here means errcode 0 or 200; the coupon observer accepts 1 or
                        // 200 instead. A success whose text is empty changes nothing on screen.
                        if (it?.errcode == 0 || it?.errcode == 200) {
                            if (!TextUtils.isEmpty(it.text)) {
                                // The text is a JSON array, read as a list of detail beans.
                                val commodityBean: List<JinDongCommodityDetails1Bean> = Gson().fromJson(
                                        it.text, object : TypeToken<List<JinDongCommodityDetails1Bean?>?>() {}.type
                                )

                                val bean = ArrayList<JinDongCommodityDetails1Bean>().apply {
                                    clear()
                                    addAll(commodityBean)
                                }

                                if (bean.isNotEmpty()) {
                                    // Only the first bean is shown; any later entries are ignored.
                                    val detailBean: JinDongCommodityDetails1Bean = bean[0]

                                    // 设置banner图
                                    StringBannerHelper.initBanner(mBaseActivity(), bannerView, detailBean.detailImages)

                                    // 商品价格
                                    commodityPriceView?.text = detailBean.actualPrice

                                    // 商品原价
                                    commodityOldPrice?.text = "¥${detailBean.originPrice}"
                                    // The original price is struck through by setUnderLine, next
                                    // to the actual price.
                                    commodityOldPrice?.setUnderLine()

                                    // 商品销量
                                    commoditySaleNumber?.text = Html.fromHtml("已售<font color='#FC4324'>" +
                                            TelroZoHelper.getSaleNumber(detailBean.inOrderCount30Days) + "</font>件")

                                    // 商品标题
                                    commodityTitleView?.text = CommodityImageHelper.setCommodityLeftImage(
                                            mBaseActivity(), "0", detailBean.skuName
                                    )

                                    getCouponMoney = detailBean.couponAmount
                                    // 优惠券金额
                                    if (getCouponMoney.toDouble() > 0) {
                                        commodityCouponText?.text = getCouponMoney
                                        couponRootLayout.showViews()
                                    } else {
                                        couponRootLayout.goneViews()
                                    }

                                    // 商品店铺
                                    shopNameView?.text = CommodityImageHelper.setCommodityLeftImage(
                                            mBaseActivity(), "0", detailBean.shopName
                                    )

                                    // 优惠券使用时间
                                    timeTextView?.text = "使用期限：" + detailBean.couponUseStartTime + "-" + detailBean.couponUserEndTime

                                    // Refills the list shared with imageAdapter; this is the list
                                    // the arrow shows or hides.
                                    imageDataList.clear()
                                    imageDataList.addAll(detailBean.detailImages)
                                    imageAdapter?.notifyDataSetChanged()

                                    // 兑换券按钮
                                    exchangeTextView?.setOnClickListener { its ->
                                        if (getCouponMoney.toDouble() > 0) {
                                            CommonMsgPromptDialogHelper.commonMsgPromptDialog(
                                                    mBaseActivity(),
                                                    content = StringHelper.getCouponStringTwo(mBaseActivity()) + getCouponMoney + StringHelper.getCouponStringThree(
                                                            mBaseActivity()
                                                    )
                                            ) { position, _ ->
                                                if (1 == position) {
                                                    dravaRiaViewModel?.requestJinDongCoupons2(mBaseActivity(), getSkuIds)
                                                }
                                            }
                                        } else {
                                            CommonMsgPromptDialogHelper.commonMsgPromptDialog(mBaseActivity(), content = StringHelper.getCouponStringOne(mBaseActivity())) { position, _ ->
                                                if (1 == position) {
                                                    dravaRiaViewModel?.requestJinDongCoupons2(mBaseActivity(), getSkuIds)
                                                }
                                            }
                                        }
                                    }

                                    // 领券按钮
                                    buyTextView?.setOnClickListener { its ->
                                        if (getCouponMoney.toDouble() > 0) {
                                            CommonMsgPromptDialogHelper.commonMsgPromptDialog(
                                                    mBaseActivity(), content = StringHelper.getCouponStringTwo(mBaseActivity()) + getCouponMoney + StringHelper.getCouponStringThree(mBaseActivity())
                                            ) { position, _ ->
                                                if (1 == position) {
                                                    dravaRiaViewModel?.requestJinDongCoupons2(mBaseActivity(), getSkuIds)
                                                }
                                            }
                                        } else {
                                            CommonMsgPromptDialogHelper.commonMsgPromptDialog(
                                                    mBaseActivity(),
                                                    content = StringHelper.getCouponStringOne(mBaseActivity())
                                            ) { position, _ ->
                                                if (1 == position) {
                                                    dravaRiaViewModel?.requestJinDongCoupons2(mBaseActivity(), getSkuIds)
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        } else {
                            // A null result also ends up here, because its errcode is null and
                            // matches neither success code.
                            ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
                        }

                    })

        }

        // Receives the coupon request result that either button dialog can trigger.
        dravaRiaViewModel = ViewModelProvider(this@JinDongCommodityDetails1Activity).get(DravaRiaViewModel::class.java).apply {

            val requestJinDongCoupons2Result = requestJinDongCoupons2Result()
            requestJinDongCoupons2Result?.observe(this@JinDongCommodityDetails1Activity,
                    Observer<TelroZoHttpResult<*>> {

                        if (it?.errcode == 1 || it?.errcode == 200) {
                            if (it.data != null) {
                                // On success, data is cast to JinDongCouponsBean, and its
                                // short_url is passed to JDHelper.
                                val dataBean: JinDongCouponsBean = it.data!! as JinDongCouponsBean

                                val jdHelper = JDHelper.getInstance()
                                jdHelper?.openJDApp(mBaseActivity(), "", dataBean.short_url)

                            }
                        } else {
                            // Any failure shows errmsg as a short toast, the same way the details
                            // observer does.
                            ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
                        }

                    })

        }

    }

}

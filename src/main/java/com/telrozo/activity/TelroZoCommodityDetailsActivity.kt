/*
 * Shows one commodity's detail page: a scrolling page whose tab bar fades in and follows the
 * scroll position, with content filled by a chain of view-model requests. initData reads the "id"
 * extra, sets up both lists, registers every observer through initViewModel, then asks for the
 * main config. The config result stores the coupon prompt text and requests the details. The
 * details result starts the ranking, shop-info and you-like requests and fills the banner, prices,
 * coupon, brand and shop-score views. The buy and exchange buttons open a confirmation dialog
 * whose confirm calls dravaRiaViewModel, and that result opens an external app with the returned
 * url.
 */
package com.telrozo.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.activity.BaseActivity
import com.base.adapter.BannerMultipleTypesAdapter
import com.base.bean.BannerDataBean
import com.base.viewholder.BannerVideoHolder
import com.dravaria.viewmodel.DravaRiaViewModel
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.setUnderLine
import com.ixbevan.showViews
import com.google.android.material.tabs.TabLayout
import com.indicator.NumIndicator
import com.main.activity.MainActivity
import com.main.bean.MainConfigBean
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.telrozo.adapter.CommodityBannerLabelAdapter
import com.telrozo.adapter.TelroZoImageAdapter
import com.telrozo.adapter.TelroZoLikeCommodityGridAdapter
import com.telrozo.bean.DravaRiaBean
import com.telrozo.bean.TelroZoCommodityDetailsBean
import com.telrozo.bean.TelroZoCommodityDetailsRankingBean
import com.telrozo.bean.TelroZoCommodityDetailsShopInfoBean
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.obralor.ParamsHelper
import com.utils.CommonMsgPromptDialogHelper
import com.utils.GlideHelper
import com.utils.HeightHelper
import com.utils.IntentHelper
import com.utils.LogHelper
import com.utils.TimeHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoCommodityDetailsViewModel
import com.dorreria.TelroZoViewModel
import com.belsaren.cn.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.android.synthetic.main.activity_tao_shop_commodity_details.*

class TelroZoCommodityDetailsActivity : BaseActivity() {

    // Shows dataList, which the you-like result clears and refills in place, so the adapter keeps
    // the same list instance.
    private var mAdapter: TelroZoLikeCommodityGridAdapter? = null
    private var telroZoViewModel: TelroZoViewModel? = null
    // Stays null until stopVideo finds a BannerVideoHolder in the banner; onPause, onResume and
    // onBackPressed only act on it once it is set.
    var videoPlayer: StandardGSYVideoPlayer? = null

    // Commodity id from the "id" extra, left empty when the extra is missing or empty. The details
    // request sends it as a string, while the ranking and you-like requests parse it with toInt.
    private var getId: String = ""

    // Copied from the details result. A shop id of "0" makes the shop-info request send shopname
    // instead of shopid.
    private var getShopId: String = ""
    var getItemId: String = ""
    private var getShopType: String = ""
    private var getShopName: String = ""

    private var imageAdapter: TelroZoImageAdapter? = null

    // Holds the state the next arrow tap will apply, not the current one, because setArrowState
    // stores the inverse of what it has just shown.
    private var isOpen: Boolean = true

    // Both lists are owned here and handed to adapters. They are cleared and refilled in place,
    // never reassigned, so notifyDataSetChanged sees the new rows.
    private var dataList: ArrayList<TelroZoCommodityListBean> = ArrayList()
    private var imageDataList: ArrayList<String> = ArrayList()

    // Used as the prompt when there is no positive coupon. getMessageTwo and getMessageThree come
    // from the main config and are placed before and after the coupon amount.
    private var getMessageOne: String = "请确认是否要购买此商品"
    private var getMessageTwo: String = ""
    private var getMessageThree: String = ""

    // Raw coupon amount from the details. A non-empty value above 0.0 selects the coupon prompt in
    // both buttons and shows couponRootLayout.
    private var getCouponMoney: String = ""

    private var telroZoCommodityDetailsViewModel: TelroZoCommodityDetailsViewModel? = null
    var dravaRiaViewModel: DravaRiaViewModel? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_tao_shop_commodity_details
    }

    @SuppressLint("WrongConstant")
    override fun initView() {
        // The order of these labels fixes tab positions 0, 1 and 2, which the scroll listener and
        // onTabSelected below map to page sections.
        val targetTabs = arrayListOf("商品", "详情", "推荐")

        // The tab bar and back image start fully transparent and fade in with scrolling, while
        // mainImageView fades out by the same amount.
        mTabLayout.alpha = 0f
        backImageView.alpha = 0f

        targetTabs.forEach {
            mTabLayout.addTab(mTabLayout.newTab().setText(it))
        }

        // Heights are read inside post() because they are only measured after the first layout
        // pass. They are read again on each scroll and tab tap, so the tab boundaries below
        // follow later size changes, such as loading the details.
        mTabLayout.post {
            var mTabLayoutHeight = mTabLayout.measuredHeight
            var commodityInfoLayoutHeight = commodityInfoLayout.measuredHeight
            var commodityDetailsLayoutHeight =
                arrowRootLayout.measuredHeight + imageRecyclerView.measuredHeight

            nestedScrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                mTabLayoutHeight = mTabLayout.measuredHeight
                commodityInfoLayoutHeight = commodityInfoLayout.measuredHeight
                commodityDetailsLayoutHeight =
                    arrowRootLayout.measuredHeight + imageRecyclerView.measuredHeight
                //商品信息高度 step，以此计算透明度变化
                var step = scrollY * 3.0f / commodityInfoLayoutHeight
                if (step <= 0) {
                    step = 0f
                }
                if (step >= 1) {
                    step = 1f
                }
                mTabLayout.alpha = step
                mainImageView.alpha = 1 - step
                backImageView.alpha = step

                // Scroll offset at which the details section reaches the bottom of the tab bar.
                // Example: info 900 and tabs 120 give 780; with details at 2000, the third tab
                // starts above 2780. A scrollY exactly on a limit matches no branch, so the
                // selected tab stays as it was.
                val firstTabLimit = commodityInfoLayoutHeight - mTabLayoutHeight

                if (scrollY < firstTabLimit) {
                    // setScrollPosition moves the indicator without selecting the tab, so
                    // scrolling does not reach onTabSelected and start another smoothScrollTo.
                    mTabLayout.setScrollPosition(0, 0f, true)
                } else if (scrollY > firstTabLimit && scrollY < (commodityInfoLayoutHeight + commodityDetailsLayoutHeight - mTabLayoutHeight)) {
                    mTabLayout.setScrollPosition(1, 0f, true)
                } else if (scrollY > (commodityInfoLayoutHeight + commodityDetailsLayoutHeight - mTabLayoutHeight)) {
                    mTabLayout.setScrollPosition(2, 0f, true)
                }
            })

            mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    mTabLayoutHeight = mTabLayout.measuredHeight
                    commodityInfoLayoutHeight = commodityInfoLayout.measuredHeight
                    commodityDetailsLayoutHeight =
                        arrowRootLayout.measuredHeight + imageRecyclerView.measuredHeight
                    // Each target equals a scroll limit plus 5 px, so the strict comparisons in
                    // the scroll listener settle on the tapped tab. Example: for tab 1 with limit
                    // 780, the scroll goes to 785, and 785 > 780 selects position 1.
                    when (tab?.position) {
                        0 -> {
                            nestedScrollView.smoothScrollTo(0, 0)
                        }

                        1 -> {
                            nestedScrollView.smoothScrollTo(0, commodityInfoLayoutHeight - mTabLayoutHeight + 5)
                        }

                        2 -> {
                            nestedScrollView.smoothScrollTo(
                                0,
                                (commodityInfoLayoutHeight + commodityDetailsLayoutHeight - mTabLayoutHeight + 5)
                            )
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                // Tapping the current tab again scrolls back to its section after the user has
                // scrolled away from it.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    onTabSelected(tab)
                }

            })
        }

    }

    override fun setListener() {
        backLayout?.setOnClickListener {
            finish()
        }

        arrowRootLayout?.setOnClickListener {
            // isOpen already holds the opposite of the shown state, so each tap toggles the image
            // list.
            setArrowState(isOpen)
        }

        backHomeLayout?.setOnClickListener {
            // Opens the main screen and closes this page, so back does not return here.
            MainActivity.startActivity(mBaseActivity())
            finish()
        }
    }

    override fun initData() {
        // Only a non-empty extra replaces the default empty id.
        if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
            getId = intent.getStringExtra("id").toString()
        }

        // Called with true, so the image list starts visible and isOpen becomes false, making the
        // first tap collapse it.
        setArrowState(isOpen)

        initLikeCommodityGridAdapter()

        initImageAdapter()

        // Observers must be registered before the first request. The whole load chain starts from
        // requestMainConfig on the next line.
        initViewModel()

        telroZoViewModel?.requestMainConfig(mBaseActivity())
    }

    private fun initLikeCommodityGridAdapter() {

        // Not focusable, so this grid inside the scroll view does not take focus when its rows
        // arrive.
        likeRecyclerView?.initRecyclerView(mBaseActivity(), spanCount = 2)?.isFocusable = false

        mAdapter = TelroZoLikeCommodityGridAdapter(dataList)

        likeRecyclerView?.adapter = mAdapter

        // Opens another instance of this page for the tapped item, passing that item's id as the
        // "id" extra.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            startActivity(
                mBaseActivity(),
                dataList[position].id
            )
        }

        mAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    private fun initImageAdapter() {

        imageRecyclerView?.initRecyclerView(mBaseActivity(), spanCount = 1)?.isFocusable = false

        imageAdapter = TelroZoImageAdapter(imageDataList)

        imageRecyclerView?.adapter = imageAdapter

        imageAdapter?.notifyDataSetChanged()

    }

    @SuppressLint("SetTextI18n")
    private fun initViewModel() {
        telroZoViewModel = ViewModelProvider(this).get(TelroZoViewModel::class.java)

        telroZoViewModel?.requestMainConfigResult()?.observe(this, Observer {
            // Codes 1 and 200 count as success here; any other code shows errmsg as a toast. A
            // success with null data does nothing, so the details request is never sent.
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it?.data != null) {
                    val bean = it.data as MainConfigBean
                    // Only the first button entry of zxtp_btn is read. Its two fields become the
                    // text around the coupon amount in the coupon dialog.
                    getMessageTwo = bean.btn.zxtp_btn.btn[0].event_params.tk_duihuanqueren1
                    getMessageThree = bean.btn.zxtp_btn.btn[0].event_params.tk_duihuanqueren2

                    val map: HashMap<String, Any> = HashMap()
                    map["id"] = getId
                    // telroZoCommodityDetailsViewModel is assigned further down in initViewModel.
                    // It is set by the time this runs, because results only arrive after initData
                    // calls requestMainConfig.
                    telroZoCommodityDetailsViewModel?.requestCommodityDetails(
                        mBaseActivity(),
                        ParamsHelper.getParams(map)
                    )
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })

        telroZoCommodityDetailsViewModel =
            ViewModelProvider(this).get(TelroZoCommodityDetailsViewModel::class.java)

        telroZoCommodityDetailsViewModel?.requestCommodityDetailsResult()?.observe(this, Observer {
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it?.data != null) {
                    // The chain branches from here: the ranking, shop-info and you-like requests
                    // are all sent from this result.
                    val bean = it.data as TelroZoCommodityDetailsBean
                    // Kept in a field because the click listeners below read it when tapped, not
                    // when set.
                    getCouponMoney = bean.couponmoney

                    val rankingMap: HashMap<String, Any> = HashMap()
                    // The ranking request needs the id as an Int together with the category in
                    // fqcat.
                    rankingMap["id"] = getId.toInt()
                    rankingMap["category_id"] = bean.fqcat
                    telroZoCommodityDetailsViewModel?.requestRanking(
                        mBaseActivity(),
                        ParamsHelper.getParams(rankingMap)
                    )

                    // Kept in fields because the shop-page click and the title and shop-name
                    // rendering read them later.
                    getShopId = bean.shopid
                    getItemId = bean.itemid
                    LogHelper.i("data===", "===getItemId===" + getItemId)
                    getShopType = bean.shoptype
                    getShopName = bean.shopname

                    //兑换
                    exchangeTextView?.setOnClickListener {
                        //领取优惠券
                        if (!TextUtils.isEmpty(getCouponMoney) && getCouponMoney.toDouble() > 0.0) {
                            // The message is the config prefix, then the amount, then the config
                            // suffix. Only callback type 1 sends the request.
                            CommonMsgPromptDialogHelper.commonMsgPromptDialog(mBaseActivity(),
                                message = getMessageTwo + getCouponMoney + getMessageThree,
                                stringCallback = { type, value ->
                                    if (1 == type) {
                                        // getItemId is read when the user confirms, so it uses the
                                        // item id from the latest details result.
                                        dravaRiaViewModel?.requestTaoBaoDravaRia(
                                            mBaseActivity(),
                                            getItemId
                                        )
                                    }
                                })
                        } else {
                            //自购
                            CommonMsgPromptDialogHelper.commonMsgPromptDialog(mBaseActivity(),
                                message = getMessageOne,
                                stringCallback = { type, value ->
                                    if (1 == type) {
                                        dravaRiaViewModel?.requestTaoBaoDravaRia(
                                            mBaseActivity(),
                                            getItemId
                                        )
                                    }
                                })
                        }
                    }

                    //购买
                    buyTextView?.setOnClickListener {
                        // Same choice as the exchange button: a positive coupon shows the coupon
                        // prompt, and anything else shows getMessageOne.
                        if (!TextUtils.isEmpty(getCouponMoney) && getCouponMoney.toDouble() > 0.0) {
                            //领取优惠券
                            CommonMsgPromptDialogHelper.commonMsgPromptDialog(mBaseActivity(),
                                message = getMessageTwo + getCouponMoney + getMessageThree,
                                stringCallback = { type, value ->
                                    if (1 == type) {
                                        dravaRiaViewModel?.requestTaoBaoDravaRia(
                                            mBaseActivity(),
                                            getItemId
                                        )
                                    }
                                })
                        } else {
                            //自购
                            CommonMsgPromptDialogHelper.commonMsgPromptDialog(mBaseActivity(),
                                message = getMessageOne,
                                stringCallback = { type, value ->
                                    if (1 == type) {
                                        dravaRiaViewModel?.requestTaoBaoDravaRia(
                                            mBaseActivity(),
                                            getItemId
                                        )
                                    }
                                })
                        }
                    }
                    val shopInfo: HashMap<String, Any> = HashMap()
                    shopInfo["itemid"] = getItemId
                    // A shop id of "0" sends shopname instead, so a request never carries both
                    // keys. The shop list is asked for page 1 with 20 rows.
                    if ("0" == getShopId) {
                        shopInfo["shopname"] = getShopName
                    } else {
                        shopInfo["shopid"] = getShopId
                    }
                    shopInfo["page"] = 1
                    shopInfo["page_size"] = 20
                    telroZoCommodityDetailsViewModel?.requestShopInfo(
                        mBaseActivity(),
                        ParamsHelper.getParams(
                            shopInfo
                        )
                    )

                    val yourLikeMap: HashMap<String, Any> = HashMap()
                    // The itemid key carries the intent id parsed to Int, not bean.itemid, along
                    // with son_category as an Int.
                    yourLikeMap["itemid"] = getId.toInt()
                    yourLikeMap["son_category"] = bean.son_category.toInt()
                    telroZoCommodityDetailsViewModel?.requestYourLike(
                        mBaseActivity(),
                        ParamsHelper.getParams(yourLikeMap)
                    )

                    // Entry order matters: a video, when present, is always page 0, and stopVideo
                    // pauses only on pages other than 0.
                    val urls = ArrayList<BannerDataBean>()
                    urls.clear()

                    // Example: voideoid "12" with a non-empty video_url adds one type-2 entry.
                    // voideoid "0" or an empty video_url adds no video.
                    if (!TextUtils.isEmpty(bean.voideoid) && bean.voideoid.toDouble() > 0.0 && !TextUtils.isEmpty(
                            bean.video_url
                        )
                    ) {
                        urls.add(BannerDataBean(bean.video_url, 2))
                    }

                    // imageSize is the last index. An empty image list gives -1, and 0..-1 is
                    // empty, so no image pages are added.
                    val imageSize: Int = bean.taobao_image_qiniu.size - 1
                    for (i in 0..imageSize) {
                        urls.add(BannerDataBean(bean.taobao_image_qiniu[i], 1))
                    }

                    HeightHelper.setHeightInLinearLayout(bannerView, 375, 375)

                    (bannerView as Banner<BannerDataBean, BannerAdapter<BannerDataBean, RecyclerView.ViewHolder>>).apply {
                        addBannerLifecycleObserver(mBaseActivity())
                        setAdapter(
                            BannerMultipleTypesAdapter(
                                mBaseActivity(),
                                urls
                            )
                        )
                        setIndicator(NumIndicator(mBaseActivity()))
                        isAutoLoop(false)
                        setIndicatorGravity(2)
                        // Both scrolling and selection call stopVideo, so the video is paused as
                        // soon as a page other than 0 is reported.
                        addOnPageChangeListener(object : OnPageChangeListener {
                            override fun onPageScrolled(
                                position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int
                            ) {
                                stopVideo(position);
                            }

                            override fun onPageSelected(position: Int) {
                                stopVideo(position);
                            }

                            override fun onPageScrollStateChanged(state: Int) {

                            }
                        })
                    }

                    rankingNumberText?.text = "今日已有" + bean.todaysale + "人下单"

                    commodityPriceView?.text = bean.itemendprice
                    commodityOldPrice?.text = "¥" + bean.itemprice
                    // The original price is shown with an underline style next to the end price.
                    commodityOldPrice?.let { oldPriceView -> setUnderLine(oldPriceView) }

                    // The sale count goes inside an HTML font tag so that only the number is
                    // coloured.
                    val saleNumber = Html.fromHtml("已售<font color='#FC4324'>" + TelroZoHelper.getSaleNumber(bean.itemsale) + "</font>件")
                    commoditySaleNumber?.text = saleNumber

                    commodityTitleView?.text = CommodityImageHelper.setCommodityLeftImage(
                        mBaseActivity(),
                        getShopType,
                        bean.itemtitle
                    )

                    // Labels are copied into a new list each time. The label row is set up and
                    // shown only when at least one label exists.
                    val imageList = ArrayList<String>()
                    imageList.clear()

                    imageList.addAll(bean.label)

                    if (imageList.isNotEmpty()) {
                        labelRecyclerView.initRecyclerView(
                            mBaseActivity(),
                            horizontal = 1
                        )
                        val commodityBannerLabelAdapter =
                            CommodityBannerLabelAdapter(imageList)

                        labelRecyclerView.adapter = commodityBannerLabelAdapter

                        commodityBannerLabelAdapter.notifyDataSetChanged()
                    }

                    commodityCouponText?.text = getCouponMoney
                    // The coupon row is shown only for a non-empty amount above 0.0, the same test
                    // the buttons use.
                    if (!TextUtils.isEmpty(getCouponMoney) && getCouponMoney.toDouble() > 0.0) {
                        //优惠券
                        commodityCouponText?.text = getCouponMoney
                        showViews(couponRootLayout)
                    } else {
                        goneViews(couponRootLayout)
                    }

                    // The validity text joins the start and end times, each formatted by
                    // TimeHelper.timeYMD.
                    timeTextView?.text = "使用期限：" + TimeHelper.timeYMD(bean.couponstarttime) + "-" +
                            TimeHelper.timeYMD(bean.couponendtime)

                    // is_brand is parsed as an Int. Any value above 0 shows the brand name and
                    // logo, and anything else hides the brand row.
                    if (bean.is_brand.toInt() > 0) {
                        showViews(brandRootLayout)

                        brandNameText?.text = bean.brand_info.fq_brand_name
                        GlideHelper.loadImage(
                            mBaseActivity(),
                            brandImageView,
                            bean.brand_info.brand_logo
                        )
                    } else {
                        goneViews(brandRootLayout)
                    }

                    //店铺信息
                    shopNameView?.text = CommodityImageHelper.setCommodityLeftImage(
                        mBaseActivity(),
                        getShopType,
                        getShopName
                    )

                    describeTextView?.text = "描述 " + bean.shop_score.desc_score
                    // A level of "0" or "1" shows the up icon, and any other level shows the down
                    // icon. Service and logistics below use the same rule.
                    GlideHelper.loadImage(
                        mBaseActivity(),
                        describeImageView,
                        if ("0" == bean.shop_score.desc_level || "1" == bean.shop_score.desc_level) R.mipmap.tao_shop_score_up else R.mipmap.tao_shop_score_down
                    )

                    serviceTextView?.text = "服务 " + bean.shop_score.serv_score
                    GlideHelper.loadImage(
                        mBaseActivity(),
                        serviceImageView,
                        if ("0" == bean.shop_score.serv_level || "1" == bean.shop_score.serv_level) R.mipmap.tao_shop_score_up else R.mipmap.tao_shop_score_down
                    )

                    logisticsTextView?.text = "物流 " + bean.shop_score.post_score
                    GlideHelper.loadImage(
                        mBaseActivity(),
                        logisticsImageView,
                        if ("0" == bean.shop_score.post_level || "1" == bean.shop_score.post_level) R.mipmap.tao_shop_score_up else R.mipmap.tao_shop_score_down
                    )

                    //商品描述
                    contentTextView?.text = bean.itemdesc
                    //图片描述列表
                    imageDataList.clear()
                    // The detail image list reuses the same taobao_image_qiniu URLs as the banner
                    // images.
                    imageDataList.addAll(bean.taobao_image_qiniu)
                    imageAdapter?.notifyDataSetChanged()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })

        telroZoCommodityDetailsViewModel?.requestShopInfoResult()?.observe(this, Observer {
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it?.data != null) {
                    // The shop page is reachable only when the shop list is non-empty. In that
                    // case a click listener is set and the arrow shown; otherwise the arrow is
                    // hidden and no listener is attached.
                    if (!(it.data as TelroZoCommodityDetailsShopInfoBean).list_item.list.isEmpty()) {
                        shopRootLayout?.setOnClickListener {
                            TelroZoCommodityShopActivity.startActivity(
                                mBaseActivity(),
                                getItemId,
                                getShopId,
                                getShopType,
                                getShopName
                            )
                        }
                        showViews(arrowRightImage)
                    } else {
                        goneViews(arrowRightImage)
                    }
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })

        telroZoCommodityDetailsViewModel?.requestRankingResult()?.observe(this, Observer {
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it?.data != null) {
                    val bean = it.data as TelroZoCommodityDetailsRankingBean
                    // Only the first entry of top_list is used. An empty list, or null data on
                    // success, hides the ranking row.
                    if (!bean.top_list.isEmpty()) {
                        val twoHourTopAll = bean.top_list[0].twohour_top_all
                        val twoHourTopCid = bean.top_list[0].twohour_top_cid
                        val todayTopAll = bean.top_list[0].today_top_all
                        val todayTopCid = bean.top_list[0].today_top_cid

                        val cidName = bean.top_list[0].cid_name

                        // Picks the first non-zero rank in this order: two-hour overall, two-hour
                        // category, today overall, else today category. Example: twohour_top_all
                        // "0" and twohour_top_cid "7" give the category name followed by the
                        // real-time rank 7.
                        rankingTextView?.text = if (!TextUtils.isEmpty(twoHourTopAll)) {
                            if (twoHourTopAll.toInt() == 0) {
                                if (twoHourTopCid.toInt() == 0) {
                                    if (todayTopAll.toInt() == 0) {
                                        cidName + "全天热销榜第" + todayTopCid + "名"
                                    } else {
                                        cidName + "全天热销榜第" + todayTopAll + "名"
                                    }
                                } else {
                                    cidName + "实时榜第" + twoHourTopCid + "名"
                                }
                            } else {
                                cidName + "实时榜第" + twoHourTopAll + "名"
                            }
                        } else {
                            // An empty twohour_top_all hides the row and sets empty text. The row
                            // is shown again below only when that value is non-empty.
                            goneViews(rankingRootLayout)
                            ""
                        }
                        if (!TextUtils.isEmpty(twoHourTopAll)) {
                            showViews(rankingRootLayout)
                        }
                    } else {
                        goneViews(rankingRootLayout)
                    }
                } else {
                    goneViews(rankingRootLayout)
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })

        telroZoCommodityDetailsViewModel?.requestYourLikeResult()?.observe(this, Observer {
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it?.data != null) {
                    dataList.clear()
                    // The you-like result replaces the grid's rows instead of appending to them.
                    dataList.addAll(it.data as ArrayList<TelroZoCommodityListBean>)
                    LogHelper.i("data===", "===dataList.size===" + dataList.size)
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })

        dravaRiaViewModel = ViewModelProvider(this).get(DravaRiaViewModel::class.java)
        dravaRiaViewModel?.requestTaoBaoDravaRiaResult()?.observe(this, Observer {
            // Unlike the other observers, this one also treats errcode 0 as success.
            if (it?.errcode == 0 || it?.errcode == 1 || it?.errcode == 200) {
                if (it?.data != null) {
                    val bean = it.data as DravaRiaBean
                    LogHelper.i("data===", "===bean.url===" + bean.url)
                    // The url returned for the confirmed item is handed to IntentHelper to open in
                    // the external app.
                    IntentHelper.openTaoBaoApp(mBaseActivity(), bean.url)
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })
    }

    // Toggles the detail image list. Its height is part of the details section, so the tab limits
    // in initView move with it, because heights are re-read on every scroll and tap.
    private fun setArrowState(open: Boolean) {
        isOpen = !open

        if (open) {
            showViews(imageRecyclerView)
            arrowTextView?.text = "收起"
            GlideHelper.loadImage(
                mBaseActivity(),
                arrowImageView,
                R.mipmap.arrow_up_gray
            )
        } else {
            arrowTextView?.text = "展开"
            GlideHelper.loadImage(
                mBaseActivity(),
                arrowImageView,
                R.mipmap.arrow_down_gray
            )
            goneViews(imageRecyclerView)
        }
    }

    // Looks up the video holder lazily and caches its player. Position 0 is the only place a video
    // can be, so only other positions pause it. When the banner has no video, videoPlayer stays
    // null and the lookup repeats on every call.
    fun stopVideo(position: Int) {
        if (videoPlayer == null) {

            val vh = bannerView.adapter.viewHolder

            if (vh is BannerVideoHolder) {
                videoPlayer = vh.videoPlayer
                if (position != 0) {
                    videoPlayer?.onVideoPause()
                }
            }
        } else {
            if (position != 0) {
                videoPlayer?.onVideoPause()
            }
        }
    }

    // Pauses the cached banner video while the page is in the background; nothing happens if no
    // video holder was found.
    override fun onPause() {
        super.onPause()
        if (videoPlayer != null) {
            videoPlayer?.onVideoPause()
        }
    }

    // Resumes the cached video on return; before stopVideo has found a holder, videoPlayer is null
    // and this does nothing.
    override fun onResume() {
        super.onResume()
        if (videoPlayer != null) {
            videoPlayer?.onVideoResume()
        }
    }

    // Releases every GSY player when the page is destroyed, not only the banner's player.
    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
    }

    override fun onBackPressed() {
        if (videoPlayer != null) {
            // Clears the player's callbacks before the activity closes.
            videoPlayer?.setVideoAllCallBack(null)
        }
        super.onBackPressed()
    }

    companion object {
        /**
         * A null context starts nothing because of the safe call. The id ends up in the "id" extra
         * that initData reads.
         */
        fun startActivity(context: Context?, id: String = "", from: String = "") {
            val intent = Intent(context, TelroZoCommodityDetailsActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("from", from)
            context?.startActivity(intent)
        }
    }

}

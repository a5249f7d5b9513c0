/*
 * Shows the details page of one commodity whose id arrives in the launching Intent, and drives a
 * chain of network requests through view models whose results it observes. initData reads the
 * extras, sets up the image list and the "your like" grid, then asks TelroZoViewModel for the main
 * config. Only a successful config result starts the details and "your like" requests, and only a
 * successful details result starts the shop info request. The details result fills the price,
 * coupon and description views, and wires the exchange and buy buttons to a prompt dialog whose
 * position 1 answer requests a coupon URL from DravaRiaViewModel and opens it. A three-tab layout
 * follows the scroll position of the page's sections, and a tap on a tab scrolls the page to that
 * section.
 */
package com.telrozo.activity

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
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
import com.telrozo.adapter.PinDuoDuoLikeCommodityAdapter
import com.telrozo.adapter.TelroZoImageAdapter
import com.telrozo.bean.JinDongCommodityDetailsBean
import com.telrozo.bean.JinDongCouponsBean
import com.telrozo.bean.JinDongYourLikeBean
import com.telrozo.bean.PinDuoDuoShopInfoBean
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.telrozo.viewmodel.PinDuoDuoViewModel
import com.obralor.ParamsHelper
import com.utils.CommonMsgPromptDialogHelper
import com.utils.GlideHelper
import com.utils.IntentHelper
import com.utils.LogHelper
import com.utils.TimeHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoViewModel
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_pin_duo_duo_commodity_details.*

//拼多多商品详情
class PinDuoDuoCommodityDetailsActivity:BaseActivity() {

    companion object{

        /**
         * Holds the most recent instance, assigned in initView. Every new page overwrites it,
         * including one opened from the "your like" grid. Reading it before any initView has run
         * throws UninitializedPropertyAccessException.
         */
        lateinit var mActivity:PinDuoDuoCommodityDetailsActivity

        /**
         * Passes three string extras. With the default showBack of "show", the back button
         * finishes the page. A null context returns without starting anything.
         */
        fun startActivity(
            context: Context?,
            showBack:String = "show",
            title:String = "",
            commodityId:String = ""
        ) {
            if (context == null) return
            val intent = Intent(context, PinDuoDuoCommodityDetailsActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            intent.putExtra("commodityId", commodityId)
            context?.startActivity(intent)

        }
    }

    private var telroZoViewModel:TelroZoViewModel? = null

    // Assigned last in initViewModel. The button handlers that use it are only installed once a
    // details result arrives, which is after initViewModel has returned.
    var dravaRiaViewModel: DravaRiaViewModel? = null

    private var mAdapter: PinDuoDuoLikeCommodityAdapter? = null
    private var imageAdapter: TelroZoImageAdapter? = null

    private var pinDuoDuoViewModel: PinDuoDuoViewModel? = null

    private var getShowBack = ""
    private var getTitle = ""

    // Sent as "id" to the details and "your like" requests, and again to the coupon request.
    var getCommodityId = ""

    // A shop id of "0" makes the shop info request identify the shop by name instead of by id.
    private var getShopId = ""
    private var getItemId = ""
    // Not reassigned anywhere in this class, so the shop page always receives "1".
    private var getShopType = "1"

    private var getShopName = ""

    // Holds the state the next arrow tap will apply, because setArrowState stores the opposite of
    // what it just showed.
    private var isOpen = true

    private val imageDataList = ArrayList<String>()

    private val dataList = ArrayList<TelroZoCommodityListBean>()

    // Used as the prompt when the coupon amount is not positive. Parts two and three are filled
    // from the main config and wrap the amount.
    private var getMessageOne = "请确认是否要购买此商品"
    private var getMessageTwo = ""
    private var getMessageThree = ""
    private var getCouponMoney = ""

    override fun initView() {
        mActivity = this@PinDuoDuoCommodityDetailsActivity

        // Both start fully transparent at the top of the page, and the scroll listener fades them
        // in.
        mTabLayout.alpha = 0f
        backImageView.alpha = 0f

        // The tab order must match positions 0, 1 and 2 in the scroll thresholds and in
        // onTabSelected: info section, details section, then everything below.
        val list = arrayListOf("商品","详情","推荐")

        list.forEach {
            val tab = mTabLayout.newTab().setText(it)
            mTabLayout.addTab(tab)
        }

        // Section heights are only known after layout, so measure them in a posted runnable
        mTabLayout.post{

            // These heights are read again on each scroll and tab selection, so content that loads
            // later and changes the section sizes moves the tab thresholds below.
            var TabLayoutHeight:Int = mTabLayout.height

            var infoLayoutHeight: Int = commodityInfoLayout.height

            var detailsLayoutHeight: Int = commodityDetailsLayout.height

            nestedScrollView?.setOnScrollChangeListener { nestedScrollView:NestedScrollView, scrollX:Int, scrollY:Int, oldScrollX:Int, oldScrollY:Int ->

                LogHelper.i("data===","===scrollY===$scrollY")

                TabLayoutHeight = mTabLayout.height
                infoLayoutHeight = commodityInfoLayout.height
                detailsLayoutHeight = commodityDetailsLayout.height

                // Fades over the first third of the info section. With infoLayoutHeight 900 and
                // scrollY 150, ff is 0.5, so the tabs and back icon are half visible and the main
                // image is half faded. From scrollY 300 onward ff is clamped to 1.
                var ff =  scrollY * 3f / infoLayoutHeight
                if (ff <= 0f) ff = 0f
                if (ff >= 1f) ff = 1f

                mTabLayout.alpha = ff
                mainImageView.alpha = 1 - ff
                backImageView.alpha = ff

                // With info 900, details 1500 and tab 120, scrollY below 780 marks tab 0, 781 to
                // 2279 marks tab 1, and above 2280 marks tab 2. Exactly 780 or 2280 matches no
                // branch, so the indicator stays where it was.
                if (scrollY < infoLayoutHeight - TabLayoutHeight){
                    // setScrollPosition only moves the indicator and text state without selecting
                    // the tab, so onTabSelected does not fire and start a scroll of its own.
                    mTabLayout.setScrollPosition(0,0f,true)
                }else if (scrollY > infoLayoutHeight - TabLayoutHeight && scrollY < infoLayoutHeight + detailsLayoutHeight - TabLayoutHeight){
                    mTabLayout.setScrollPosition(1,0f,true)
                }else if (scrollY > infoLayoutHeight + detailsLayoutHeight - TabLayoutHeight){
                    mTabLayout.setScrollPosition(2,0f,true)
                }
            }

            mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                override fun onTabSelected(tab: TabLayout.Tab?) {

                    TabLayoutHeight = mTabLayout.height
                    infoLayoutHeight = commodityInfoLayout.height
                    detailsLayoutHeight = commodityDetailsLayout.height

                    when(tab?.position){
                        0 -> {
                            nestedScrollView.smoothScrollTo(0,0)
                        }
                        1 -> {
                            // The extra 5 px lands past the strict boundary test in the scroll
                            // listener, so the indicator settles on the tapped tab. With the
                            // numbers above, the target is 785.
                            nestedScrollView.smoothScrollTo(0,infoLayoutHeight - TabLayoutHeight + 5)
                        }
                        2 -> {
                            nestedScrollView.smoothScrollTo(0,infoLayoutHeight + detailsLayoutHeight - TabLayoutHeight + 5)
                        }
                    }

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    // Scrolling moves only the indicator, so the selected tab can stay unchanged,
                    // and a tap on it arrives as a reselection. Forwarding the call makes that tap
                    // scroll as well.
                    onTabSelected(tab)
                }
            })

        }

    }

    override fun setListener() {

        backLayout?.setOnClickListener {
            // Only "show" finishes the page; any other showBack value makes the back tap do
            // nothing.
            when(getShowBack){
                "show" -> mBaseActivity().finish()
            }
        }

        arrowRootLayout?.setOnClickListener {
            // Passes the pending state, and setArrowState flips isOpen for the next tap.
            setArrowState(isOpen)
        }

        backHomeLayout?.setOnClickListener {

            // Opens the main screen and closes this page so it does not stay behind it.
            MainActivity.startActivity(mBaseActivity())
            finish()

        }

    }

    override fun initData() {

        // TextUtils.isEmpty treats a missing extra and an empty one alike, so both keep the
        // defaults, and toString never sees null.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack").toString()
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title").toString()
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("commodityId"))) {
            getCommodityId = intent.getStringExtra("commodityId").toString()
        }

        // isOpen starts true, so the image list begins expanded and isOpen becomes false.
        setArrowState(isOpen)

        initLikeCommodityGridAdapter()

        initImageAdapter()

        initViewModel()

        // The only request started directly. It runs after initViewModel, so every observer and
        // view model field is in place before any result arrives.
        telroZoViewModel?.requestMainConfig(mBaseActivity())

    }

    private fun initLikeCommodityGridAdapter() {

        likeRecyclerView?.let {
            it.initRecyclerView(mBaseActivity(), spanCount = 2)?.apply {
                this.isFocusable = false
            }
        }

        mAdapter = PinDuoDuoLikeCommodityAdapter(dataList)

        likeRecyclerView?.adapter = mAdapter

        // Opens a new details page for the tapped item, stacked on this one with the default
        // showBack.
        mAdapter?.setOnItemClickListener { _, _, position ->

            PinDuoDuoCommodityDetailsActivity.Companion.startActivity(mBaseActivity(), commodityId = dataList[position].id)

        }

        // The list is still empty here; the "your like" observer fills it later.
        mAdapter?.notifyDataSetChanged()

    }

    private fun initImageAdapter() {

        imageRecyclerView?.let {
            it.initRecyclerView(mBaseActivity(), spanCount = 1)?.apply {
                this.isFocusable = false
            }
        }

        // The adapter holds the same imageDataList instance, so the details observer refills that
        // list in place and notifies instead of creating a new adapter.
        imageAdapter = TelroZoImageAdapter(imageDataList)

        imageRecyclerView?.adapter = imageAdapter

        imageAdapter?.notifyDataSetChanged()

    }

    private fun initViewModel() {

        // Scoped to this activity, so the instance and its result LiveData last as long as this
        // activity's ViewModelStore.
        telroZoViewModel = ViewModelProvider(this).get(TelroZoViewModel::class.java)

        telroZoViewModel?.requestMainConfigResult()?.observe(this) { result ->

            when (result?.errcode) {

                // Only errcode 1 or 200 counts as success. Any other code, including a null
                // result, shows errmsg as a toast.
                1, 200 -> {
                    result.data?.let {

                        val bean = it as MainConfigBean

                        // Both prompt parts and the "your like" image come from the first button's
                        // event_params.
                        getMessageTwo = bean.btn.zxtp_btn.btn[0].event_params.tk_duihuanqueren1
                        getMessageThree = bean.btn.zxtp_btn.btn[0].event_params.tk_duihuanqueren2

                        GlideHelper.loadImage(mBaseActivity(), yourLikeImage, StringHelper.getTelroZoUrl(mBaseActivity()) + bean.btn.zxtp_btn.btn[0].event_params.tk_chainixihuan_img)

                        // Both requests take only the id, so one map serves them, and each gets
                        // its own ParamsHelper.getParams call.
                        val map = HashMap<String, Any>()

                        map["id"] = getCommodityId

                        pinDuoDuoViewModel?.requestCommodityDetails(mBaseActivity(), ParamsHelper.getParams(map))
                        pinDuoDuoViewModel?.requestYourLike(mBaseActivity(), ParamsHelper.getParams(map))

                    }
                }

                else -> {
                    ToastHelper.shortToast(mBaseActivity(), result?.errmsg)
                }

            }

        }

        pinDuoDuoViewModel = ViewModelProvider(this).get(PinDuoDuoViewModel::class.java)

        pinDuoDuoViewModel?.requestCommodityDetailsResult()?.observe(this) { result ->

            when (result?.errcode) {

                1, 200 -> {
                    result.data?.let {

                        val bean = it as JinDongCommodityDetailsBean

                        getShopName = bean.shopname
                        getItemId = bean.itemid
                        getShopId = bean.shopid

                        // Built from the fields just stored, because the shop page later receives
                        // the same item id, shop id and shop name.
                        val map = HashMap<String, Any>()

                        map["itemid"] = getItemId

                        if ("0" == getShopId) {
                            map["shopname"] = getShopName
                        } else {
                            map["shopid"] = getShopId
                        }

                        // Only the emptiness of the returned list is checked, so a single page is
                        // enough.
                        map["page"] = 1
                        map["page_size"] = 20

                        pinDuoDuoViewModel?.requestShopInfo(mBaseActivity(), ParamsHelper.getParams(map))

                        // A comma-separated string, where "a.jpg,b.jpg" gives two entries. An
                        // empty string gives one empty entry. The same list feeds both the banner
                        // and the image list.
                        val list = bean.taobao_image.split(",")

                        StringBannerHelper.initBanner(mBaseActivity() as FragmentActivity, bannerView, list)

                        commodityPriceView?.text = bean.itemendprice
                        commodityOldPrice?.text = "¥${bean.itemprice}"
                        commodityOldPrice?.setUnderLine()
                        // The count is wrapped in a font tag, so only the number is drawn in red.
                        commoditySaleNumber?.text = Html.fromHtml("已售<font color='#FC4324'>${TelroZoHelper.getSaleNumber(bean.itemsale)}</font>件")
                        commodityTitleView?.text = CommodityImageHelper.setCommodityLeftImage(mBaseActivity(), bean.shoptype, bean.itemtitle)

                        // Kept in a field because the button handlers read it when tapped, not
                        // when they are installed.
                        getCouponMoney = bean.couponmoney

                        commodityCouponText?.text = getCouponMoney
                        timeTextView?.text = "使用期限：" + TimeHelper.timeYMD(bean.couponstarttime) + "-" + TimeHelper.timeYMD(bean.couponendtime)

                        shopNameText?.text = CommodityImageHelper.setCommodityLeftImage(mBaseActivity(), bean.shoptype, bean.shopname)

                        contentTextView?.text = bean.guide_article

                        imageDataList.clear()
                        imageDataList.addAll(list)

                        imageAdapter?.notifyDataSetChanged()

                        // Installed inside the observer, so the button does nothing until details
                        // load, and each later details result replaces the handler. A positive
                        // amount such as "5" builds the prompt as part two + "5" + part three; "0"
                        // uses message one. In both cases only position 1 from the dialog callback
                        // requests the coupon.
                        exchangeTextView?.setOnClickListener {

                            if (getCouponMoney.toDouble() > 0) {

                                CommonMsgPromptDialogHelper.commonMsgPromptDialog(mBaseActivity(), content = getMessageTwo + getCouponMoney + getMessageThree) { position, _->

                                    if (1 == position) {
                                        dravaRiaViewModel?.requestPinDuoDuoCoupons(mBaseActivity(), getCommodityId)
                                    }

                                }

                            } else {

                                CommonMsgPromptDialogHelper.commonMsgPromptDialog(mBaseActivity(), content = getMessageOne) { position, _ ->

                                    if (1 == position) {
                                        dravaRiaViewModel?.requestPinDuoDuoCoupons(mBaseActivity(), getCommodityId)
                                    }

                                }
                            }

                        }

                        // Behaves the same as the exchange button.
                        buyTextView?.setOnClickListener {

                            if (getCouponMoney.toDouble() > 0) {

                                CommonMsgPromptDialogHelper.commonMsgPromptDialog(mBaseActivity(), content = getMessageTwo + getCouponMoney + getMessageThree) { position, _ ->

                                    if (1 == position) {
                                        dravaRiaViewModel?.requestPinDuoDuoCoupons(mBaseActivity(), getCommodityId)
                                    }

                                }

                            } else {

                                CommonMsgPromptDialogHelper.commonMsgPromptDialog(mBaseActivity(), content = getMessageOne) { position, _ ->

                                    if (1 == position) {
                                        dravaRiaViewModel?.requestPinDuoDuoCoupons(mBaseActivity(), getCommodityId)
                                    }

                                }
                            }

                        }
                    }
                }

                else -> {
                    ToastHelper.shortToast(mBaseActivity(), result?.errmsg)
                }

            }

        }

        pinDuoDuoViewModel?.requestShopInfoResult()?.observe(this) { result ->

            when (result?.errcode) {

                1, 200 -> {
                    result.data?.let {

                        // With a non-empty list, the shop row becomes tappable and the arrow is
                        // shown. With an empty list, the arrow is hidden and no click handler is
                        // set here.
                        if ((it as PinDuoDuoShopInfoBean).list_item.list.isNotEmpty()) {

                            shopRootLayout?.setOnClickListener {

                                PinDuoDuoCommodityShopActivity.Companion.startActivity(
                                    mBaseActivity(),
                                    getItemId,
                                    getShopId,
                                    getShopType,
                                    getShopName,
                                )

                            }

                            arrowRightImage.showViews()

                        } else arrowRightImage.goneViews()

                    }
                }

                else -> {
                    ToastHelper.shortToast(mBaseActivity(), result?.errmsg)
                }

            }

        }

        pinDuoDuoViewModel?.requestYourLikeResult()?.observe(this) { result ->

            when (result?.errcode) {

                1, 200 -> {
                    result.data?.let {

                        val bean = it as JinDongYourLikeBean

                        // Replaced in place because the grid adapter holds this same list
                        // instance.
                        dataList.clear()

                        dataList.addAll(bean.list)

                        mAdapter?.notifyDataSetChanged()

                    }
                }

                else -> {
                    ToastHelper.shortToast(mBaseActivity(), result?.errmsg)
                }

            }

        }

        dravaRiaViewModel = ViewModelProvider(this).get(DravaRiaViewModel::class.java)

        dravaRiaViewModel?.requestPinDuoDuoCouponsResult()?.observe(this) { result ->

            when (result?.errcode) {

                1, 200 -> {
                    result.data?.let {

                        val url = (it as JinDongCouponsBean).url

                        // The URL comes only from a successful coupon result, which one of the
                        // button dialogs requested.
                        IntentHelper.openSystemWebView(mBaseActivity(), url)

                    }
                }

                else -> {
                    ToastHelper.shortToast(mBaseActivity(), result?.errmsg)
                }

            }

        }

    }

    // Shows the images when open is true and stores the opposite for the next tap. Starting from
    // true, the images show and isOpen becomes false. A tap then calls setArrowState(false), which
    // hides them and sets isOpen back to true.
    private fun setArrowState(open: Boolean) {

        isOpen = !open

        if (open) {

            arrowTextView?.text = "收起"

            GlideHelper.loadImage(mBaseActivity(), arrowImageView, R.mipmap.arrow_up_gray)
            imageRecyclerView.showViews()

        } else {

            arrowTextView?.text = "展开"

            GlideHelper.loadImage(mBaseActivity(), arrowImageView, R.mipmap.arrow_down_gray)

            imageRecyclerView.goneViews()

        }

    }

    // The synthetic imports reach their views through this layout.
    override fun getLayoutResource(): Int {
        return R.layout.activity_pin_duo_duo_commodity_details
    }

}

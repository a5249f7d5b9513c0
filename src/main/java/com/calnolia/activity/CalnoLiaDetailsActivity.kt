/*
 * Shows one exchangeable commodity and runs its exchange flow. initData reads the launch extras,
 * registers the observers in initViewModel and requests the commodity details. That result fills
 * the screen and stores the item's state in fields: prices, remark flag, image and specification
 * data. The confirm button and specification row start toChoiceSpecification, which opens a
 * specification dialog if there is specification data, then a payment prompt, then requests the
 * user's address. The address result opens the remark dialog or sends the exchange at once, and a
 * successful exchange opens the order details web page.
 */
package com.calnolia.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.base.activity.BaseActivity
import com.base.utils.PreferenceHelper
import com.base.view.CustomDialog
import com.zenrilix.bean.UserAddressBean
import com.zenrilix.viewmodel.ZenriLixViewModel
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.map.utils.GaoDeLocationHelper
import com.beltara.activity.CustomerHotActivity
import com.calnolia.bean.GetPointAttributeBean
import com.calnolia.bean.CalnoLiaCommodityDetailsBean
import com.calnolia.bean.SuperExchangeBean
import com.calnolia.utils.CommodityExchangePromptDialogHelper
import com.calnolia.utils.CommoditySpecificationChoiceDialogHelper
import com.calnolia.viewmodel.CalnoLiaViewModel
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebViewClient
import com.utils.ColorHelper
import com.utils.GlideHelper
import com.utils.IntentHelper
import com.utils.LogHelper
import com.utils.ToastHelper
import com.utils.UrlHelper
import com.braratra.view.X5WebView
import com.belsaren.cn.R

//超级优惠券商品详情界面
class CalnoLiaDetailsActivity : BaseActivity() {
    /**
     * Created in initViewModel, which also observes both of its results: commodity details and
     * exchange.
     */
    private var calnoLiaViewModel: CalnoLiaViewModel? = null
    /**
     * Used only to fetch the user's address after the payment prompt is confirmed. Its observer
     * picks the remark dialog, a direct exchange or the address prompt.
     */
    private var zenriLixViewModel: ZenriLixViewModel? = null
    /**
     * Only "show" makes the back layout visible and lets it finish the activity. Any other value,
     * including this empty default, hides it.
     */
    private var getShowBack = ""
    private var getTitle = ""
    private var getItemId = ""
    /**
     * Copied from the details response and read by the address observer. "0" opens the remark
     * dialog, "1" exchanges directly, and any other value does nothing.
     */
    private var getIsRemark = ""
    private var getReserveNumber = 0 //库存
    /**
     * These three hold display text, not numbers, e.g. "<user balance> 10 ". They are passed to
     * the payment prompt only when there is no specification data.
     */
    private var getCommodityBalance = "" //商品余额（普通价或会员价）
    private var getCommodityGold = "" //商品金币（普通价或会员价）
    private var getCommodityMoney = "" //商品金额（普通价或会员价）
    /**
     * Replaced by the quantity chosen in the specification dialog and sent as a string with the
     * exchange request.
     */
    private var getCurrentNumber = 1 //当前数量
    /**
     * Stays empty until a specification is chosen. The last chosen id is sent with each later
     * exchange request.
     */
    private var getAttributeId = "" //属性id
    private var getImageUrl = "" //商品图片地址
    /**
     * True only when both mzacct.is_vip and mzacct.discount are "1". Passed on to the
     * specification dialog.
     */
    private var getIsVip = false //是否享受商家会员价

    /**
     * Both dialog fields are rebuilt on each call, and their click listeners go through the field,
     * so dismiss acts on the newest instance.
     */
    private var addressPromptDialog: CustomDialog? = null
    private var inputDialog: CustomDialog? = null

    /**
     * Non-null only when the details hold a non-empty pointattribute.item list. It picks the
     * branch taken in toChoiceSpecification.
     */
    private var attributeBean: GetPointAttributeBean? = null

    override fun getLayoutResource(): Int = R.layout.activity_super_coupon_shop_details

    companion object {
        /**
         * Set in initView, so it points to the most recently created instance of this screen.
         */
        lateinit var mActivity: CalnoLiaDetailsActivity
        /**
         * A null context skips the launch silently because of the safe call. With only a context
         * given, the screen opens with a visible back button, the default title and an empty item
         * id.
         */
        fun startActivity(
            context: Context?,
            showBack: String = "show",
            title: String = "兑换详情",
            itemId: String = ""
        ) {
            val intent = Intent(context, CalnoLiaDetailsActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            intent.putExtra("itemId", itemId)
            context?.startActivity(intent)
        }
    }

    override fun initView() {
        // Publishes this instance through the companion field before any data is loaded.
        mActivity = this@CalnoLiaDetailsActivity

    }

    override fun setListener() {
        // The listener is always attached, but it closes the screen only in "show" mode.
        findViewById<LinearLayout?>(R.id.backLayout)?.setOnClickListener {
            if ("show" == getShowBack) {
                mBaseActivity().finish()
            }
        }
    }

    override fun initData() {
        // A missing or empty extra leaves the field default in place, so toString only runs on a
        // non-empty value.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack").toString()
        }
        // With the default "show" from startActivity, the title bar gets the main color and the
        // back layout is shown.
        if ("show" == getShowBack) {
            setTitleLayoutColor(
                mBaseActivity(),
                ColorHelper.getColor(mBaseActivity(), R.color.main_color)
            )
            findViewById<LinearLayout>(R.id.backLayout).showViews()
        } else {
            findViewById<LinearLayout>(R.id.backLayout).goneViews()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title").toString()
        }
        // If the title extra was passed as an empty string, getTitle stays empty and the title is
        // blank.
        findViewById<TextView>(R.id.centerTextView)?.text = getTitle

        // The item id keeps its empty default when the extra is missing, and the details request
        // is still sent.
        if (!TextUtils.isEmpty(intent.getStringExtra("itemId"))) {
            getItemId = intent.getStringExtra("itemId").toString()
        }

        //获取viewModel
        initViewModel()

        // The observers must be registered before this call. The response arrives asynchronously
        // in the details observer.
        calnoLiaViewModel?.requestCommodityDetails(
            mBaseActivity(),
            getItemId
        )


    }

    /**
     * All three observers treat code 1 or 200 as success. Any other code, or a null response,
     * shows the response message as a toast.
     */
    private fun initViewModel() {
        calnoLiaViewModel =
            ViewModelProvider(this).get(CalnoLiaViewModel::class.java)
        calnoLiaViewModel?.requestCommodityDetailsResult()
            ?.observe(this) {
                if (1 == it?.code || 200 == it?.code) {
                    //获取成功
                    it?.data?.let {
                        // An unchecked cast: data of another type throws here.
                        val commodityData = it as CalnoLiaCommodityDetailsBean

                        GlideHelper.loadImage(
                            mBaseActivity(),
                            findViewById(R.id.commodityImageView),
                            commodityData.img
                        )
                        findViewById<TextView>(R.id.commodityTitleText)?.text = commodityData.name

                        LogHelper.i("data===", "===name===" + commodityData.name)
                        getImageUrl = commodityData.img
                        // Parsed with toInt, so the stock text must be an integer string.
                        getReserveNumber = commodityData.number.toInt()

                        // Each part of the two price lines stays empty unless its price is above
                        // zero. The balance and gold parts put the user's stored total before the
                        // price, and the money part uses a fixed cash label.
                        var normalBalanceTotal = ""
                        var normalBalancePrice = ""
                        var normalGoldTotal = ""
                        var normalGoldPrice = ""
                        var normalMoneyTotal = ""
                        var normalMoneyPrice = ""
                        var vipBalanceTotal = ""
                        var vipBalancePrice = ""
                        var vipGoldTotal = ""
                        var vipGoldPrice = ""
                        var vipMoneyTotal = ""
                        var vipMoneyPrice = ""
                        // Example: balance "10", gold "0", money "5.5" gives "<user balance> 10
                        // 付现金 ¥5.5 ", and the gold part stays empty.
                        if (commodityData.balance.toDouble() > 0.0) {
                            normalBalanceTotal =
                                "${PreferenceHelper.getInstance(mBaseActivity()).userInfo.balance} "
                            normalBalancePrice = "${commodityData.balance} "
                        }
                        if (commodityData.gold.toDouble() > 0.0) {
                            normalGoldTotal =
                                "${PreferenceHelper.getInstance(mBaseActivity()).userInfo.gold} "
                            normalGoldPrice = "${commodityData.gold} "
                        }
                        if (commodityData.money.toDouble() > 0.0) {
                            normalMoneyTotal = "付现金 ¥"
                            normalMoneyPrice = "${commodityData.money} "
                        }
                        if (commodityData.balance_vip.toDouble() > 0.0) {
                            vipBalanceTotal =
                                "${PreferenceHelper.getInstance(mBaseActivity()).userInfo.balance} "
                            vipBalancePrice = "${commodityData.balance_vip} "
                        }
                        if (commodityData.gold_vip.toDouble() > 0.0) {
                            vipGoldTotal =
                                "${PreferenceHelper.getInstance(mBaseActivity()).userInfo.gold} "
                            vipGoldPrice = "${commodityData.gold_vip} "
                        }
                        if (commodityData.money_vip.toDouble() > 0.0) {
                            vipMoneyTotal = "付现金 ¥"
                            vipMoneyPrice = "${commodityData.money_vip} "
                        }


                        //普通价格
                        findViewById<TextView>(R.id.normalPriceText)?.text =
                            (normalBalanceTotal + normalBalancePrice).toString() +
                                    (normalGoldTotal + normalGoldPrice).toString() +
                                    (normalMoneyTotal + normalMoneyPrice).toString()
                        //会员价格
                        findViewById<TextView>(R.id.memberPriceText)?.text =
                            (vipBalanceTotal + vipBalancePrice).toString() +
                                    (vipGoldTotal + vipGoldPrice).toString() +
                                    (vipMoneyTotal + vipMoneyPrice).toString()

                        // Member prices and their layout appear only for this case. The chosen
                        // strings become the prompt values when there is no specification data.
                        if ("1" == commodityData.mzacct.is_vip && "1" == commodityData.mzacct.discount) { //vip用户 可享受商家优惠
                            getIsVip = true
                            getCommodityBalance = vipBalanceTotal + vipBalancePrice
                            getCommodityGold = vipGoldTotal + vipGoldPrice
                            getCommodityMoney = vipMoneyTotal + vipMoneyPrice
                            findViewById<LinearLayout>(R.id.memberPriceLayout).showViews()
                        } else { //普通用户
                            getIsVip = false
                            getCommodityBalance = normalBalanceTotal + normalBalancePrice
                            getCommodityGold = normalGoldTotal + normalGoldPrice
                            getCommodityMoney = normalMoneyTotal + normalMoneyPrice
                            findViewById<LinearLayout>(R.id.memberPriceLayout).goneViews()
                        }


                        //销量
                        findViewById<TextView>(R.id.commoditySalesNumber)?.text =
                            "销量：${commodityData.totle_number.toInt() - commodityData.number.toInt()}" +
                                    "  库存：${commodityData.number}"


                        //商家名称
                        findViewById<TextView>(R.id.merchantNameText)?.text =
                            commodityData.mzacct.appname
                        //商家地址
                        findViewById<TextView>(R.id.merchantAddressText).text =
                            commodityData.mzacct.address
                        // The latitude and longitude are parsed only on click. The location
                        // permission is checked first, and a navigation failure shows the message
                        // as a toast.
                        findViewById<LinearLayout>(R.id.merchantAddressLayout).setOnClickListener {
                            //检查定位权限后导航到商家地址
                            GaoDeLocationHelper.getInstance()?.checkLocationPermission(
                                mBaseActivity()
                            ) { _, _, _ ->
                                GaoDeLocationHelper.getInstance()
                                    ?.openNavigation(
                                        mBaseActivity(),
                                        commodityData.mzacct.ext.lat.toDouble(),
                                        commodityData.mzacct.ext.lng.toDouble(),
                                        commodityData.mzacct.address,
                                        object :
                                            GaoDeLocationHelper.OnNavigationResultListener {
                                            // Left empty, so finding an available navigation app
                                            // triggers nothing here.
                                            override fun onNavigationAppAvailable(navigationApp: GaoDeLocationHelper.NavigationApp?) {

                                            }

                                            override fun onNavigationFailed(message: String) {
                                                ToastHelper.shortToast(
                                                    mBaseActivity(),
                                                    message
                                                )
                                            }
                                        })
                            }

                        }

                        //客服电话
                        findViewById<LinearLayout>(R.id.callLayout).setOnClickListener {
                            // Opens the customer hotline screen; nothing from the commodity is
                            // passed to it.
                            startActivity(
                                Intent(
                                    mBaseActivity(),
                                    CustomerHotActivity::class.java
                                )
                            )
                        }

                        // Stored before any dialog can open, because the address observer reads it
                        // later.
                        getIsRemark = commodityData.is_remark
                        // Empty content skips the web view setup entirely.
                        if (!TextUtils.isEmpty(commodityData.content)) {
                            initWebView(commodityData.content)
                        }

                        // Checks for null first, then for an empty list. Either case hides the
                        // specification row and clears attributeBean.
                        if (null != commodityData.pointattribute.item &&
                            commodityData.pointattribute.item.isNotEmpty()
                        ) {
                            attributeBean = commodityData.pointattribute
                            findViewById<LinearLayout?>(R.id.commoditySpecificationLayout)?.showViews()
                        } else {
                            findViewById<LinearLayout?>(R.id.commoditySpecificationLayout)?.goneViews()
                            attributeBean = null
                        }

                        //选择规格
                        findViewById<LinearLayout?>(R.id.commoditySpecificationLayout)?.setOnClickListener {
                            // Both this row and the confirm button start the same flow. The button
                            // still works when the row is hidden and then takes the branch without
                            // specifications.
                            toChoiceSpecification()
                        }

                        findViewById<TextView?>(R.id.confirmTextView)?.setOnClickListener {
                            toChoiceSpecification()
                        }

                    }
                } else {
                    ToastHelper.shortToast(mBaseActivity(), it?.msg)
                }
            }
        // On success, opens the order details page for the returned orderId. The data is cast
        // without a check.
        calnoLiaViewModel?.requestExchangeResult()
            ?.observe(this) {
                if (1 == it?.code || 200 == it?.code) {
                    //获取成功
                    it?.data?.let {
                        val getData = it as SuperExchangeBean
                        IntentHelper.openWebView(
                            mBaseActivity(),
                            UrlHelper.getCalnoLiaOrderDetailsUrl(
                                mBaseActivity(),
                                getData.orderId
                            )
                        )
                    }
                } else {
                    ToastHelper.shortToast(mBaseActivity(), it?.msg)
                }
            }

        //获取viewModel
        zenriLixViewModel = ViewModelProvider(this).get(ZenriLixViewModel::class.java)
        // Runs only after a payment prompt returns state 0. It continues the exchange with the
        // address id from the response.
        zenriLixViewModel?.requestUserAddressResult()
            ?.observe(this) {
                if (1 == it?.code || 200 == it?.code) {
                    //获取成功
                    it?.data?.let {
                        val getData = it as UserAddressBean

                        // An empty address_id means the user has no address, so the prompt to add
                        // one is shown instead of exchanging.
                        if (!TextUtils.isEmpty(getData.address_id)) {
                            //有地址- 可以兑换


                            if ("0" == getIsRemark) { //需要填写备注
                                inputDialog(
                                    mBaseActivity(),
                                    getData.address_id
                                )
                            } else if ("1" == getIsRemark) { //无需备注
                                // A direct exchange sends an empty remark, plus the current
                                // quantity and attribute id.
                                calnoLiaViewModel?.requestExchange(
                                    mBaseActivity(),
                                    getItemId,
                                    getData.address_id,
                                    "",
                                    getCurrentNumber.toString(),
                                    getAttributeId
                                )
                            }
                        } else {
                            // Adding an address does not resume the flow; the address is requested
                            // again only from a new payment prompt.
                            addressPromptDialog(mBaseActivity())
                        }
                    }
                } else {
                    ToastHelper.shortToast(mBaseActivity(), it?.msg)
                }
            }
    }

    /**
     * Loads the HTML text with a null base URL.
     */
    private fun initWebView(
        webContent: String
    ) {
        findViewById<X5WebView?>(R.id.webView)?.loadDataWithBaseURL(
            null,
            webContent,
            "text/html",
            "UTF-8",
            null
        )
        //通过webSettings可以对WebView进行一些设置，如启用javascript等。
        val webSettings: WebSettings? = findViewById<X5WebView?>(R.id.webView)?.settings
            ?.apply {
                // All the chained apply blocks change the same settings object one after another.
                javaScriptEnabled = true
            }?.apply {
                defaultTextEncodingName = "UTF-8"
            }?.apply {
                useWideViewPort = true//将图片调整到适合webView的大小
            }?.apply {
                loadWithOverviewMode = true // 缩放至屏幕的大小
            }?.apply {
                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN //支持内容重新布局
            }?.apply {
                javaScriptCanOpenWindowsAutomatically = true//支持通过JS打开新窗口
            }?.apply {
                // Web content is not served from the cache.
                cacheMode = WebSettings.LOAD_NO_CACHE
            }

        //如果不设置WebViewClient，请求会跳转系统浏览器
        findViewById<X5WebView?>(R.id.webView)?.webViewClient = object : WebViewClient() {}
        //WebChromeClient：加载进度等回调
        findViewById<X5WebView?>(R.id.webView)?.webChromeClient = object : WebChromeClient() {}

    }

    /**
     * Cancel only dismisses the dialog. Add dismisses it and opens the address management web
     * page.
     */
    private fun addressPromptDialog(context: Context) {
        addressPromptDialog =
            CustomDialog(context, R.layout.dialog_address_prompt)
        addressPromptDialog?.setGravity(Gravity.CENTER)
        addressPromptDialog?.show()
        addressPromptDialog?.setOnItemClickListener(R.id.cancelBtn) {
            addressPromptDialog?.dismiss()
        }
        addressPromptDialog?.setOnItemClickListener(R.id.addBtn) {
            addressPromptDialog?.dismiss()
            IntentHelper.openWebView(context, UrlHelper.getMyAddressUrl(context))

        }
    }

    /**
     * Collects a remark before exchanging, for items whose remark flag is "0".
     */
    private fun inputDialog(context: Context, addressId: String) {
        inputDialog = CustomDialog(context, R.layout.dialog_exchange_details_input)
        inputDialog?.setGravity(Gravity.CENTER)
        inputDialog?.show()
        inputDialog?.setOnItemClickListener(R.id.input_cancel) {
            inputDialog?.dismiss()
        }
        inputDialog?.setOnItemClickListener(R.id.input_confirm) {
            val inputMsg = inputDialog?.getText(R.id.input_address)
            // An empty remark shows a toast and returns, leaving the dialog open.
            if (TextUtils.isEmpty(inputMsg)) {
                ToastHelper.shortToast(
                    context,
                    "请输入商品备注"
                )
                return@setOnItemClickListener
            }
            // The dialog closes right after the request is sent. The outcome is handled by the
            // exchange observer.
            calnoLiaViewModel?.requestExchange(
                mBaseActivity(),
                getItemId,
                addressId,
                inputMsg.toString(),
                getCurrentNumber.toString(),
                getAttributeId
            )
            inputDialog?.dismiss()
        }
    }

    /**选择商品规格
     *          state 1:规格选择完毕
     * **/
    private fun toChoiceSpecification() {
        // With specification data, the spec dialog comes first. Only state 1 stores the chosen
        // attribute id and quantity and opens the payment prompt with the amounts the dialog
        // returned. Without specification data, the prompt uses the stored price strings, and the
        // quantity and attribute id keep their current values.
        if (null != attributeBean) {
            CommoditySpecificationChoiceDialogHelper.commoditySpecificationChoiceDialog(
                mBaseActivity(),
                getImageUrl,
                attributeBean!!,
                getIsVip
            ) { state, attributeId, balance, gold, money, currentNumber ->


                if (1 == state) { //信息选择完毕
                    getAttributeId = attributeId
                    getCurrentNumber = currentNumber

                    //弹出确认兑换弹窗 - 确认支付界面
                    CommodityExchangePromptDialogHelper.commoditySpecificationChoiceDialog(
                        mBaseActivity(),
                        balance,
                        gold,
                        money
                    ) { state, msg ->
                        if (0 == state) { //选择收货地址
                            // State 0 from the payment prompt starts the address request. The rest
                            // of the flow happens in the address observer.
                            zenriLixViewModel?.requestUserAddress(mBaseActivity())
                        }
                    }
                }


            }
        } else {
            //弹出确认兑换弹窗 - 确认支付界面
            CommodityExchangePromptDialogHelper.commoditySpecificationChoiceDialog(
                mBaseActivity(),
                getCommodityBalance,
                getCommodityGold,
                getCommodityMoney
            ) { state, msg ->
                if (0 == state) { //选择收货地址
                    zenriLixViewModel?.requestUserAddress(mBaseActivity())
                }
            }
        }

    }


}

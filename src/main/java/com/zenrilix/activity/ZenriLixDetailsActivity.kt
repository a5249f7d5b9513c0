/*
 * Shows one exchange-shop item and drives its purchase flow. initData reads the intent extras,
 * builds the spec-image adapter, registers three LiveData observers and only then requests the
 * item details. The details observer fills the prices, stock, countdown, merchant, HTML
 * description and spec images, and stores the price strings, member flag and spec bean as shared
 * fields. Taps then run toChoiceSpecification, then a spec dialog, a confirmation dialog and an
 * address request. The address observer either asks for a note or calls requestExchange directly,
 * and the exchange observer opens the order page.
 */
package com.zenrilix.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.iwgang.countdownview.CountdownView
import com.base.activity.BaseActivity
import com.base.utils.PreferenceHelper
import com.base.view.CustomDialog
import com.zenrilix.adapter.SpecificationImageAdapter
import com.calnolia.bean.SuperExchangeBean
import com.zenrilix.bean.ZenriLixCommodityDetailsBean
import com.zenrilix.bean.UserAddressBean
import com.zenrilix.viewmodel.ZenriLixViewModel
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.showViews
import com.map.utils.GaoDeLocationHelper
import com.dravera.DraveRaResult
import com.beltara.activity.CustomerHotActivity
import com.calnolia.bean.GetPointAttributeBean
import com.calnolia.utils.CommodityExchangePromptDialogHelper
import com.calnolia.utils.CommoditySpecificationChoiceDialogHelper
import com.tencent.smtt.sdk.WebSettings
import com.utils.ColorHelper
import com.utils.GlideHelper
import com.utils.IntentHelper
import com.utils.ToastHelper
import com.utils.UrlHelper
import com.braratra.view.X5WebView
import com.belsaren.cn.R
import java.util.Calendar

/**
 * 兑换店 商品详情界面
 */
class ZenriLixDetailsActivity : BaseActivity() {
    /**
     * 初始化 View
     */
    override fun initView() {
        // Sets the companion's lateinit instance, which LocationPermissionCallback and the web
        // clients receive; reading mActivity before any initView has run would throw
        // UninitializedPropertyAccessException.
        mActivity = this
        findViewById<RecyclerView>(R.id.specificationImageRecyclerView)?.
        initRecyclerView(mBaseActivity(),1)?.apply {
            isFocusable = false
        }
    }

    /**
     * 设置监听
     */
    override fun setListener() {
        // The tap finishes the screen only when showBack was "show"; in every other case initData
        // also hides this layout.
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            if ("show" == getShowBack) {
                mBaseActivity().finish()
            }
        }
    }
    //是否显示返回按钮
    private var getShowBack = ""

    //商品 ID
    private var getItemId = ""

    //是否返回备注
    private var getIsRemark = ""

    //商品余额价格
    private var getCommodityBalance = ""

    //商品金币价格
    private var getCommodityGold = ""

    //商品现金价格
    private var getCommodityMoney = ""

    //商品数量
    private var getCurrentNumber = 1

    /**
     * 初始化数据
     */
    override fun initData() {
        // TextUtils.isEmpty treats a missing (null) extra and "" alike, so getShowBack stays ""
        // and the back layout is hidden.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack").toString()
        }
        if ("show" == getShowBack) {
            setTitleLayoutColor(mBaseActivity() as AppCompatActivity,
                ColorHelper.getColor(mBaseActivity(),R.color.main_color))
            showViews(findViewById(R.id.backLayout))
        } else {
            goneViews(findViewById(R.id.backLayout))
        }
        // With no title extra the header shows "", although startActivity passes "兑换详情" by
        // default.
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title").toString()
        }
        findViewById<TextView>(R.id.centerTextView)?.text = getTitle
        if (!TextUtils.isEmpty(intent.getStringExtra("itemId"))) {
            getItemId = intent.getStringExtra("itemId").toString()
        }
        // The adapter and the observers must exist before requestCommodityDetails, so the result
        // has a handler and a list to fill.
        initSpecificationImageAdapter()
        initViewModel()
        zenriLixViewModel?.requestCommodityDetails(mBaseActivity(),getItemId)
    }
    //标题
    private var getTitle = ""
    //规格图片适配器
    private var mAdapter : SpecificationImageAdapter? = null
    /**
     * 规格图片适配器
     */
    private fun initSpecificationImageAdapter() {
        // dataList is a val that the details observer clears and refills in place before
        // notifyDataSetChanged, so this instance must never be replaced.
        mAdapter = SpecificationImageAdapter(dataList)
        findViewById<RecyclerView>(R.id.specificationImageRecyclerView)?.adapter = mAdapter
        // Tapping any spec image opens the same flow as the spec row and the confirm button.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            toChoiceSpecification()
        }
    }

    // viewModel
    internal var zenriLixViewModel: ZenriLixViewModel? = null

    //是否是会员
    private var getIsVip = false

    /**
     * 初始化 ViewModel
     */
    private fun initViewModel() {
        // Scoped to this activity, so all three request/result pairs below share one
        // ZenriLixViewModel.
        zenriLixViewModel = ViewModelProvider(this
        )[ZenriLixViewModel::class.java]

        // Handles the details response; a success with null data matches neither branch and
        // changes nothing.
        zenriLixViewModel?.requestCommodityDetailsResult()?.observe(this,
            androidx.lifecycle.Observer<DraveRaResult<*>?> { responseResult ->
                when {
                    // A null result, or any code other than 1 or 200, only shows a toast; when the
                    // result is null the message passed is null too.
                    responseResult == null ||
                            (responseResult.code != 1 &&
                                    responseResult.code != 200) -> {
                        ToastHelper.shortToast(mBaseActivity(),responseResult?.msg)
                    }
                    responseResult.data != null -> {
                        // The data is cast straight to ZenriLixCommodityDetailsBean, so any other
                        // payload type throws ClassCastException.
                        val bean = responseResult.data as ZenriLixCommodityDetailsBean
                        GlideHelper.loadImage(mBaseActivity(), findViewById<ImageView>(R.id.commodityImageView), bean.img)
                        findViewById<TextView>(R.id.commodityTitleText)?.text = bean.name
                        getImageUrl = bean.img
                        getReserveNumber = bean.number.toInt()
                        // Each price fragment is non-empty only when its amount is above 0, and is
                        // the user-info value, a space, the amount and a trailing space. For
                        // example balance "5", needpoint "0" and money "2" give
                        // "<userInfo.balance> 5 付现金 ¥2 ".
                        val commodityBalance =
                            if (bean.balance.toDouble() > 0) PreferenceHelper.getInstance(
                                mBaseActivity()
                            ).getUserInfo().balance.toString() + " " + bean.balance + " "
                            else ""

                        val commodityGold =
                            if (bean.needpoint.toDouble() > 0) PreferenceHelper.getInstance(
                                mBaseActivity()
                            ).getUserInfo().gold.toString() + " " + bean.needpoint + " "
                            else ""

                        val commodityMoney =
                            if (bean.money.toDouble() > 0) "付现金 ¥" + bean.money + " "
                            else ""

                        // Member fragments follow the same rule using the *_vip amounts.
                        val commodityBalanceVip =
                            if (bean.balance_vip.toDouble() > 0) PreferenceHelper.getInstance(
                                mBaseActivity()
                            ).getUserInfo().balance.toString() + " " + bean.balance_vip + " "
                            else ""

                        val commodityGoldVip =
                            if (bean.needpoint_vip.toDouble() > 0) PreferenceHelper.getInstance(
                                mBaseActivity()
                            ).getUserInfo().gold.toString() + " " + bean.needpoint_vip + " "
                            else ""

                        val commodityMoneyVip =
                            if (bean.money_vip.toDouble() > 0) "付现金 ¥" + bean.money_vip + " "
                            else ""

                        // For is_jhs "1" the standard prices are always stored, getIsVip keeps its
                        // earlier value (false on the first load), and the layout counts down to
                        // midnight.
                        if ("1" == bean.is_jhs) {
                            getCommodityBalance = commodityBalance
                            getCommodityGold = commodityGold
                            getCommodityMoney = commodityMoney
                            findViewById<TextView>(R.id.jhsTextViewOne)?.text =
                                commodityBalance + commodityGold + commodityMoney
                            // Sales are total minus remaining stock: totle_number 100 and number
                            // 30 give "销量：70  库存：30".
                            findViewById<TextView>(R.id.jhsTextViewTwo)?.text =
                                "销量：${(bean.totle_number.toInt() - bean.number.toInt())}  库存：${bean.number}"
                            findViewById<CountdownView>(R.id.countdownView)?.start(getCountDownNum())
                            showViews(findViewById(R.id.jhsPriceLayout))
                            goneViews(findViewById(R.id.normalPriceLayout),findViewById(R.id.commoditySalesNumber))
                        } else {
                            findViewById<TextView>(R.id.normalPriceText)?.text =
                                commodityBalance + commodityGold + commodityMoney
                            findViewById<TextView>(R.id.memberPriceText)?.text =
                                commodityBalanceVip + commodityGoldVip + commodityMoneyVip
                            // Member prices are stored and the member row is shown only when both
                            // is_vip and discount are "1"; getIsVip is later passed to the spec
                            // dialog.
                            if ("1" == bean.mzacct.is_vip &&
                                "1" == bean.mzacct.discount) {
                                getIsVip = true
                                getCommodityBalance = commodityBalanceVip
                                getCommodityGold = commodityGoldVip
                                getCommodityMoney = commodityMoneyVip
                                showViews(findViewById(R.id.memberPriceLayout))
                            } else {
                                getIsVip = false
                                getCommodityBalance = commodityBalance
                                getCommodityGold = commodityGold
                                getCommodityMoney = commodityMoney
                                goneViews(findViewById(R.id.memberPriceLayout))
                            }
                            findViewById<TextView>(R.id.commoditySalesNumber)?.text =
                                "销量：${(bean.totle_number.toInt() - bean.number.toInt())}  库存：${bean.number}"
                            showViews(findViewById(R.id.normalPriceLayout),findViewById(R.id.commoditySalesNumber))
                            goneViews(findViewById(R.id.jhsPriceLayout))
                        }
                        findViewById<TextView>(R.id.merchantNameText)?.text = bean.mzacct.appname
                        // These three lookups have no safe call, so the layout must contain
                        // merchantAddressText, merchantAddressLayout and callLayout.
                        findViewById<TextView>(R.id.merchantAddressText).text = bean.mzacct.address
                        findViewById<LinearLayout>(R.id.merchantAddressLayout).setOnClickListener {
                            // The callback receives the whole details bean; if getInstance returns
                            // null, the tap does nothing.
                            GaoDeLocationHelper.getInstance()?.checkLocationPermission(
                                mBaseActivity() as FragmentActivity,
                                LocationPermissionCallback(mActivity,
                                mBaseActivity() as FragmentActivity,bean))
                        }
                        findViewById<LinearLayout>(R.id.callLayout).setOnClickListener {
                            val intent = Intent(mBaseActivity(), CustomerHotActivity::class.java)
                            startActivity(intent)
                        }
                        // Read later by the address observer: "0" asks for a note, "1" exchanges
                        // with an empty note, and any other value does nothing.
                        getIsRemark = bean.is_remark
                        // The web view is set up only for non-empty content; otherwise it is left
                        // untouched.
                        if (!TextUtils.isEmpty(bean.content)) {
                            initWebView(bean.content)
                        }
                        // A spec bean is kept only when its item list is non-null and non-empty;
                        // null sends toChoiceSpecification down the no-spec path that uses the
                        // stored prices.
                        attributeBean = if (bean.pointattribute.item != null && bean.pointattribute.item.isNotEmpty()) {
                            showViews(findViewById(R.id.commoditySpecificationLayout))
                            bean.pointattribute
                        } else {
                            goneViews(findViewById(R.id.commoditySpecificationLayout))
                            null
                        }
                        // Cleared on every successful result so that repeated responses do not
                        // stack duplicate images.
                        dataList.clear()
                        var firstSize = 0
                        var secondSize = 0
                        //商品规格详情
                        if (attributeBean != null) {
                            // When a spec bean exists, both t1 and t2 must be non-null, because
                            // the !! asserts throw NullPointerException otherwise.
                            if (attributeBean?.t1!!.isNotEmpty()) {
                                firstSize = attributeBean?.t1!!.size
                                // Adds one image URL per t1 entry, so dataList's size equals
                                // firstSize.
                                for (index in 0..attributeBean?.t1!!.size - 1) {
                                    dataList.add(attributeBean?.t1!!.get(index).img)
                                }
                            }
                            if (attributeBean?.t2!!.isNotEmpty()) {
                                secondSize = attributeBean?.t2!!.size
                            }
                        }
                        //适配器
                        if (dataList.isNotEmpty()) {
                            findViewById<TextView>(R.id.specificationNumberText)?.apply {
                                text = "共" + (if (firstSize == 0 && secondSize != 0) {
                                    secondSize
                                } else if (firstSize != 0 && secondSize == 0) {
                                    firstSize
                                } else if (firstSize == 0 && secondSize == 0) {
                                    0
                                } else {
                                    firstSize * secondSize
                                }) + "种商品规格"
                            }
                            mAdapter?.notifyDataSetChanged()
                        }
                        // These listeners are attached only after a successful details load, so
                        // taps before then do nothing.
                        findViewById<LinearLayout>(R.id.commoditySpecificationLayout)?.setOnClickListener {
                            toChoiceSpecification()
                        }
                        findViewById<LinearLayout>(R.id.specificationImageLayout)?.setOnClickListener {
                            toChoiceSpecification()
                        }
                        findViewById<TextView>(R.id.confirmTextView)?.setOnClickListener {
                            toChoiceSpecification()
                        }
                    }
                }
            })

        // Handles the address lookup started by a confirmed purchase; a non-empty address_id
        // continues to the exchange, and an empty one asks the user to add an address.
        zenriLixViewModel?.requestUserAddressResult()?.observe(this,
            androidx.lifecycle.Observer<DraveRaResult<*>?> { responseResult ->
                when {
                    responseResult == null ||
                            (responseResult.code != 1 &&
                                    responseResult.code != 200) -> {
                        ToastHelper.shortToast(mBaseActivity(),responseResult?.msg)
                    }
                    responseResult.data != null -> {
                        val bean = responseResult.data as UserAddressBean
                        if (!TextUtils.isEmpty(bean.address_id)) {
                            if ("0" == getIsRemark) {
                                inputDialog(mBaseActivity(),bean.address_id)
                            } else if ("1" == getIsRemark) {
                                // Uses the quantity and spec id from the last spec selection;
                                // without a spec, getAttributeId is still "".
                                zenriLixViewModel?.requestExchange(
                                    mBaseActivity(),getItemId,bean.address_id,"",
                                    getCurrentNumber.toString(),getAttributeId)
                            }
                        } else {
                            addressPromptDialog(mBaseActivity())
                        }
                    }
                }
            })

        // Opens the order-detail page only when the exchange returns a non-empty orderId; an empty
        // id gives no feedback.
        zenriLixViewModel?.requestExchangeResult()?.observe(this,
            androidx.lifecycle.Observer<DraveRaResult<*>?> { responseResult ->
                when {
                    responseResult == null ||
                            (responseResult.code != 1 &&
                                    responseResult.code != 200) -> {
                        ToastHelper.shortToast(mBaseActivity(),responseResult?.msg)
                    }
                    responseResult.data != null -> {
                        val bean = responseResult.data as SuperExchangeBean
                        if (!TextUtils.isEmpty(bean.orderId)) {
                            IntentHelper.openWebView(
                                mBaseActivity(),
                                UrlHelper.getZenriLixOrderDetailsUrl(mBaseActivity(),bean.orderId))
                        }
                    }
                }
            })
    }
    /**
     * Holds the most recent prompt dialog; each call to addressPromptDialog creates a new one.
     */
    private var addressPromptDialog : CustomDialog? = null

    private var inputDialog : CustomDialog? = null

    /**
     * JavaScript is enabled, and the content is loaded before the settings and clients below are
     * applied.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(body : String) {
        // The HTML is passed as-is with UTF-8 encoding and no base URL.
        findViewById<X5WebView>(R.id.webView)?.loadDataWithBaseURL(null,body,"text/html","UTF-8",null)
        findViewById<X5WebView>(R.id.webView)?.settings?.apply {
            javaScriptEnabled = true
            //设置默认编码
            defaultTextEncodingName = "UTF-8"
            //设置自适应屏幕，两者合用
            useWideViewPort = true //将图片调整到适合webView的大小
            loadWithOverviewMode = true // 缩放至屏幕的大小
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN //支持内容重新布局
            javaScriptCanOpenWindowsAutomatically = true //支持JS弹出，譬如alert()
            // Content is never served from the web cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        findViewById<X5WebView>(R.id.webView)?.webViewClient =
            MyWebViewClient(mActivity, mBaseActivity(),findViewById(R.id.webView))
        findViewById<X5WebView>(R.id.webView)?.webChromeClient =
            MyWebChromeClient(mActivity, mBaseActivity())
    }

    /**
     * Both buttons dismiss the dialog; "add" also opens the address web page, and nothing
     * re-requests afterwards, so the user must start the purchase again.
     */
    private fun addressPromptDialog(context : Context) {
        addressPromptDialog = CustomDialog(context, R.layout.dialog_address_prompt)
        addressPromptDialog?.setGravity(Gravity.CENTER)
        addressPromptDialog?.show()
        addressPromptDialog?.setOnItemClickListener(R.id.cancelBtn) {
            addressPromptDialog?.dismiss()
        }
        addressPromptDialog?.setOnItemClickListener(R.id.addBtn) {
            addressPromptDialog?.dismiss()
            IntentHelper.openWebView(context,UrlHelper.getMyAddressUrl(context))
        }
    }

    /**
     * A confirmed note is sent along with the address id from the lookup; the dialog is recreated
     * on each call.
     */
    private fun inputDialog(context : Context,addressId : String) {
        inputDialog = CustomDialog(context,R.layout.dialog_exchange_details_input)
        inputDialog?.setGravity(Gravity.CENTER)
        inputDialog?.show()
        inputDialog?.setOnItemClickListener(R.id.input_cancel){
            inputDialog?.dismiss()
        }

        inputDialog?.setOnItemClickListener(R.id.input_confirm){
            val note = inputDialog?.getText(R.id.input_address)
            // An empty note shows a toast and keeps the dialog open; only a non-empty note sends
            // the request and dismisses it.
            if (TextUtils.isEmpty(note)) {
                ToastHelper.shortToast(context,"请输入商品备注")
            } else {
                zenriLixViewModel?.requestExchange(
                    mBaseActivity(),getItemId,addressId,note.toString(),
                    getCurrentNumber.toString(),getAttributeId)
                inputDialog?.dismiss()
            }
        }
    }

    //商品库存
    private var getReserveNumber = 0

    //商品规格 ID
    private var getAttributeId = ""

    //商品规格 bean
    private var attributeBean : GetPointAttributeBean? = null

    /**
     * With a spec bean, the spec dialog must report status 1 before the chosen id, quantity and
     * per-spec prices are used. Without one, the stored item prices go straight to the
     * confirmation dialog. In both paths, status 0 from the confirmation dialog starts the address
     * request.
     */
    private fun toChoiceSpecification() {
        if (attributeBean != null) {
            CommoditySpecificationChoiceDialogHelper.commoditySpecificationChoiceDialog(
                mBaseActivity(),getImageUrl,attributeBean!!,getIsVip){
                    commoditySpecificationStatus,commoditySpecificationId,commoditySpecificationBalance,
                    commoditySpecificationGold,commoditySpecificationMoney,commoditySpecificationNumber ->
                if (1 == commoditySpecificationStatus){
                    getAttributeId = commoditySpecificationId
                    getCurrentNumber = commoditySpecificationNumber
                    CommodityExchangePromptDialogHelper.commoditySpecificationChoiceDialog(
                        mBaseActivity(), commoditySpecificationBalance,commoditySpecificationGold,
                        commoditySpecificationMoney) { userSelectedStatus, _ ->
                        if (userSelectedStatus == 0) {
                            zenriLixViewModel?.requestUserAddress(mBaseActivity())
                        }
                    }
                }}
        } else {
            CommodityExchangePromptDialogHelper.commoditySpecificationChoiceDialog(
                mBaseActivity(), getCommodityBalance,getCommodityGold,
                getCommodityMoney) { userSelectedStatus, _ ->
                if (userSelectedStatus == 0) {
                    zenriLixViewModel?.requestUserAddress(mBaseActivity())
                }
            }

        }
    }

    companion object {

        /**
         * Holds the last instance whose initView ran, shared by every caller in the process.
         */
        lateinit var mActivity : ZenriLixDetailsActivity

        /**
         * 打开商品详情界面
         */
        fun startActivity(
            context: Context?,
            showBack: String? = "show",
            title: String? = "兑换详情",
            itemId: String = "") {
            // A null context returns silently without starting anything.
            if (context == null) return
            val intent = Intent(context, ZenriLixDetailsActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            intent.putExtra("itemId", itemId)
            context?.startActivity(intent)
        }
    }

    /**
     * Returns the milliseconds until the next local midnight, e.g. called at 22:30:00.000 it
     * returns 5,400,000.
     */
    private fun getCountDownNum(): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis - System.currentTimeMillis()
    }

    //商品图片地址
    private var getImageUrl = ""

    //规格图片地址集合
    private val dataList: ArrayList<String> = ArrayList()

    /**
     * 布局界面 Id
     */
    override fun getLayoutResource(): Int {
        return R.layout.activity_exchange_shop_details
    }
}

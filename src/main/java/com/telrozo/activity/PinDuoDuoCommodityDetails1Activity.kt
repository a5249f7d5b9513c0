/*
 * Shows the detail page for one product, identified by a goods sign passed in the launching
 * intent. initData reads that sign, sets up the collapsible image list and two view models, then
 * requests the product details. The details observer fills the banner, prices, sales count, title,
 * coupon block, shop name, validity dates and image list, and it also wires the exchange and buy
 * buttons. Those buttons open a prompt dialog, and dialog mode 1 asks the second view model for a
 * coupon; that view model's observer opens the returned url. initView fades the tab bar in as the
 * page scrolls, keeps the highlighted tab in step with the scroll position, and scrolls to a
 * section when its tab is tapped.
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
import com.telrozo.adapter.TelroZoImageAdapter
import com.telrozo.bean.JinDongCouponsBean
import com.telrozo.bean.PinDuoDuoCommodityDetails1Bean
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
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_pin_duo_duo_commodity_details_1.*

class PinDuoDuoCommodityDetails1Activity : BaseActivity() {

    // Stays empty when the intent carries no non-empty extra. It is sent as goods_sign in the
    // details request and is passed again to every coupon request.
    var getGoodsSign: String = ""
    var dravaRiaViewModel: DravaRiaViewModel? = null
    private var imageAdapter: TelroZoImageAdapter? = null
    private var pinDuoDuoViewModel: PinDuoDuoViewModel? = null
    // Holds the state the next arrow tap will apply, not the current one, because setArrowState
    // stores the negation of its argument. It starts true, so initData shows the list and leaves
    // false; the first tap then hides the list and stores true.
    private var isOpen: Boolean = true
    // This same list instance backs imageAdapter, so it is cleared and refilled in place and then
    // the adapter is notified.
    private val imageDataList: ArrayList<String> = arrayListOf()
    // Raw coupon amount from the last details response. The click handlers read it when tapped,
    // not when they are installed.
    private var getCouponMoney: String = ""

    companion object {
        /**
         * Nothing is launched when context is null. goodsSign defaults to empty.
         */
        fun startActivity(context: Context?, goodsSign: String = "") {
            val intent = Intent(context, PinDuoDuoCommodityDetails1Activity::class.java)
            intent.putExtra("goodsSign", goodsSign)
            context?.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pin_duo_duo_commodity_details_1
    }

    override fun initView() {
        // Both views start fully transparent, and the scroll listener fades them in.
        mTabLayout.alpha = 0f
        backImageView.alpha = 0f
        // The insertion order fixes tab positions 0, 1 and 2, which the scroll and tab listeners
        // rely on.
        arrayListOf("商品", "详情", "推荐").forEach {
            val newTab = mTabLayout.newTab().setText(it)
            mTabLayout.addTab(newTab)
        }
        // Runs after layout so the three heights are measured. The listeners read them again each
        // time they run, so later size changes from loaded content are reflected in the thresholds.
        mTabLayout.post {
            val mTabLayoutHeight = mTabLayout.height
            val commodityInfoLayoutHeight = commodityInfoLayout.height
            val commodityDetailsLayoutHeight = commodityDetailsLayout.height
            nestedScrollView?.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    v: NestedScrollView?,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    val mTabLayoutHeight = mTabLayout.height
                    val commodityInfoLayoutHeight = commodityInfoLayout.height
                    val commodityDetailsLayoutHeight = commodityDetailsLayout.height
                    LogHelper.i("data===", "===scrollY===" + scrollY)
                    // Fade fraction, clamped to 0..1. With commodityInfoLayout 900 px tall,
                    // scrollY 150 gives 0.5: tab bar and back icon at half opacity, main image at
                    // half. The fade is complete by scrollY 300, a third of the section.
                    var fl = scrollY * 3f / commodityInfoLayoutHeight
                    if (fl <= 0) {
                        fl = 0f
                    }
                    if (fl >= 1) {
                        fl = 1f
                    }
                    mTabLayout.alpha = fl
                    mainImageView.alpha = 1 - fl
                    backImageView.alpha = fl

                    // Section edges are moved up by the tab bar height because the bar covers the
                    // top of the content. With info 900, details 1500 and tab bar 100, tab 0 is
                    // highlighted below 800, tab 1 between 800 and 2300, and tab 2 above 2300. At
                    // exactly 800 or 2300 no branch matches and the highlight stays as it was.
                    val scrollThreshold = commodityInfoLayoutHeight - mTabLayoutHeight
                    if (scrollY < scrollThreshold) {
                        // setScrollPosition only moves the indicator. It does not select the tab,
                        // so the tab listener below does not scroll the page in response.
                        mTabLayout.setScrollPosition(0, 0f, true)
                    } else if (scrollY > scrollThreshold && scrollY < commodityInfoLayoutHeight + commodityDetailsLayoutHeight - mTabLayoutHeight) {
                        mTabLayout.setScrollPosition(1, 0f, true)
                    } else if (scrollY > commodityInfoLayoutHeight + commodityDetailsLayoutHeight - mTabLayoutHeight) {
                        mTabLayout.setScrollPosition(2, 0f, true)
                    }
                }
            })

            mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val mTabLayoutHeight = mTabLayout.height
                    val commodityInfoLayoutHeight = commodityInfoLayout.height
                    val commodityDetailsLayoutHeight = commodityDetailsLayout.height
                    when (tab?.position) {
                        0 -> {
                            // Position 0 returns the page to the very top.
                            nestedScrollView.smoothScrollTo(0, 0)
                        }

                        1 -> {
                            // The extra 5 px lands just past the strict threshold the scroll
                            // listener checks. For example 900 - 100 + 5 = 805, which is above
                            // 800, so the indicator settles on tab 1.
                            nestedScrollView.smoothScrollTo(0, commodityInfoLayoutHeight - mTabLayoutHeight + 5)
                        }

                        2 -> {
                            nestedScrollView.smoothScrollTo(
                                0,
                                commodityInfoLayoutHeight + commodityDetailsLayoutHeight - mTabLayoutHeight + 5
                            )
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                // Tapping the current tab scrolls to its section again.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    onTabSelected(tab)
                }

            })
        }
    }

    override fun setListener() {
        backLayout?.setOnClickListener {
            mBaseActivity().finish()
        }
        arrowRootLayout?.setOnClickListener {
            // Passes the pending state held in isOpen, which toggles the list.
            setArrowState(isOpen)
        }

        // Opens the main screen and closes this one.
        backHomeLayout?.setOnClickListener {
            MainActivity.startActivity(mBaseActivity())
            finish()
        }
    }

    override fun initData() {
        // The field keeps its empty default unless the extra is present and non-empty.
        if (!TextUtils.isEmpty(intent.getStringExtra("goodsSign"))) {
            getGoodsSign = intent.getStringExtra("goodsSign").toString()
        }

        // The view models are created before the request is sent, so dravaRiaViewModel is set
        // before any button handler can run.
        setArrowState(isOpen)
        initImageAdapter()
        initViewModel()

        pinDuoDuoViewModel?.requestCommodityDetails2(
            mBaseActivity(), ParamsHelper.getParams(
                hashMapOf(
                    "goods_sign" to getGoodsSign
                )
            )
        )
    }

    // One column, so each detail image gets a full-width row. The adapter is bound while the list
    // is still empty, and the details observer fills it later.
    private fun initImageAdapter() {
        imageRecyclerView?.initRecyclerView(
            mBaseActivity(),
            spanCount = 1
        )?.isFocusable = false
        imageAdapter = TelroZoImageAdapter(imageDataList)
        imageRecyclerView?.adapter = imageAdapter
        imageAdapter?.notifyDataSetChanged()
    }

    private fun initViewModel() {
        pinDuoDuoViewModel = ViewModelProvider(this).get(PinDuoDuoViewModel::class.java)
        pinDuoDuoViewModel?.requestCommodityDetails2Result()?.observe(this, {
            // Only errcode 1 or 200 counts as success. Any other code, or a null result, shows
            // errmsg and stops here.
            if (it?.errcode != 1 && it?.errcode != 200) {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
                return@observe
            }
            if (it?.data != null) {
                val data: PinDuoDuoCommodityDetails1Bean = it.data as PinDuoDuoCommodityDetails1Bean

                // The comma-separated image string feeds both the top banner and the detail image
                // list.
                val imageList = data.pdd_image.split(",")
                StringBannerHelper.initBanner(
                    mBaseActivity() as FragmentActivity,
                    bannerView,
                    imageList
                )
                commodityPriceView?.text = data.itemendprice
                commodityOldPrice?.text = "¥" + data.itemprice
                commodityOldPrice?.setUnderLine()

                // The sales count is shown in a red font inside the "已售…件" text.
                commoditySaleNumber?.text =
                    Html.fromHtml("已售<font color='#FC4324'>" + TelroZoHelper.getSaleNumber(data.itemsale) + "</font>件")
                commodityTitleView?.text = CommodityImageHelper.setCommodityLeftImage(
                    mBaseActivity(),
                    "1", data.goodsname
                )
                getCouponMoney = data.couponmoney
                commodityCouponText?.text = getCouponMoney
                // The coupon block is hidden when the amount is empty or not above zero, and shown
                // otherwise.
                if (TextUtils.isEmpty(getCouponMoney) || getCouponMoney.toDouble() <= 0) {
                    couponRootLayout.goneViews()
                } else {
                    commodityCouponText?.text = getCouponMoney
                    couponRootLayout.showViews()
                }
                shopNameView?.text = CommodityImageHelper.setCommodityLeftImage(
                    mBaseActivity(),
                    "1", data.shopname
                )
                // Both coupon timestamps are formatted by TimeHelper.timeYMD into a start-end
                // range.
                timeTextView?.text ="使用期限：" + TimeHelper.timeYMD(data.couponstarttime) + "-" + TimeHelper.timeYMD(data.couponendtime)

                imageDataList.clear()
                imageDataList.addAll(imageList)
                imageAdapter?.notifyDataSetChanged()

                // Each successful details result reinstalls this listener, replacing the previous
                // one. A non-numeric amount counts as 0.0 and leads to the getCouponStringOne
                // prompt; a positive amount is shown inside the prompt text.
                exchangeTextView?.setOnClickListener {
                    if ((getCouponMoney.toDoubleOrNull() ?: 0.0) > 0) {
                        CommonMsgPromptDialogHelper.commonMsgPromptDialog(
                            mBaseActivity(),
                            content = StringHelper.getCouponStringTwo(mBaseActivity()) + getCouponMoney + StringHelper.getCouponStringThree(
                                mBaseActivity()
                            ),
                            onDialogListener = { mode, _ ->
                                if (1 == mode) {
                                    // The request is sent only for dialog mode 1. The ?. makes it
                                    // a no-op while dravaRiaViewModel is null.
                                    dravaRiaViewModel?.requestPinDuoDuoCoupons2(mBaseActivity(), getGoodsSign)
                                }
                            })
                    } else {
                        CommonMsgPromptDialogHelper.commonMsgPromptDialog(mBaseActivity(),
                            content = StringHelper.getCouponStringOne(mBaseActivity()),
                            onDialogListener = { mode, _ ->
                                if (1 == mode) {
                                    dravaRiaViewModel?.requestPinDuoDuoCoupons2(mBaseActivity(), getGoodsSign)
                                }
                            })
                    }
                }

                // Behaves the same as the exchange button: the same two prompts and the same
                // coupon request on mode 1.
                buyTextView?.setOnClickListener {
                    if ((getCouponMoney.toDoubleOrNull() ?: 0.0) > 0) {
                        CommonMsgPromptDialogHelper.commonMsgPromptDialog(
                            mBaseActivity(),
                            content = StringHelper.getCouponStringTwo(mBaseActivity()) + getCouponMoney + StringHelper.getCouponStringThree(
                                mBaseActivity()
                            ),
                            onDialogListener = { mode, _ ->
                                if (1 == mode) {
                                    dravaRiaViewModel?.requestPinDuoDuoCoupons2(mBaseActivity(), getGoodsSign)
                                }
                            })
                    } else {
                        CommonMsgPromptDialogHelper.commonMsgPromptDialog(mBaseActivity(),
                            content = StringHelper.getCouponStringOne(mBaseActivity()),
                            onDialogListener = { mode, _ ->
                                if (1 == mode) {
                                    dravaRiaViewModel?.requestPinDuoDuoCoupons2(mBaseActivity(), getGoodsSign)
                                }
                            })
                    }
                }
            }
        })
        dravaRiaViewModel = ViewModelProvider(this).get(DravaRiaViewModel::class.java)
        // Coupon results use the same success codes. On success the returned url opens through
        // IntentHelper.openSystemWebView.
        dravaRiaViewModel?.requestPinDuoDuoCoupons2Result()?.observe(this, {
            if (it?.errcode != 1 && it?.errcode != 200) {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
                return@observe
            }
            if (it?.data != null) {
                val data = it.data as JinDongCouponsBean
                IntentHelper.openSystemWebView(mBaseActivity(), data.url)
            }
        })
    }

    // true shows the image list with the "收起" label and an up arrow; false hides it with "展开" and
    // a down arrow. The negated argument is stored for the next tap.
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

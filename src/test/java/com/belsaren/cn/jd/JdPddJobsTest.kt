/*
 * Exercises the JD and PDD shopping channels under Robolectric: the channel screen with its
 * category tabs, featured and category lists, elite and activity lists, item detail screens, shop
 * screens and the paths that open purchase links. A channel is reached the way the home tab
 * reaches it, by a common click from a bare host activity, and a tab's page is reached by moving
 * the ViewPager and laying the window out until that page's fragment resumes. Rows are tapped only
 * after the list is measured and laid out, so their view holders exist. Each job then reads the
 * extras of the started screen, the web-view URL or the ACTION_VIEW intent handed to the system,
 * and the last group covers prompts, result codes and error paths.
 */
package com.belsaren.cn.jd

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.base.bean.CommonClickBean
import com.base.utils.StringHelper
import com.belsaren.cn.AppTestSupport
import com.belsaren.cn.R
import com.braratra.activity.WebViewActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalrano.activity.DouYinActivity
import com.login.activity.AccountLoginActivity
import com.main.bean.EventParamsBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.telrozo.activity.JPDActivity
import com.telrozo.activity.JinDongCommodityDetails1Activity
import com.telrozo.activity.JinDongCommodityDetailsActivity
import com.telrozo.activity.JinDongCommodityListActivity
import com.telrozo.activity.JinDongCommodityShopActivity
import com.telrozo.activity.PinDuoDuoCommodityDetails1Activity
import com.telrozo.activity.PinDuoDuoCommodityDetailsActivity
import com.telrozo.activity.PinDuoDuoCommodityListActivity
import com.telrozo.activity.PinDuoDuoCommodityShopActivity
import com.telrozo.activity.TelroZoSearchActivity
import com.telrozo.bean.JinDongCommodityListBean
import com.telrozo.bean.PinDuoDuoCommodityListBean
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.fragment.JinDongAllFragment
import com.telrozo.fragment.JinDongOtherFragment
import com.telrozo.fragment.PinDuoDuoAllFragment
import com.telrozo.fragment.PinDuoDuoOtherFragment
import com.telrozo.utils.JDHelper
import com.utils.CommonClickHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JdPddJobsTest : AppTestSupport() {

    /** A plain screen to click from, as the home tab's buttons do. */
    private fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()


    /** Waits until the list's pull-to-refresh has settled, as a user waits before searching. */
    private fun Activity.refreshDone() = waitFor("refresh done") {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.None
    }

    /**
     * The channel's content is the fragment placed in frameLayout; if none is there the !! fails
     * the test.
     */
    private fun FragmentActivity.root(): Fragment = supportFragmentManager.findFragmentById(R.id.frameLayout)!!

    /**
     * Gives the window a fixed 1080 × 1920 size and lays it out; page calls this after changing
     * the current item and before waiting for that page's fragment.
     */
    private fun Activity.lay() {
        val decor = window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
    }

    private fun View.titles(): List<String> {
        // Answers an empty list while the pager has no adapter yet, so the waits on tab titles
        // keep polling instead of failing.
        val adapter = findViewById<ViewPager>(R.id.viewPager).adapter ?: return emptyList()
        return (0 until adapter.count).map { adapter.getPageTitle(it).toString() }
    }

    /**
     * The cast is unchecked, so a wrong T only fails when an element is used; the list returned is
     * the adapter's own data.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> RecyclerView.items(): List<T> = (adapter as BaseQuickAdapter<T, *>).data

    private fun RecyclerView.clickRow(position: Int) {
        // An unspecified height lets the list lay out all its rows, so a view holder exists for
        // any position, e.g. row 3 of the four PDD featured goods; a position with no holder fails
        // at the !!.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout(0, 0, 1080, measuredHeight)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun Dialog.text(id: Int): String = findViewById<TextView>(id).text.toString()

    private fun Dialog.confirm() = findViewById<View>(zennodex.hklm.top.R.id.confirmTextView).performClick()

    /** The coupon prompt texts the main screen saves from the server config (job A1). */
    private fun savedCouponTexts() {
        StringHelper.setCouponStringOne(app, "请确认是否要购买此商品")
        StringHelper.setCouponStringTwo(app, "确定领取")
        // The prompt with a coupon joins string two, the coupon value and string three, e.g. 确定领取
        // + 30 + 元优惠券并购买吗？ in g9; string one is the plain prompt used for goods without a coupon.
        StringHelper.setCouponStringThree(app, "元优惠券并购买吗？")
    }

    /** Waits for the app to hand a link to the system (browser or the platform's app). */
    private fun waitForView(): Intent {
        // Each poll drains started intents until it meets an ACTION_VIEW one, discarding any
        // others; found survives between polls, so a match seen once ends the wait.
        var found: Intent? = null
        waitFor("ACTION_VIEW") {
            var next = nextStarted()
            while (next != null && found == null) {
                if (next.action == Intent.ACTION_VIEW) found = next
                next = nextStarted()
            }
            found != null
        }
        return found!!
    }

    private fun channel(event: String): JPDActivity {
        // Event home_jd is labelled 京选, any other event 拼选.
        CommonClickHelper.commonClick(host(), CommonClickBean(if (event == "home_jd") "京选" else "拼选", event, EventParamsBean()))
        val screen = follow(JPDActivity::class.java)
        // Tabs arrive from the server, so the channel is returned only once its pager shows
        // titles.
        waitFor("tabs") { screen.root().requireView().titles().isNotEmpty() }
        return screen
    }

    private inline fun <reified T : Fragment> JPDActivity.page(index: Int): T {
        val pager = root().requireView().findViewById<ViewPager>(R.id.viewPager)
        pager.currentItem = index
        lay()
        // The child manager can hold several fragments of the same type; only a resumed one of
        // type T counts as the page now shown.
        waitFor("page $index") { root().childFragmentManager.fragments.any { it is T && it.isResumed } }
        return root().childFragmentManager.fragments.first { it is T && it.isResumed } as T
    }

    @Test
    fun g1_openJdChannelShowsCategoryTabs() {
        val screen = channel("home_jd")
        // JD shows a featured tab followed by two category tabs.
        assertEquals(listOf("精选", "手机数码", "家用电器"), screen.root().requireView().titles())
    }

    @Test
    fun g2_jdFeaturedListsItemsAndOpensDetails() {
        val screen = channel("home_jd")
        val page = screen.page<JinDongAllFragment>(0)
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The adapter is checked first because items casts it and would fail while it is still
        // null.
        waitFor("jd items") { list.adapter != null && list.items<TelroZoCommodityListBean>().size == 4 }
        list.clickRow(1)
        // Row 1 of the featured list is commodity 202.
        assertEquals("202", waitForStart(JinDongCommodityDetailsActivity::class.java).getStringExtra("commodityId"))
    }

    @Test
    fun g3_jdCategoryTabListsItsItems() {
        val screen = channel("home_jd")
        // Index 2 is the third tab, 家用电器, whose list holds 203 and 204.
        val page = screen.page<JinDongOtherFragment>(2)
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("category items") { list.items<TelroZoCommodityListBean>().isNotEmpty() }
        assertEquals(listOf("203", "204"), list.items<TelroZoCommodityListBean>().map { it.id })
        list.clickRow(0)
        assertEquals("203", waitForStart(JinDongCommodityDetailsActivity::class.java).getStringExtra("commodityId"))
    }

    @Test
    fun g6_jdEliteButtonOpensEliteListAndItemBySku() {
        val screen = channel("home_jd")
        val page = screen.page<JinDongAllFragment>(0)
        val buttons = page.requireView().findViewById<RecyclerView>(R.id.btnRecyclerView)
        // The JD featured page has four buttons, against five on the PDD page in g7.
        waitFor("buttons") { buttons.adapter!!.itemCount == 4 }
        buttons.clickRow(0)
        val elite = follow(JinDongCommodityListActivity::class.java)
        // The first button opens the elite list titled 秒杀; its rows are JinDongCommodityListBean,
        // keyed by skuid rather than id.
        assertEquals("秒杀", elite.root().requireView().text(R.id.centerTextView))
        val list = elite.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("elite items") { list.items<JinDongCommodityListBean>().isNotEmpty() }
        assertEquals(listOf("100201"), list.items<JinDongCommodityListBean>().map { it.skuid })
        list.clickRow(0)
        // Rows of the elite list open the by-sku details screen with a skuIds extra.
        assertEquals("100201", waitForStart(JinDongCommodityDetails1Activity::class.java).getStringExtra("skuIds"))
    }

    @Test
    fun g8_jdItemDetailsBuyOpensCouponLinkAndShop() {
        login()
        val screen = open(JinDongCommodityDetailsActivity::class.java, Intent().putExtra("commodityId", "201"))
        waitFor("details") { screen.text(R.id.commodityPriceView) == "1799.00" }
        assertTrue(screen.text(R.id.commodityTitleView).contains("5G智能手机 8+256G"))
        assertEquals("¥1999.00", screen.text(R.id.commodityOldPrice))
        val liked = screen.findViewById<RecyclerView>(R.id.likeRecyclerView)
        waitFor("you may like") { liked.items<TelroZoCommodityListBean>().isNotEmpty() }
        assertEquals(listOf("202"), liked.items<TelroZoCommodityListBean>().map { it.id })

        screen.click(R.id.buyTextView)
        val prompt = latestDialog()!!
        assertEquals("确定领取200元优惠券并购买吗？", prompt.text(zennodex.hklm.top.R.id.contentTextView))
        prompt.confirm()
        // For JD the coupon link opens in the in-app web view, while the PDD jobs hand their link
        // to the system as an ACTION_VIEW intent.
        assertEquals("https://item.example.com/jd/100201?coupon=200", waitForStart(WebViewActivity::class.java).getStringExtra("url"))

        // The wait on the arrow keeps the shop tap from coming before the shop row is shown.
        waitFor("shop row") { screen.findViewById<View>(R.id.arrowRightImage).visibility == View.VISIBLE }
        screen.click(R.id.shopRootLayout)
        val shop = waitForStart(JinDongCommodityShopActivity::class.java)
        // The shop screen receives the item's shop id and name as extras.
        assertEquals("2001", shop.getStringExtra("shopId"))
        assertEquals("京选自营店", shop.getStringExtra("shopName"))
    }

    @Test
    fun g9_jdItemBySkuBuyOpensShortLink() {
        savedCouponTexts()
        login()
        val screen = open(JinDongCommodityDetails1Activity::class.java, Intent().putExtra("skuIds", "100202"))
        waitFor("details") { screen.text(R.id.commodityPriceView) == "99.00" }
        assertTrue(screen.text(R.id.commodityTitleView).contains("无线充电宝10000mAh"))
        assertEquals("30", screen.text(R.id.commodityCouponText))
        // The validity line joins the coupon's start and end dates with a hyphen.
        assertEquals("使用期限：2024-01-01-2030-01-01", screen.text(R.id.timeTextView))

        screen.click(R.id.buyTextView)
        val prompt = latestDialog()!!
        assertEquals("确定领取30元优惠券并购买吗？", prompt.text(zennodex.hklm.top.R.id.contentTextView))
        prompt.confirm()
        // The by-sku screen buys through a short link rather than an item link with a coupon
        // parameter.
        assertEquals("https://u.example.com/jd202", waitForStart(WebViewActivity::class.java).getStringExtra("url"))
    }

    @Test
    fun g11_pddItemDetailsBuyOpensLinkAndShop() {
        login()
        val screen = open(PinDuoDuoCommodityDetailsActivity::class.java, Intent().putExtra("commodityId", "301"))
        waitFor("details") { screen.text(R.id.commodityPriceView) == "29.90" }
        assertTrue(screen.text(R.id.commodityTitleView).contains("新鲜苹果5斤装"))
        val liked = screen.findViewById<RecyclerView>(R.id.likeRecyclerView)
        waitFor("you may like") { liked.items<TelroZoCommodityListBean>().isNotEmpty() }
        assertEquals(listOf("302"), liked.items<TelroZoCommodityListBean>().map { it.id })

        screen.click(R.id.buyTextView)
        val prompt = latestDialog()!!
        assertEquals("确定领取10元优惠券并购买吗？", prompt.text(zennodex.hklm.top.R.id.contentTextView))
        prompt.confirm()
        // PDD hands the link to the system rather than to the web view, so it is found with
        // waitForView.
        assertEquals("https://item.example.com/pdd/520301?coupon=10", waitForView().dataString)

        waitFor("shop row") { screen.findViewById<View>(R.id.arrowRightImage).visibility == View.VISIBLE }
        screen.click(R.id.shopRootLayout)
        val shop = waitForStart(PinDuoDuoCommodityShopActivity::class.java)
        assertEquals("3001", shop.getStringExtra("shopId"))
        assertEquals("果园直供", shop.getStringExtra("shopName"))
    }

    @Test
    fun g12_pddItemByGoodsSignBuyOpensLink() {
        savedCouponTexts()
        login()
        // The goods sign c9_303 maps to item id 520303 in the served data, which the link carries.
        val screen = open(PinDuoDuoCommodityDetails1Activity::class.java, Intent().putExtra("goodsSign", "c9_303"))
        waitFor("details") { screen.text(R.id.commodityPriceView) == "39.90" }
        assertTrue(screen.text(R.id.commodityTitleView).contains("收纳箱三件套"))
        assertTrue(screen.text(R.id.shopNameView).contains("家居百货"))

        screen.click(R.id.buyTextView)
        latestDialog()!!.confirm()
        assertEquals("https://item.example.com/pdd/520303?coupon=10", waitForView().dataString)
    }

    @Test
    fun g4_pddFeaturedListsItemsAndOpensDetails() {
        val screen = channel("home_pdd")
        // PDD has its own tab titles, again a featured tab and two categories.
        assertEquals(listOf("精选", "食品", "百货"), screen.root().requireView().titles())
        val list = screen.page<PinDuoDuoAllFragment>(0).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("pdd items") { list.adapter != null && list.items<TelroZoCommodityListBean>().size == 4 }
        list.clickRow(3)
        assertEquals("304", waitForStart(PinDuoDuoCommodityDetailsActivity::class.java).getStringExtra("commodityId"))
    }

    @Test
    fun g5_pddCategoryTabListsItsItems() {
        val screen = channel("home_pdd")
        val list = screen.page<PinDuoDuoOtherFragment>(1).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("category items") { list.items<TelroZoCommodityListBean>().isNotEmpty() }
        assertEquals(listOf("301", "302"), list.items<TelroZoCommodityListBean>().map { it.id })
        list.clickRow(1)
        assertEquals("302", waitForStart(PinDuoDuoCommodityDetailsActivity::class.java).getStringExtra("commodityId"))
    }

    @Test
    fun g7_pddActivityButtonOpensActivityListAndItemByGoodsSign() {
        // 19 more items of the activity, 21 in all: two pages of 20
        server.add("items", (305..323).joinToString(",", "[", "]") { """{"platform": "pdd", "id": "$it", "itemid": "520$it", "goods_sign": "c9_$it", "itemtitle": "补贴好物$it",
            "itempic": "{base}/image/pic/item303.png", "itemprice": "19.90", "itemendprice": "9.90", "couponmoney": "10", "itemsale": "100", "shoptype": "1", "tags": ["7"], "label": []}""" })
        val screen = channel("home_pdd")
        val buttons = screen.page<PinDuoDuoAllFragment>(0).requireView().findViewById<RecyclerView>(R.id.btnRecyclerView)
        // The PDD featured page has five buttons; the first opens the 百亿补贴 activity list.
        waitFor("buttons") { buttons.adapter!!.itemCount == 5 }
        buttons.clickRow(0)
        val activityList = follow(PinDuoDuoCommodityListActivity::class.java)
        assertEquals("百亿补贴", activityList.root().requireView().text(R.id.centerTextView))
        val list = activityList.findViewById<RecyclerView>(R.id.recyclerView)
        // The activity holds c9_301, c9_303 and then 305 to 323, 2 + 19 = 21 goods, so the first
        // page ends at c9_322 and loading more adds c9_323.
        val signs = listOf("c9_301", "c9_303") + (305..323).map { "c9_$it" }
        waitFor("activity items") { list.items<PinDuoDuoCommodityListBean>().map { it.goods_sign } == signs.take(20) }
        // The refresh must have settled before autoLoadMore is issued for the second page.
        activityList.refreshDone()
        activityList.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        waitFor("second page") { list.items<PinDuoDuoCommodityListBean>().map { it.goods_sign } == signs }
        list.clickRow(1)
        // Row 1 is c9_303, and rows of this list open the by-goods-sign details screen.
        assertEquals("c9_303", waitForStart(PinDuoDuoCommodityDetails1Activity::class.java).getStringExtra("goodsSign"))
    }

    @Test
    fun g10_jdShopListsAndSearchesItsItems() {
        // A JD shop is opened with shopType 0, a PDD shop with shopType 1.
        val shop = open(JinDongCommodityShopActivity::class.java, Intent().putExtra("itemId", "100201").putExtra("shopId", "2001")
            .putExtra("shopType", "0").putExtra("shopName", "京选自营店"))
        val list = shop.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("shop items") { list.items<TelroZoCommodityListBean>().size == 2 }
        assertTrue(shop.text(R.id.shopNameView).contains("京选自营店"))
        shop.refreshDone()
        // An empty search gives a toast asking for goods in the shop, and the list stays as it is.
        shop.findViewById<EditText>(R.id.inputSearchView).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("搜索店铺内商品", latestToast())
        shop.type(R.id.inputSearchView, "充电")
        shop.click(R.id.searchTextView)
        // Searching the shop narrows its two goods to the one matching, 202.
        waitFor("search result") { list.items<TelroZoCommodityListBean>().map { it.id } == listOf("202") }
        list.clickRow(0)
        assertEquals("202", waitForStart(JinDongCommodityDetailsActivity::class.java).getStringExtra("commodityId"))
    }

    @Test
    fun g13_pddShopListsAndSearchesItsItems() {
        val shop = open(PinDuoDuoCommodityShopActivity::class.java, Intent().putExtra("itemId", "520301").putExtra("shopId", "3001")
            .putExtra("shopType", "1").putExtra("shopName", "果园直供"))
        val list = shop.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("shop items") { list.items<TelroZoCommodityListBean>().size == 2 }
        assertTrue(shop.text(R.id.shopNameView).contains("果园直供"))
        shop.refreshDone()
        shop.type(R.id.inputSearchView, "面包")
        shop.click(R.id.searchTextView)
        // Searching this PDD shop leaves only 302.
        waitFor("search result") { list.items<TelroZoCommodityListBean>().map { it.id } == listOf("302") }
        list.clickRow(0)
        assertEquals("302", waitForStart(PinDuoDuoCommodityDetailsActivity::class.java).getStringExtra("commodityId"))
    }

    // ---- rules, branches and error paths ----

    private fun popup(screen: JPDActivity): PopupWindow {
        // Tapping the title opens a popup window, which Robolectric's shadow application records
        // as its latest popup.
        screen.root().requireView().click(R.id.titleImageLayout)
        return shadowOf(app).latestPopupWindow!!
    }

    @Test
    fun g1_titlePopupSwitchesPlatformSearchTabAndOpensDouYin() {
        val screen = channel("home_jd")
        val view = screen.root().requireView()
        var menu = popup(screen)
        // On the JD channel, the JD entry is drawn in the main colour.
        assertEquals(ContextCompat.getColor(app, R.color.main_color), menu.contentView.findViewById<TextView>(R.id.jinDongTextView).currentTextColor)
        menu.contentView.findViewById<View>(R.id.pinDuoDuoTextView).performClick()
        waitFor("pdd tabs") { view.titles() == listOf("精选", "食品", "百货") }
        view.click(R.id.searchRootLayout)
        // After the switch to PDD the tabs change, and search opens on position 2.
        assertEquals(2, waitForStart(TelroZoSearchActivity::class.java).getIntExtra("currentPosition", 0))

        menu = popup(screen)
        assertEquals(ContextCompat.getColor(app, R.color.main_color), menu.contentView.findViewById<TextView>(R.id.pinDuoDuoTextView).currentTextColor)
        // Choosing 抖音 opens its own screen but leaves the channel on PDD: tabs and search position
        // stay as they were.
        menu.contentView.findViewById<View>(R.id.douYinTextView).performClick()
        waitForStart(DouYinActivity::class.java)
        assertEquals(listOf("精选", "食品", "百货"), view.titles())
        view.click(R.id.searchRootLayout)
        assertEquals(2, waitForStart(TelroZoSearchActivity::class.java).getIntExtra("currentPosition", 0))
    }

    @Test
    fun g8_keplerResultCodes() {
        val screen = host()
        val jd = JDHelper.getInstance()
        jd.openJDApp(screen, "领券", "yangkeduo://mobile.example.com/goods?id=1")
        val web = waitForStart(WebViewActivity::class.java)
        assertEquals("https://mobile.example.com/goods?id=1", web.getStringExtra("url"))
        assertEquals("领券", web.getStringExtra("title"))

        val url = "https://u.example.com/jd201"
        // Status -1100 gives a toast ending in the code and URL, 2 a protocol toast, and 4 a
        // white-list toast quoting the URL.
        jd.mOpenAppAction.onStatus(-1100, url)
        waitFor("net toast") { latestToast()?.endsWith(" ,code=-1100 ,url=$url") == true }
        jd.mOpenAppAction.onStatus(2, url)
        waitFor("scheme toast") { latestToast() == "呼起协议异常 ,code=2" }
        jd.mOpenAppAction.onStatus(4, url)
        waitFor("white list toast") { latestToast() == "url不在白名单，你可以手动打开以下链接地址：$url ,code=4" }
        // Statuses 0 and 1 are checked to start nothing; the wait whose condition already holds
        // comes before that check.
        jd.mOpenAppAction.onStatus(0, url)
        jd.mOpenAppAction.onStatus(1, url)
        waitFor { true }
        assertNull(nextStarted())
    }

    @Test
    fun g8_itemWithoutCouponAsksPlainlyAndCancelSendsNothing() {
        savedCouponTexts()
        login()
        // Item 204 has no coupon, so its prompt is the saved plain text, and cancel sends nothing.
        val screen = open(JinDongCommodityDetailsActivity::class.java, Intent().putExtra("commodityId", "204"))
        waitFor("details") { screen.text(R.id.commodityPriceView) == "89.00" }
        screen.click(R.id.buyTextView)
        val prompt = latestDialog()!!
        assertEquals("请确认是否要购买此商品", prompt.text(zennodex.hklm.top.R.id.contentTextView))
        prompt.findViewById<View>(R.id.cancelTextView).performClick()

        val bySku = open(JinDongCommodityDetails1Activity::class.java, Intent().putExtra("skuIds", "100204"))
        waitFor("details by sku") { bySku.text(R.id.commodityPriceView) == "89.00" }
        // The by-sku screen hides the coupon block for a good without a coupon and shows the same
        // plain prompt.
        assertEquals(View.GONE, bySku.findViewById<View>(R.id.couponRootLayout).visibility)
        bySku.click(R.id.buyTextView)
        assertEquals("请确认是否要购买此商品", latestDialog()!!.text(zennodex.hklm.top.R.id.contentTextView))
        waitFor { true }
        assertNull(nextStarted())
    }

    @Test
    fun g8_buyingSignedOutAsksToLogInAndUnknownItemSaysSo() {
        val screen = open(JinDongCommodityDetailsActivity::class.java, Intent().putExtra("commodityId", "201"))
        waitFor("details") { screen.text(R.id.commodityPriceView) == "1799.00" }
        // Signed out, confirming the buy prompt opens the login screen instead of a link.
        screen.click(R.id.buyTextView)
        latestDialog()!!.confirm()
        waitForStart(AccountLoginActivity::class.java)

        // Commodity 999 is not in the data, and the details screen reports it as missing.
        open(PinDuoDuoCommodityDetailsActivity::class.java, Intent().putExtra("commodityId", "999"))
        waitFor("unknown item toast") { latestToast() == "商品不存在" }
    }
}

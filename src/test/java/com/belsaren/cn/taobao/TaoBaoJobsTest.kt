/*
 * Robolectric tests for item details, a shop, category trees, themed lists, flash sale, claimed
 * vouchers and a picture promo. Most screens are reached through homeButton, which passes a
 * CommonClickBean to CommonClickHelper.commonClick with a fresh MainActivity and then follows the
 * activity it starts, so each test goes through the same event routing as the main screen's
 * buttons. Lists are read through ids, which assumes every row is a TelroZoCommodityListBean.
 * Waits after a tap use waitShown, so every pull-to-refresh layout in the window is idle before
 * the next tap. Taps that leave the screen are checked through the intent each one starts.
 */
package com.belsaren.cn.taobao

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.bean.CommonClickBean
import com.belsaren.cn.AppTestSupport
import com.belsaren.cn.R
import com.braratra.activity.WebViewActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalrano.activity.DouYinCommodityDetailsActivity
import com.dorreria.TelroZoViewModel
import com.dravaria.viewmodel.DravaRiaViewModel
import com.main.activity.MainActivity
import com.main.bean.EventParamsBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.telrozo.activity.ClassificationListActivity
import com.telrozo.activity.DeductionOrderActivity
import com.telrozo.activity.FangShaiActivity
import com.telrozo.activity.FlashSaleActivity
import com.telrozo.activity.GoodCommodityRecommendActivity
import com.telrozo.activity.JinDongCommodityDetails1Activity
import com.telrozo.activity.ManyPictureActivity
import com.telrozo.activity.PinDuoDuoCommodityDetailsActivity
import com.telrozo.activity.TaoBaoClassificationListActivity
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.activity.TelroZoCommodityListActivity
import com.telrozo.activity.TelroZoCommodityShopActivity
import com.telrozo.activity.TelroZoSearchActivity
import com.telrozo.activity.XinPinActivity
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.bean.TelroZoFlashSaleTitleBean
import com.telrozo.bean.VoucherCollectionRecordBean
import com.utils.CommonClickHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs E1–E11: Taobao items, shop, category lists and trees, theme lists, flash sale, vouchers, picture promo. */
@RunWith(RobolectricTestRunner::class)
class TaoBaoJobsTest : AppTestSupport() {

    /**
     * Opens the details screen with only the id extra. Tests then wait on the price text, which is
     * filled once the item has loaded.
     */
    private fun details(id: String) =
        open(TelroZoCommodityDetailsActivity::class.java, Intent().putExtra("id", id))

    /** Taps a button of the main screen with the server's event, as the home and centre button groups do. */
    private fun <T : Activity> homeButton(title: String, event: String, cls: Class<T>, params: EventParamsBean = EventParamsBean()): T {
        // A new MainActivity is opened on every call and used only as the context for commonClick.
        CommonClickHelper.commonClick(open(MainActivity::class.java), CommonClickBean(title, event, params))
        // follow returns the activity of type cls that the click started.
        return follow(cls)
    }


    /** As [waitOn], and until the screen's pull-to-refresh has settled (a tap while it is finishing starts no refresh). */
    private fun Activity.waitShown(what: String, done: () -> Boolean) = waitFor(what) { done() && refreshIdle() }

    /**
     * Checks every refresh layout in the window, not just one id, because on hosted screens the
     * layout can sit inside a fragment's view.
     */
    private fun Activity.refreshIdle(): Boolean {
        // Walks the whole view tree depth first, listing each ViewGroup and then all its
        // descendants.
        fun View.all(): List<View> = if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).all() } else listOf(this)
        // all on an empty list is true, so a screen with no SmartRefreshLayout counts as idle.
        return window.decorView.all().filterIsInstance<SmartRefreshLayout>().all { it.state == RefreshState.None }
    }

    /** A text of the root fragment the screen hosts (the host's own title bar is hidden). */
    private fun Activity.pageText(id: Int) = (this as AppCompatActivity).supportFragmentManager.fragments.first().requireView().text(id)

    private fun Activity.list(id: Int): RecyclerView = findViewById(id)


    /**
     * Throws ClassCastException if any row is not a TelroZoCommodityListBean, which is why the
     * voucher and flash-slot lists are read through their own bean types below.
     */
    private fun RecyclerView.ids(): List<String> =
        (adapter as BaseQuickAdapter<*, *>).data.map { (it as TelroZoCommodityListBean).id }

    /**
     * Waits for the next TelroZoCommodityDetailsActivity to start and returns its id extra.
     */
    private fun startedDetailsId() = waitForStart(TelroZoCommodityDetailsActivity::class.java).getStringExtra("id")

    @Test
    fun e1_viewTaoBaoItemAndBuyThroughCouponLink() {
        login()
        val screen = details("101")
        // A price text of 149.00 signals that the details have arrived.
        waitFor("details") { screen.text(R.id.commodityPriceView) == "149.00" }
        assertTrue(screen.text(R.id.commodityTitleView).contains("岚溪法式碎花连衣裙"))
        assertEquals("50", screen.text(R.id.commodityCouponText))
        assertEquals("岚溪", screen.text(R.id.brandNameText))
        assertEquals("描述 4.9", screen.text(R.id.describeTextView))
        // Ranking and liked items fill separately from the details, so they get their own wait.
        waitFor("ranking and likes") {
            screen.text(R.id.rankingTextView).isNotEmpty() && screen.list(R.id.likeRecyclerView).adapter!!.itemCount == 1
        }
        assertEquals("女装实时榜第3名", screen.text(R.id.rankingTextView))

        // With a coupon, the buy tap shows a confirm dialog that names the coupon amount;
        // confirming opens WebViewActivity with a url that carries coupon=50.
        screen.click(R.id.buyTextView)
        val dialog = latestDialog()!!
        assertEquals("确定领取50元优惠券并购买吗？", dialog.findViewById<TextView>(zennodex.hklm.top.R.id.contentTextView).text.toString())
        dialog.findViewById<View>(zennodex.hklm.top.R.id.confirmTextView).performClick()
        val web = waitForStart(WebViewActivity::class.java)
        assertEquals("https://item.example.com/tb/610000101?coupon=50", web.getStringExtra("url"))
    }

    @Test
    fun e2_browseAndSearchTaoBaoShop() {
        login()
        val item = details("103")
        // A click listener on shopRootLayout is the signal that the shop info has loaded.
        waitFor("shop info") { item.findViewById<View>(R.id.shopRootLayout).hasOnClickListeners() }
        item.click(R.id.shopRootLayout)
        val shop = follow(TelroZoCommodityShopActivity::class.java)
        val list = shop.list(R.id.recyclerView)
        // The shop lists three items whose title icons differ by row; 103 is the only one with the
        // commodity_icon_tianmao icon.
        shop.waitShown("shop items") { list.adapter!!.itemCount == 3 }
        assertTrue(shop.text(R.id.shopNameView).contains("木野小铺"))
        assertEquals(listOf("102", "103", "104"), list.ids())
        assertEquals(listOf(R.mipmap.commodity_icon_taobao, R.mipmap.commodity_icon_tianmao, R.mipmap.commodity_icon_taobao),
            (0..2).map { list.row(it).titleIcon() })

        // Searching inside the shop narrows the same list to 103.
        shop.type(R.id.inputSearchView, "坚果")
        shop.click(R.id.searchTextView)
        waitFor("search in shop") { list.ids() == listOf("103") }
        list.row(0).performClick()
        assertEquals("103", startedDetailsId())
    }

    @Test
    fun e4_browseTaoBaoCategoryTree() {
        login()
        // The home_fenlei event routes to the category tree screen.
        val tree = homeButton("分类", "home_fenlei", TaoBaoClassificationListActivity::class.java)
        val titles = tree.list(R.id.titleRecyclerView)
        val rows = tree.list(R.id.listRecyclerView)
        waitFor("category tree") { titles.adapter!!.itemCount == 3 }
        // Tapping title 1 fills the right-hand list, whose row 0 holds a nested grid with an id
        // from zennodex.hklm.top.R.
        titles.row(1).performClick()
        val grid = rows.row(0).findViewById<RecyclerView>(zennodex.hklm.top.R.id.recyclerView)
        assertEquals("美食", rows.row(0).text(R.id.titleTextView))
        assertEquals("茶饮", grid.row(1).text(R.id.titleTextView))
        // Grid row 1 starts the list screen with the title, sonCategory 202 and categoryId 2 as
        // extras.
        grid.row(1).performClick()
        val started = waitForStart(TelroZoCommodityListActivity::class.java)
        assertEquals("茶饮", started.getStringExtra("title"))
        assertEquals("202", started.getStringExtra("sonCategory"))
        assertEquals("2", started.getStringExtra("categoryId"))

        // The search area at the top of the tree starts the search screen.
        tree.click(R.id.searchRootLayout)
        waitForStart(TelroZoSearchActivity::class.java)
    }

    @Test
    fun e5_browseSuperCategoryTree() {
        login()
        val tree = homeButton("超级分类", "home_superfenlei", ClassificationListActivity::class.java)
        val titles = tree.list(R.id.titleRecyclerView)
        val rows = tree.list(R.id.listRecyclerView)
        waitFor("super categories") { titles.adapter!!.itemCount == 3 }
        // Title 2 leads to a third level: the first cell of the nested list opens the list screen,
        // which then shows 105 only.
        titles.row(2).performClick()
        assertEquals("数码", rows.row(0).text(R.id.titleTextView))
        rows.row(0).findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        val list = follow(TelroZoCommodityListActivity::class.java)
        assertEquals("耳机", list.text(R.id.centerTextView))
        waitFor("items of the third level") { list.list(R.id.recyclerView).ids() == listOf("105") }

        tree.click(R.id.searchRootLayout)
        waitForStart(TelroZoSearchActivity::class.java)
    }

    @Test
    fun e6_goodGoodsRecommendations() {
        login()
        val screen = homeButton("好货专场", "home_hhzc", GoodCommodityRecommendActivity::class.java)
        assertEquals("好货专场", screen.pageText(R.id.centerTextView))
        val list = screen.list(R.id.recyclerView)
        // home_hhzc opens six recommendations; row 0 is 103 and opens its details.
        waitFor("recommendations") { list.adapter!!.itemCount == 6 }
        assertEquals("103", list.ids()[0])
        list.row(0).performClick()
        assertEquals("103", startedDetailsId())
    }

    @Test
    fun e7_newProducts() {
        login()
        val screen = homeButton("新品首推", "home_xpst", XinPinActivity::class.java)
        assertEquals("新品首推", screen.pageText(R.id.centerTextView))
        val list = screen.list(R.id.recyclerView)
        waitFor("new products") { list.ids() == listOf("101", "103", "105") }
        // Row 2 is 105, the last of the three new products.
        list.row(2).performClick()
        assertEquals("105", startedDetailsId())
    }

    @Test
    fun e8_sunCareTheme() {
        login()
        val screen = homeButton("防晒专区", "home_fsdzz", FangShaiActivity::class.java)
        val list = screen.list(R.id.recyclerView)
        waitFor("sun-care items") { list.ids() == listOf("102", "104") }
        // Row 1 is 104, the second sun-care item.
        list.row(1).performClick()
        assertEquals("104", startedDetailsId())
    }

    @Test
    fun e9_flashSaleByTimeSlot() {
        login()
        val screen = homeButton("限时抢购", "home_xsqg", FlashSaleActivity::class.java)
        val slots = screen.list(R.id.titleRecyclerView)
        val list = screen.list(R.id.listRecyclerView)
        // The slot beans are read as soon as the screen opens. map keeps the adapter's own bean
        // objects, so isChecked read later reflects taps.
        val slotBeans = (slots.adapter as BaseQuickAdapter<*, *>).data.map { it as TelroZoFlashSaleTitleBean }
        // Fourteen slots with exactly one checked; single throws if none or more than one is
        // checked.
        assertEquals(14, slotBeans.size)
        val current = slotBeans.single { it.isChecked }
        assertEquals("疯抢中", current.statusTitle)
        // Items repeat every five hourType values: hourType 7 gives (7 - 1) % 5 = 1, so 101 and
        // 103 are expected.
        val bySlot = listOf(listOf("106"), listOf("101", "103"), listOf("102"), listOf("104"), listOf("105"))
        waitFor("items of the current slot") { list.ids() == bySlot[(current.hourType - 1) % 5] }

        // Tapping slot 1 moves the check onto its bean and loads that slot's items.
        slots.row(1).performClick()
        assertTrue(slotBeans[1].isChecked)
        waitFor("items of yesterday's 10:00 slot") { list.ids() == listOf("101", "103") }
        list.row(1).performClick()
        assertEquals("103", startedDetailsId())
    }

    @Test
    fun e10_claimedVouchersOpenTheirItems() {
        login()
        // Buying 105 and confirming claims its voucher, which puts one row into the deduction
        // order list.
        val item = details("105")
        waitFor("details") { item.text(R.id.commodityPriceView) == "299.00" }
        item.click(R.id.buyTextView)
        latestDialog()!!.findViewById<View>(zennodex.hklm.top.R.id.confirmTextView).performClick()
        waitForStart(WebViewActivity::class.java)

        // center_dikoudingdan opens the deduction order screen.
        val screen = homeButton("抵扣订单", "center_dikoudingdan", DeductionOrderActivity::class.java)
        assertEquals("抵扣订单", screen.text(R.id.centerTextView))
        val list = screen.list(R.id.recyclerView)
        screen.waitShown("claimed vouchers") { list.adapter!!.itemCount == 1 }
        // A pull-up must leave the count at 1; the always-true wait only lets the load finish.
        screen.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        screen.waitShown("pull-up over") { true }
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.row(0)
        assertEquals("声澜降噪蓝牙耳机", row.text(R.id.commodityTitleView))
        // Rows show the original and the discounted price texts, and a tap opens the details of
        // 105.
        assertEquals("原价：399.00", row.text(R.id.commodityOldPrice))
        assertEquals("已折扣：299.00", row.text(R.id.commodityCouponPrice))
        row.performClick()
        assertEquals("105", startedDetailsId())
    }

    @Test
    fun e11_multiPicturePromoOpensBrowser() {
        // These params feed the two promo pictures; this test does no login.
        val params = EventParamsBean().apply {
            picture_img_1 = "static/picture/p1.png"
            picture_url_1 = "https://www.example.com/p1"
            picture_img_2 = "static/picture/p2.png"
            picture_url_2 = "https://www.example.com/p2"
        }
        // The event string is used exactly as given, including its space.
        val screen = homeButton("多图推广", "tk_ manypicture", ManyPictureActivity::class.java, params)
        assertEquals("多图推广", screen.text(R.id.centerTextView))
        val list = screen.list(R.id.recyclerView)
        assertEquals(2, list.adapter!!.itemCount)
        // Row 1 opens picture_url_2 with ACTION_VIEW rather than an in-app screen, so nextStarted
        // is read instead of waitForStart.
        list.row(1).performClick()
        val view = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://www.example.com/p2", view.dataString)
    }

    @Test
    fun itemWithoutCouponAsksForPlainPurchase() {
        login()
        val screen = details("104")
        waitFor("details") { screen.text(R.id.commodityPriceView) == "69.00" }
        // Item 104 has neither coupon nor brand, so both layouts are GONE and the buy dialog asks
        // a plain confirmation.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.couponRootLayout).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.brandRootLayout).visibility)
        waitFor("ranking") { screen.text(R.id.rankingTextView) == "美食实时榜第6名" }

        screen.click(R.id.buyTextView)
        assertEquals("请确认是否要购买此商品", latestDialog()!!.findViewById<TextView>(zennodex.hklm.top.R.id.contentTextView).text.toString())
        // Cancelling starts nothing.
        latestDialog()!!.findViewById<View>(R.id.cancelTextView).performClick()
        assertEquals(null, nextStarted())

        // The exchange button, once confirmed, opens the plain item url with no coupon parameter.
        screen.click(R.id.exchangeTextView)
        latestDialog()!!.findViewById<View>(zennodex.hklm.top.R.id.confirmTextView).performClick()
        assertEquals("https://item.example.com/tb/610000104", waitForStart(WebViewActivity::class.java).getStringExtra("url"))
    }

    @Test
    fun shopSearchWithoutKeywordHints() {
        login()
        // Opens the shop directly with itemId, shopId, shopType and shopName extras instead of
        // going through an item.
        val shop = open(TelroZoCommodityShopActivity::class.java, Intent().putExtra("itemId", "610000103")
            .putExtra("shopId", "1002").putExtra("shopType", "B").putExtra("shopName", "木野小铺"))
        val list = shop.list(R.id.recyclerView)
        shop.waitShown("shop items") { list.adapter!!.itemCount == 3 }
        // With the input empty, the keyboard action and the button each show their own toast, and
        // the list keeps its three rows.
        shop.findViewById<android.widget.EditText>(R.id.inputSearchView).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        assertEquals("搜索店铺内商品", latestToast())
        shop.click(R.id.searchTextView)
        assertEquals("请输入商品名称", latestToast())
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun e3_categoryListSortsFiltersAndOpensItem() {
        login()
        // The companion startActivity is given only the main screen; with it the list shows all
        // six items.
        TelroZoCommodityListActivity.startActivity(open(MainActivity::class.java))
        val screen = follow(TelroZoCommodityListActivity::class.java)
        assertEquals("分类", screen.text(R.id.centerTextView))
        val list = screen.list(R.id.recyclerView)
        val chips = screen.list(R.id.paramsChoiceRecyclerView)
        screen.waitShown("all items") { list.ids() == listOf("101", "102", "103", "104", "105", "106") }
        // The second choice sorts by sales, and the third choice toggles price order on each tap,
        // rising first and falling second.
        screen.click(R.id.choiceLayoutTwo)
        screen.waitShown("by sales") { list.ids() == listOf("103", "101", "106", "102", "105", "104") }
        screen.click(R.id.choiceLayoutThree)
        screen.waitShown("by price, rising") { list.ids() == listOf("106", "102", "103", "104", "101", "105") }
        screen.click(R.id.choiceLayoutThree)
        screen.waitShown("by price, falling") { list.ids() == listOf("105", "101", "103", "104", "102", "106") }
        // Chips stack: 0 drops 104, 2 then drops 102, and 3 then drops 103, while the falling
        // price order is kept throughout.
        chips.row(0).performClick()
        screen.waitShown("with coupon") { list.ids() == listOf("105", "101", "103", "102", "106") }
        chips.row(2).performClick()
        screen.waitShown("Tmall with coupon") { list.ids() == listOf("105", "101", "103", "106") }
        chips.row(3).performClick()
        waitFor("Tmall brands with coupon") { list.ids() == listOf("105", "101", "106") }
        list.row(1).performClick()
        assertEquals("101", startedDetailsId())
    }

    @Test
    fun claimedVouchersOfEachPlatformOpenTheirOwnScreens() {
        login()
        val main = open(MainActivity::class.java)
        // Requests voucher links on DravaRiaViewModel for three other platforms; each wait ends
        // when the matching LiveData holds a value.
        val links = ViewModelProvider(main)[DravaRiaViewModel::class.java]
        links.requestJinDongCoupons2(main, "100201")
        waitFor("JD voucher") { links.requestJinDongCoupons2Result().value != null }
        links.requestPinDuoDuoCoupons(main, "303")
        waitFor("PDD voucher") { links.requestPinDuoDuoCouponsResult().value != null }
        links.requestDouYinCommodity(main, "3500000401")
        waitFor("DouYin voucher") { links.requestDouYiCommodityResult().value != null }

        // The deduction list then holds the three vouchers with types dy, pdd, jd, the reverse of
        // the request order.
        CommonClickHelper.commonClick(main, CommonClickBean("抵扣订单", "center_dikoudingdan", EventParamsBean()))
        val screen = follow(DeductionOrderActivity::class.java)
        val list = screen.list(R.id.recyclerView)
        waitFor("three vouchers") { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("dy", "pdd", "jd"), (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as VoucherCollectionRecordBean).type })
        // Each row starts the detail screen for its type, using commodityId or skuIds as the extra
        // name.
        list.row(0).performClick()
        assertEquals("401", waitForStart(DouYinCommodityDetailsActivity::class.java).getStringExtra("commodityId"))
        list.row(1).performClick()
        assertEquals("303", waitForStart(PinDuoDuoCommodityDetailsActivity::class.java).getStringExtra("commodityId"))
        list.row(2).performClick()
        assertEquals("100201", waitForStart(JinDongCommodityDetails1Activity::class.java).getStringExtra("skuIds"))
    }

    @Test
    fun goodGoodsLoadMoreAsksForTheNextPage() {
        login()
        // 15 more Taobao items, the least sold, 21 in all: two pages of 20
        val added = (107..121).map { "$it" }
        // The expected list appends the added ids after the six existing ones in sales order;
        // take(20) leaves out 121, which must arrive with the second page.
        server.add("items", added.joinToString(",", "[", "]") { """{"platform": "tb", "id": "$it", "itemid": "610000$it", "itemtitle": "好货$it", "itemsale": "0"}""" })
        val screen = homeButton("好货专场", "home_hhzc", GoodCommodityRecommendActivity::class.java)
        val list = screen.list(R.id.recyclerView)
        val ids = listOf("103", "101", "106", "102", "105", "104") + added
        screen.waitShown("first page") { list.ids() == ids.take(20) }
        // autoLoadMore must report that it started a load; the following wait requires all 21 ids.
        assertTrue(screen.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore())
        screen.waitShown("second page appended") { list.ids() == ids }
    }

    @Test
    fun tomorrowsFlashSlotShowsItsStartTime() {
        login()
        val screen = homeButton("限时抢购", "home_xsqg", FlashSaleActivity::class.java)
        val slots = screen.list(R.id.titleRecyclerView)
        val list = screen.list(R.id.listRecyclerView)
        // ViewModelProvider on the same fragment and class returns the instance that fragment
        // already holds, so the flash-sale result it receives can be watched here.
        val flashSale = ViewModelProvider(screen.supportFragmentManager.fragments.first())[TelroZoViewModel::class.java]
        // The tap on slot 11 waits until the opening slot's answer has arrived.
        waitFor("the current slot's answer") { flashSale.requestFlashSaleResult().value != null }
        slots.row(11).performClick()
        waitFor("items of tomorrow's 12:00 slot") { list.ids() == listOf("102") }
        val row = list.row(0)
        // A slot that has not started yet shows its start time and the second bottom layout, with
        // the first one hidden.
        assertEquals("明日12:00准时开抢", row.text(zennodex.hklm.top.R.id.timeTextView))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.bottomLayoutTwo).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.bottomLayoutOne).visibility)
    }
}

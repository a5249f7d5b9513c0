/*
 * Drives the gold-coin shop screens end to end under Robolectric and checks what they show against
 * the served test data. The exchange centre is reached as the home tab reaches it, by a common
 * click with the goldshop event from a bare host activity, while detail screens are opened
 * directly with an itemId extra. Each job taps through the real views and then checks the extras
 * of the screen that was started, or fetches the page the web view was handed and checks its text.
 * Several jobs rely on the item ids in the data: 1 is 不锈钢保温杯500ml, 2 is 抽纸6包装, 3 is 数据线三合一 and 4
 * is 手机支架.
 */
package com.belsaren.cn.goldshop

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.base.bean.CommonClickBean
import com.belsaren.cn.AppTestSupport
import com.belsaren.cn.R
import com.braratra.activity.WebViewActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.main.bean.EventParamsBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.utils.CommonClickHelper
import com.zenrilix.activity.ZenriLixActivity
import com.zenrilix.activity.ZenriLixCommodityListActivity
import com.zenrilix.activity.ZenriLixDetailsActivity
import com.zenrilix.activity.ZenriLixFlashSaleActivity
import com.zenrilix.activity.ZenriLixOrderActivity
import com.zenrilix.activity.ZenriLixRecommendActivity
import com.zenrilix.activity.ZenriLixSearchActivity
import com.zenrilix.activity.ZenriLixSearchResultActivity
import com.zenrilix.bean.ExchangeListBean
import com.zenrilix.bean.ZenriLixCommodityListBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class GoldShopJobsTest : AppTestSupport() {


    /**
     * Casts the RecyclerView's adapter to BaseQuickAdapter so its backing data list can be read; a
     * missing view or an adapter of another type fails the test at this line.
     */
    private fun View.list(id: Int = R.id.recyclerView): BaseQuickAdapter<*, *> =
        findViewById<RecyclerView>(id).adapter as BaseQuickAdapter<*, *>

    /**
     * Searches from the window's decor view, so lists inside fragments are found as well as those
     * in the activity's own layout.
     */
    private fun Activity.list(id: Int = R.id.recyclerView) = window.decorView.list(id)


    /**
     * Gives the row view at an adapter position of the chosen list, so a job can tap it or read
     * its children.
     */
    private fun Activity.row(position: Int, id: Int = R.id.recyclerView) = findViewById<RecyclerView>(id).row(position)

    /** The list is shown and its pull-to-refresh has settled, so the next tap can refresh again. */
    private fun Activity.shows(names: List<String>) =
        names(list()) == names && findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.None

    /**
     * Treats every entry as a ZenriLixCommodityListBean, so a list of any other bean fails with a
     * cast error; comparing the result checks both the content and the order.
     */
    private fun names(adapter: BaseQuickAdapter<*, *>) = adapter.data.map { (it as ZenriLixCommodityListBean).name }

    /** The page a web-view screen would show. */
    private fun page(url: String) = URL(url).readText()

    /**
     * Reaches the centre as a home button would: a plain activity issues the common click, and
     * follow gives back the ZenriLixActivity that click started.
     */
    private fun exchangeCentre(): ZenriLixActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CommonClickHelper.commonClick(host, CommonClickBean("兑换中心", "goldshop", EventParamsBean()))
        return follow(ZenriLixActivity::class.java)
    }

    private fun details(itemId: String): ZenriLixDetailsActivity {
        val screen = open(ZenriLixDetailsActivity::class.java, Intent().putExtra("showBack", "show").putExtra("itemId", itemId))
        // The title text stays empty until the item has loaded, so waiting on it keeps later reads
        // from seeing a blank screen.
        waitFor("item $itemId") { screen.text(R.id.commodityTitleText).isNotEmpty() }
        return screen
    }

    /** Taps the exchange button and confirms the price prompt. */
    private fun confirmPrompt(): String {
        // Fails at once if no dialog is showing. The message is read before the confirm tap so
        // callers can check the price it quoted, e.g. "金币 50" for item 2.
        val prompt = latestDialog()!!
        val text = prompt.findViewById<TextView>(zennodex.hklm.top.R.id.contentTextView).text.toString()
        prompt.findViewById<View>(zennodex.hklm.top.R.id.confirmTextView).performClick()
        return text
    }

    @Test
    fun k1_exchangeCentreLoadsAndLeadsOn() {
        login()
        val screen = exchangeCentre()
        // The centre's title sits in its first fragment's view, not in the activity's own layout.
        assertEquals("兑换中心", screen.supportFragmentManager.fragments[0].requireView().text(R.id.centerTextView))
        // Both lists fill asynchronously, so four goods in the grid and two category buttons must
        // be present before anything is read.
        waitFor("centre") { screen.list().data.size == 4 && screen.list(R.id.btnRecyclerView).data.size == 2 }
        assertEquals(listOf("手机支架", "数据线三合一", "抽纸6包装", "不锈钢保温杯500ml"), names(screen.list()))
        // Only the third slot is waited on; the first two are then read directly.
        waitFor("flash slots") { screen.text(R.id.limitTimeThree) == "20:00" }
        assertEquals("10:00", screen.text(R.id.limitTimeOne))
        assertEquals("15:00", screen.text(R.id.limitTimeTwo))
        assertEquals(listOf("不锈钢保温杯500ml"), names(screen.list(R.id.flashSaleCommodityRecyclerView)))
        val left = screen.row(0, R.id.flashSaleCommodityRecyclerView).findViewById<View>(R.id.linearLayoutTwo)
        // The flash-sale row's left part must carry a layout weight of 50 / 60 ≈ 0.833, compared
        // to within 0.001.
        assertEquals(50f / 60f, (left.layoutParams as LinearLayout.LayoutParams).weight, 0.001f)

        // The first category button carries title 生活日用 and classId 1; the first grid row is 手机支架,
        // so its details open with item id 4.
        screen.row(0, R.id.btnRecyclerView).performClick()
        val list = waitForStart(ZenriLixCommodityListActivity::class.java)
        assertEquals("生活日用", list.getStringExtra("title"))
        assertEquals("1", list.getStringExtra("classId"))
        screen.row(0).performClick()
        assertEquals("4", waitForStart(ZenriLixDetailsActivity::class.java).getStringExtra("itemId"))
        screen.click(R.id.rightRootLayout)
        waitForStart(ZenriLixSearchActivity::class.java)
        screen.click(R.id.flashSaleMore)
        // The flash-sale screen receives the list as a serializable extra with three entries, the
        // same three goods k5 finds on that screen.
        assertEquals(3, (waitForStart(ZenriLixFlashSaleActivity::class.java).getSerializableExtra("list") as ArrayList<*>).size)
        // The column header has no click listener until its data has arrived, so a tap before that
        // would start nothing.
        waitFor("column") { screen.findViewById<View>(R.id.commodityBannerMoreOne).hasOnClickListeners() }
        screen.click(R.id.commodityBannerMoreOne)
        assertEquals("精选兑换", waitForStart(ZenriLixRecommendActivity::class.java).getStringExtra("title"))
    }

    @Test
    fun k1_sortTogglesReorderTheGrid() {
        login()
        val screen = exchangeCentre()
        waitFor("centre") { screen.shows(listOf("手机支架", "数据线三合一", "抽纸6包装", "不锈钢保温杯500ml")) }
        // A second tap on the same toggle reverses its direction. The price order agrees with
        // prices seen in the k2 jobs: 抽纸6包装 at 50, 数据线三合一 at 120 and 不锈钢保温杯500ml at 360.0 / 2 =
        // 180 each.
        screen.click(R.id.choiceLayoutTwo)
        waitFor("by price, low first") { screen.shows(listOf("抽纸6包装", "手机支架", "数据线三合一", "不锈钢保温杯500ml")) }
        screen.click(R.id.choiceLayoutTwo)
        waitFor("by price, high first") { screen.shows(listOf("不锈钢保温杯500ml", "数据线三合一", "手机支架", "抽纸6包装")) }
        // The sales order agrees with the counts on the detail screens: 数据线三合一 18, 手机支架 40 and
        // 抽纸6包装 60, with 不锈钢保温杯500ml coming first when the fewest-sold lead.
        screen.click(R.id.choiceLayoutThree)
        waitFor("by sales, fewest first") { screen.shows(listOf("不锈钢保温杯500ml", "数据线三合一", "手机支架", "抽纸6包装")) }
        screen.click(R.id.choiceLayoutThree)
        waitFor("by sales, most first") { screen.shows(listOf("抽纸6包装", "手机支架", "数据线三合一", "不锈钢保温杯500ml")) }
    }

    @Test
    fun k2_exchangeItemWithoutSpecOpensOrder() {
        login()
        // Item 2 has no specification, so confirm goes straight to the price prompt. The expected
        // texts keep their trailing space, so exact equality checks that too.
        val screen = details("2")
        assertEquals("抽纸6包装", screen.text(R.id.commodityTitleText))
        assertEquals("金币 60 ", screen.text(R.id.normalPriceText))
        assertEquals("金币 50 ", screen.text(R.id.memberPriceText))
        assertEquals("销量：60  库存：200", screen.text(R.id.commoditySalesNumber))
        assertEquals("岚溪生活馆", screen.text(R.id.merchantNameText))

        screen.click(R.id.confirmTextView)
        // The prompt quotes the member price of 50, not the normal price of 60.
        assertTrue(confirmPrompt().startsWith("金币 50"))
        val url = waitForStart(WebViewActivity::class.java).getStringExtra("url")!!
        // The web view is handed a settlement URL; fetching it gives the order page with the item,
        // quantity 1 and 50 coins.
        assertTrue(url.contains("pointshop/user/gosettlement?"))
        val order = page(url)
        assertTrue(order.contains("商品：抽纸6包装  ×1"))
        assertTrue(order.contains("金币：50"))
    }

    @Test
    fun k2_exchangeWithSpecAndQuantity() {
        login()
        val screen = details("1")
        // Item 1 has two specifications, so confirm opens a spec dialog before any price prompt.
        assertEquals("共2种商品规格", screen.text(R.id.specificationNumberText))
        screen.click(R.id.confirmTextView)
        val spec = latestDialog()!!
        assertEquals("颜色", spec.findViewById<TextView>(R.id.titleTextViewOne).text.toString())
        // Picking row 1 of the colour list and tapping add once makes quantity 2, so the price
        // reads 2 × 180 = 360.0 and the order page later names the colour 黑色.
        spec.findViewById<RecyclerView>(R.id.oneRecyclerView).row(1).performClick()
        spec.findViewById<View>(R.id.addTextView).performClick()
        assertEquals("2", spec.findViewById<TextView>(R.id.numberTextView).text.toString())
        assertEquals("金币 360.0 ", spec.findViewById<TextView>(R.id.priceTextView).text.toString())
        // The spec dialog's own confirm leads to the same price prompt that an item without specs
        // shows.
        spec.findViewById<View>(zennodex.hklm.top.R.id.confirmTextView).performClick()

        assertTrue(confirmPrompt().startsWith("金币 360.0"))
        val order = page(waitForStart(WebViewActivity::class.java).getStringExtra("url")!!)
        assertTrue(order.contains("商品：不锈钢保温杯500ml 黑色 ×2"))
        assertTrue(order.contains("金币：360"))
    }

    @Test
    fun k2_remarkIsRequiredWhereTheItemAsksForIt() {
        login()
        val screen = details("3")
        // Item 3 shows a separate price block with its own sales and stock line.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.jhsPriceLayout).visibility)
        assertEquals("销量：18  库存：2", screen.text(R.id.jhsTextViewTwo))
        screen.click(R.id.confirmTextView)
        assertTrue(confirmPrompt().startsWith("金币 120"))
        // The remark dialog appears only after the price prompt is confirmed, so the wait looks
        // for its confirm button on the newest dialog.
        waitFor("remark dialog") { latestDialog()!!.findViewById<View>(R.id.input_confirm) != null }
        val remark = latestDialog()!!
        // Confirming an empty remark gives a toast and leaves the dialog open; only a filled
        // remark goes on to the order page, which then carries that remark.
        remark.findViewById<View>(R.id.input_confirm).performClick()
        assertEquals("请输入商品备注", latestToast())
        assertTrue(remark.isShowing)
        remark.findViewById<EditText>(R.id.input_address).setText("请周末送达")
        remark.findViewById<View>(R.id.input_confirm).performClick()
        val order = page(waitForStart(WebViewActivity::class.java).getStringExtra("url")!!)
        assertTrue(order.contains("留言：请周末送达"))
        assertTrue(order.contains("待支付 ¥4.00"))
    }

    @Test
    fun k2_noAddressLeadsToAddressPage() {
        // Signs in with a second account, one that has no delivery address in the test data.
        login("13900000001", "111111")
        val screen = details("2")
        screen.click(R.id.confirmTextView)
        confirmPrompt()
        // For this account, confirming the price prompt leads to a dialog with an add button
        // instead of an order page, and that button opens the address page.
        waitFor("address prompt") { latestDialog()!!.findViewById<View>(R.id.addBtn) != null }
        latestDialog()!!.findViewById<View>(R.id.addBtn).performClick()
        val url = waitForStart(WebViewActivity::class.java).getStringExtra("url")!!
        assertTrue(url.contains("pointshop/user/address?"))
        assertTrue(page(url).contains("暂无收货地址"))
    }

    @Test
    fun k2_outOfStockIsRefused() {
        login()
        // Item 4 shows stock 0, yet the price prompt still appears; the refusal toast comes only
        // after it is confirmed.
        val screen = details("4")
        assertEquals("销量：40  库存：0", screen.text(R.id.commoditySalesNumber))
        screen.click(R.id.confirmTextView)
        confirmPrompt()
        waitFor("refusal") { latestToast() == "库存不足" }
        // Nothing was started, so the refusal opens no order page.
        assertEquals(null, nextStarted())
    }

    @Test
    fun k3_categoryListSortsAndOpensItem() {
        login()
        val screen = open(ZenriLixCommodityListActivity::class.java,
            Intent().putExtra("showBack", "show").putExtra("title", "数码配件").putExtra("classId", "2").putExtra("showChoiceState", "show"))
        assertEquals("数码配件", screen.text(R.id.centerTextView))
        // Class 2 holds just two goods, 手机支架 and 数据线三合一.
        waitFor("class 2") { screen.shows(listOf("手机支架", "数据线三合一")) }
        // The first choice puts the oldest first, which swaps the two; row 1 is then 手机支架, item 4.
        screen.click(R.id.choiceLayoutOne)
        waitFor("oldest first") { screen.shows(listOf("数据线三合一", "手机支架")) }
        screen.row(1).performClick()
        assertEquals("4", waitForStart(ZenriLixDetailsActivity::class.java).getStringExtra("itemId"))
    }

    @Test
    fun k4_searchKeepsHistoryAndFindsItems() {
        login()
        val search = open(ZenriLixSearchActivity::class.java, Intent().putExtra("showBack", "show"))
        // A search with an empty box starts nothing and instead repeats the field's hint as a
        // toast.
        search.findViewById<EditText>(R.id.inputSearchView).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        assertEquals(search.findViewById<EditText>(R.id.inputSearchView).hint.toString(), latestToast())
        search.type(R.id.inputSearchView, "保温")
        search.click(R.id.searchTextView)
        val result = follow(ZenriLixSearchResultActivity::class.java)
        // The single match is item 1, and the result screen's ViewPager has two pages.
        waitFor("results") { result.list().data.size == 1 }
        assertEquals("不锈钢保温杯500ml", names(result.list())[0])
        assertEquals(2, result.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        result.row(0).performClick()
        assertEquals("1", waitForStart(ZenriLixDetailsActivity::class.java).getStringExtra("itemId"))

        // A fresh search screen lists the term just searched as one history entry; clearing it
        // confirms with a toast and empties the list.
        val again = open(ZenriLixSearchActivity::class.java, Intent().putExtra("showBack", "show"))
        assertEquals(1, again.list(R.id.historyRecyclerView).data.size)
        again.click(R.id.clearHistoryLayout)
        assertEquals("清除成功！", latestToast())
        assertEquals(0, again.list(R.id.historyRecyclerView).data.size)
    }

    @Test
    fun k5_flashSaleListOpensItem() {
        login()
        val centre = exchangeCentre()
        // Waits for the slots first so the centre's flash-sale data is loaded before flashSaleMore
        // is tapped; row 2 of that screen is item 3.
        waitFor("flash slots") { centre.text(R.id.limitTimeThree) == "20:00" }
        centre.click(R.id.flashSaleMore)
        val screen = follow(ZenriLixFlashSaleActivity::class.java)
        assertEquals(listOf("不锈钢保温杯500ml", "抽纸6包装", "数据线三合一"), names(screen.list()))
        screen.row(2).performClick()
        assertEquals("3", waitForStart(ZenriLixDetailsActivity::class.java).getStringExtra("itemId"))
    }

    @Test
    fun k6_recommendedColumnOpensItem() {
        login()
        val centre = exchangeCentre()
        // Like the first column, the second gets its listener only once loaded; it opens the list
        // titled 人气好物, whose first row is item 3.
        waitFor("column two") { centre.findViewById<View>(R.id.commodityBannerMoreTwo).hasOnClickListeners() }
        centre.click(R.id.commodityBannerMoreTwo)
        val screen = follow(ZenriLixRecommendActivity::class.java)
        assertEquals("人气好物", screen.text(R.id.centerTextView))
        assertEquals(listOf("数据线三合一", "手机支架"), names(screen.list()))
        screen.row(0).performClick()
        assertEquals("3", waitForStart(ZenriLixDetailsActivity::class.java).getStringExtra("itemId"))
    }

    @Test
    fun k7_exchangeOrdersByStateWithDetailsAndLogistics() {
        login()
        val screen = open(ZenriLixOrderActivity::class.java, Intent().putExtra("showBack", "show").putExtra("title", "兑换记录").putExtra("currentPosition", 0))
        assertEquals("兑换记录", screen.text(R.id.centerTextView))
        // The order screen holds one fragment per state tab; the 全部 tab is picked by its name
        // argument rather than by its index.
        val all = screen.supportFragmentManager.fragments.first { it.arguments?.getString("name") == "全部" }.requireView()
        waitFor("orders") { all.list().data.size == 1 }
        // That tab holds a single order, for 抽纸6包装, marked as paid and shipped.
        val order = all.list().data[0] as ExchangeListBean
        assertEquals("抽纸6包装", order.p_name)
        val row = all.findViewById<RecyclerView>(R.id.recyclerView).row(0)
        assertEquals("已支付已发货", row.text(R.id.orderStatusText))
        // Tapping the row opens the order details page; the logistics link opens another web view
        // whose URL ends in the order id, 1.
        row.performClick()
        assertTrue(page(waitForStart(WebViewActivity::class.java).getStringExtra("url")!!).contains("状态：已发货"))
        row.click(R.id.viewLogisticsText)
        assertTrue(waitForStart(WebViewActivity::class.java).getStringExtra("url")!!.endsWith("goldshop/courier/oid/1"))
    }
}

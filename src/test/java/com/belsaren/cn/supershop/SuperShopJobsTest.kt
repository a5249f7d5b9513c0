/*
 * Robolectric tests for the self-run mall: its home page, keyword search, item details with
 * exchange prompts and spec choice, and the exchange order list. Tests reach screens either
 * through CommonClickHelper.commonClick from a bare host activity or by opening them with intent
 * extras, and then wait on adapter data. Pages hosted in ViewPagers are found through tab, which
 * matches fragments by an argument rather than by position. Exchange flows end in WebViewActivity,
 * and page fetches the started url so the test can check the order text the server renders.
 */
package com.belsaren.cn.supershop

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.base.bean.CommonClickBean
import com.base.view.MyText
import com.belsaren.cn.AppTestSupport
import com.belsaren.cn.R
import com.braratra.activity.WebViewActivity
import com.calnolia.activity.CalnoLiaActivity
import com.calnolia.activity.CalnoLiaDetailsActivity
import com.calnolia.activity.CalnoLiaOrderActivity
import com.calnolia.activity.CalnoLiaSearchActivity
import com.calnolia.bean.CalnoLiaOrderListBean
import com.calnolia.bean.SuperCouponCommodityListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.main.bean.EventParamsBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.utils.CommonClickHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class SuperShopJobsTest : AppTestSupport() {


    /**
     * Defaults to R.id.recyclerView. Called on a tab page's view, it finds the list inside that
     * page only. The cast throws if the adapter is not a BaseQuickAdapter.
     */
    private fun View.list(id: Int = R.id.recyclerView): BaseQuickAdapter<*, *> =
        findViewById<RecyclerView>(id).adapter as BaseQuickAdapter<*, *>


    /**
     * Every row must be a SuperCouponCommodityListBean, otherwise the cast throws.
     */
    private fun names(adapter: BaseQuickAdapter<*, *>) = adapter.data.map { (it as SuperCouponCommodityListBean).name }

    /**
     * Reads the whole response body as UTF-8 text through java.net.URL, blocking the test thread
     * until it arrives.
     */
    private fun page(url: String) = URL(url).readText()

    /** The tab page of a ViewPager host whose fragment has the given argument. */
    private fun Activity.tab(key: String, value: String): View {
        // Looks one level deep, at the top-level fragments plus each one's child fragments, and
        // takes the first whose string argument matches and whose view has been created.
        fun find() = (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .flatMap { listOf(it) + it.childFragmentManager.fragments }
            .firstOrNull { it.arguments?.getString(key) == value && it.view != null }
        // find runs again after the wait. Because a match already required a view, requireView
        // returns that view.
        waitFor("tab $value") { find() != null }
        return find()!!.requireView()
    }

    private fun details(itemId: String): CalnoLiaDetailsActivity {
        val screen = open(CalnoLiaDetailsActivity::class.java, Intent().putExtra("showBack", "show").putExtra("itemId", itemId))
        // An empty title means the item has not been filled in yet, so the wait ends once the
        // title text is set.
        waitFor("item $itemId") { screen.text(R.id.commodityTitleText).isNotEmpty() }
        return screen
    }

    private fun confirmPrompt(): String {
        // Reads the message before tapping confirm and returns it; the !! throws if no dialog is
        // showing.
        val prompt = latestDialog()!!
        val text = prompt.findViewById<TextView>(zennodex.hklm.top.R.id.contentTextView).text.toString()
        prompt.findViewById<View>(zennodex.hklm.top.R.id.confirmTextView).performClick()
        return text
    }

    @Test
    fun l1_mallShowsBannerLedColumnsAndTabs() {
        login()
        // A bare Activity built by Robolectric serves only as the context from which commonClick
        // starts the mall.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CommonClickHelper.commonClick(host, CommonClickBean("自营商城", "supershop", EventParamsBean()))
        val screen = follow(CalnoLiaActivity::class.java)
        // The title bar texts are read from the first hosted fragment's view, not from the
        // activity.
        val root = screen.supportFragmentManager.fragments[0].requireView()
        assertEquals("自营商城", root.text(R.id.centerTextView))
        assertEquals("兑换记录", root.text(R.id.rightTextView))
        waitFor("columns") { screen.text(R.id.oneTitleView) == "今日特价" && screen.text(R.id.twoTitleView) == "热销榜" }
        assertEquals("自营商城全场包邮，金币可抵现金", screen.findViewById<MyText>(R.id.ledTextView).text.toString())
        // One page in the top pager and two category tabs in the lower pager.
        assertEquals(1, screen.findViewById<ViewPager>(R.id.oneViewPager).adapter!!.count)
        assertEquals(2, screen.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        // Finds the tab page whose fragment has classId 1, regardless of where the ViewPager has
        // placed it.
        val grains = screen.tab("classId", "1")
        waitFor("class 1 list") { grains.list().data.size == 2 }
        assertEquals(listOf("东北大米10斤", "花生油5L"), names(grains.list()))

        // Row 1 of the class 1 list opens details with itemId 3.
        grains.findViewById<RecyclerView>(R.id.recyclerView).row(1).performClick()
        assertEquals("3", waitForStart(CalnoLiaDetailsActivity::class.java).getStringExtra("itemId"))
        screen.click(R.id.rightRootLayout)
        waitForStart(CalnoLiaOrderActivity::class.java)
        // Tapping search with empty input shows the input's hint text as the toast; after typing,
        // the same tap starts CalnoLiaSearchActivity with the keyword.
        screen.click(R.id.searchTextView)
        assertEquals(screen.findViewById<EditText>(R.id.searchInputView).hint.toString(), latestToast())
        screen.type(R.id.searchInputView, "米")
        screen.click(R.id.searchTextView)
        assertEquals("米", waitForStart(CalnoLiaSearchActivity::class.java).getStringExtra("keyWord"))
    }

    @Test
    fun l2_searchMallByKeyword() {
        login()
        // Keyword "0" is shown as the title of the search screen.
        val screen = open(CalnoLiaSearchActivity::class.java, Intent().putExtra("showBack", "show").putExtra("keyWord", "0"))
        assertEquals("0", screen.text(R.id.centerTextView))
        val refresh = screen.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // decorView.list() searches the whole window for a recyclerView. The wait also requires
        // the refresh layout to be idle before the pager is moved.
        waitFor("results of 粮油") { names(screen.window.decorView.list()) == listOf("东北大米10斤") && refresh.state == RefreshState.None }
        // The expected name changes once page 1 of the pager is shown.
        screen.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        waitFor("results of 个护") { names(screen.window.decorView.list()) == listOf("洗发水500ml") }
        screen.findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        assertEquals("2", waitForStart(CalnoLiaDetailsActivity::class.java).getStringExtra("itemId"))
    }

    @Test
    fun l3_exchangeMallItemOpensOrder() {
        login()
        // Item 1 has both a normal price and a member price, each as coins plus cash.
        val screen = details("1")
        assertEquals("东北大米10斤", screen.text(R.id.commodityTitleText))
        assertEquals("金币 100 付现金 ¥29.90 ", screen.text(R.id.normalPriceText))
        assertEquals("金币 80 付现金 ¥25.90 ", screen.text(R.id.memberPriceText))
        assertEquals("销量：10  库存：30", screen.text(R.id.commoditySalesNumber))
        screen.click(R.id.confirmTextView)
        // A prompt starting with 80 coins matches the member price line, not the normal one.
        assertTrue(confirmPrompt().startsWith("金币 80"))
        // The started url must carry this path; fetching it yields the rendered order, which is
        // checked for the item name, quantity 1 and the member cash amount.
        val url = waitForStart(WebViewActivity::class.java).getStringExtra("url")!!
        assertTrue(url.contains("pointshop/user/supertlement?"))
        val order = page(url)
        assertTrue(order.contains("商品：东北大米10斤  ×1"))
        assertTrue(order.contains("待支付 ¥25.90"))
    }

    @Test
    fun l3_specChoiceStockLimitsAndQuantity() {
        login()
        val screen = details("2")
        // For item 2 the confirm tap opens a spec dialog instead of the prompt.
        screen.click(R.id.confirmTextView)
        val spec = latestDialog()!!
        fun number() = spec.findViewById<TextView>(R.id.numberTextView).text.toString()
        assertEquals("规格", spec.findViewById<TextView>(R.id.titleTextViewTwo).text.toString())
        assertEquals("1", number())
        // At quantity 1 the reduce button refuses to go lower and shows a toast.
        spec.findViewById<View>(R.id.reduceTextView).performClick()
        assertEquals("数量不能为0！", latestToast())
        // Choosing row 1 of the first spec list sets the quantity to 0; add then refuses with a
        // stock toast and the quantity stays 0.
        spec.findViewById<RecyclerView>(R.id.oneRecyclerView).row(1).performClick()
        assertEquals("0", number())
        spec.findViewById<View>(R.id.addTextView).performClick()
        assertEquals("库存不足，请重新选择！", latestToast())
        assertEquals("0", number())
        // After row 1 of the second list is chosen, add raises the quantity to 1 and the price
        // shows 170.0 coins.
        spec.findViewById<RecyclerView>(R.id.twoRecyclerView).row(1).performClick()
        spec.findViewById<View>(R.id.addTextView).performClick()
        assertEquals("1", number())
        assertEquals("金币 170.0 ", spec.findViewById<TextView>(R.id.priceTextView).text.toString())
        // This confirm id comes from zennodex.hklm.top.R, not from the app's R like the spec
        // buttons above.
        spec.findViewById<View>(zennodex.hklm.top.R.id.confirmTextView).performClick()

        // The exchange prompt still follows the spec dialog; its text is not checked here.
        confirmPrompt()
        val order = page(waitForStart(WebViewActivity::class.java).getStringExtra("url")!!)
        // The order text lists the chosen specs after the item name, and the coin total of 170.
        assertTrue(order.contains("商品：洗发水500ml 花香 750ml ×1"))
        assertTrue(order.contains("金币：170"))
    }

    @Test
    fun l3_remarkRequiredBeforeExchange() {
        login()
        val screen = details("3")
        // Item 3 has no member price, so its layout is GONE and the prompt lists points, coins and
        // cash on separate lines.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.memberPriceLayout).visibility)
        screen.click(R.id.confirmTextView)
        assertEquals("积分 5 \n金币 200 \n付现金 ¥49.90 \n兑换/购买此产品", confirmPrompt())
        // The remark dialog appears only after the prompt is confirmed, so the test waits until
        // the newest dialog holds input_confirm.
        waitFor("remark dialog") { latestDialog()!!.findViewById<View>(R.id.input_confirm) != null }
        val remark = latestDialog()!!
        // An empty remark is refused with a toast; the remark typed next appears in the order
        // page.
        remark.findViewById<View>(R.id.input_confirm).performClick()
        assertEquals("请输入商品备注", latestToast())
        remark.findViewById<EditText>(R.id.input_address).setText("工作日送")
        remark.findViewById<View>(R.id.input_confirm).performClick()
        val order = page(waitForStart(WebViewActivity::class.java).getStringExtra("url")!!)
        assertTrue(order.contains("留言：工作日送"))
    }

    @Test
    fun l4_mallOrdersByStateWithDetailsAndLogistics() {
        login()
        // Opened directly with a title extra; its tab pages are found by their name argument.
        val screen = open(CalnoLiaOrderActivity::class.java, Intent().putExtra("showBack", "show").putExtra("title", "兑换记录"))
        val all = screen.tab("name", "全部")
        waitFor("orders") { all.list().data.size == 2 }
        // Rows are read in displayed order through p_name.
        assertEquals(listOf("花生油5L", "东北大米10斤"), all.list().data.map { (it as CalnoLiaOrderListBean).p_name })
        val row = all.findViewById<RecyclerView>(R.id.recyclerView).row(0)
        assertEquals("已支付已发货", row.text(R.id.orderStatusText))
        // Tapping the row opens its order page; the logistics text inside the same row opens a
        // courier url ending with order id 3.
        row.performClick()
        assertTrue(page(waitForStart(WebViewActivity::class.java).getStringExtra("url")!!).contains("商品：花生油5L"))
        row.click(R.id.viewLogisticsText)
        assertTrue(waitForStart(WebViewActivity::class.java).getStringExtra("url")!!.endsWith("supershop/courier/oid/3"))

        // Page 2 of the pager is the tab with the name asserted below, and it shows only one of
        // the two orders.
        screen.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        val unshipped = screen.tab("name", "待发货")
        waitFor("unshipped orders") { unshipped.list().data.size == 1 }
        assertEquals("东北大米10斤", (unshipped.list().data[0] as CalnoLiaOrderListBean).p_name)
    }
}

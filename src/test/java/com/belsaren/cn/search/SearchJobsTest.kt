/*
 * Robolectric tests that drive the search start screen and the search result screen through their
 * views. They check which screen each tap starts and with which extras. Each test logs in, opens a
 * screen, taps or types, then waits on adapter data until the expected item ids appear. The
 * private extensions work as one chain: list finds a RecyclerView, data reads its BaseQuickAdapter
 * items, and ids turns each item into the key field of its bean type, so one equality check covers
 * every platform tab. Waits on the result screen also require its refreshLayout to be idle before
 * the next tap.
 */
package com.belsaren.cn.search

import android.app.Activity
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.belsaren.cn.AppTestSupport
import com.belsaren.cn.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalrano.activity.DouYinCommodityDetailsActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.telrozo.activity.JinDongCommodityDetails1Activity
import com.telrozo.activity.PinDuoDuoCommodityDetails1Activity
import com.telrozo.activity.PinDuoDuoCommodityDetailsActivity
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.activity.TelroZoSearchActivity
import com.telrozo.activity.TelroZoSearchResultActivity
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.bean.TelroZoDouYinSearchListBean
import com.telrozo.bean.TelroZoJDSearchListBean
import com.telrozo.bean.TelroZoSearchBean
import com.telrozo.bean.TelroZoSuperSearchListBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Jobs F1–F2: start a search (tabs, history, hot words) and search results per platform with filters, sort and paging. */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest : AppTestSupport() {


    /** As [waitOn], and until the screen's pull-to-refresh has settled (a tap while it is finishing starts no refresh). */
    private fun Activity.waitShown(what: String, done: () -> Boolean) = waitFor(what) {
        // Both parts are checked in the same poll, so a test never moves on while data is already
        // shown but the layout is still refreshing or finishing. It throws if the screen has no
        // refreshLayout view.
        done() && findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.None
    }

    private fun Activity.list(id: Int): RecyclerView = findViewById(id)

    /**
     * The cast uses star projections, so it fits any row type, but it throws ClassCastException if
     * the list uses another adapter.
     */
    private fun RecyclerView.data(): List<Any?> = (adapter as BaseQuickAdapter<*, *>).data

    /**
     * Picks the field each bean uses as its key, for example skuid for TelroZoJDSearchListBean and
     * goods_sign for TelroZoSuperSearchListBean. Any other row falls back to toString, so the
     * result always has one entry per adapter item.
     */
    private fun RecyclerView.ids(): List<String> = data().map {
        when (it) {
            is TelroZoCommodityListBean -> it.id
            is TelroZoJDSearchListBean -> it.skuid
            is TelroZoDouYinSearchListBean -> it.product_id
            is TelroZoSuperSearchListBean -> it.goods_sign
            else -> it.toString()
        }
    }


    /**
     * Fires the keyboard's search action on the input, the path a user takes by pressing search on
     * the soft keyboard instead of tapping searchTextView.
     */
    private fun Activity.searchKey() = findViewById<EditText>(R.id.inputSearchView).onEditorAction(EditorInfo.IME_ACTION_SEARCH)

    /**
     * Opens the result screen directly with a keyword and a starting tab index, skipping the start
     * screen; tab 0 is the default.
     */
    private fun results(keyWord: String, tab: Int = 0) = open(TelroZoSearchResultActivity::class.java,
        Intent().putExtra("keyWord", keyWord).putExtra("currentItem", tab))

    /**
     * Moving the ViewPager page is all the tests do to switch the platform whose results the
     * shared lists show.
     */
    private fun Activity.tab(index: Int) {
        findViewById<ViewPager>(R.id.tabViewPager).currentItem = index
    }

    @Test
    fun f1_startSearchWithHotWordsHistoryAndPlatformTab() {
        login()
        // Built through a controller rather than open, so the test can drive the activity's
        // lifecycle by hand later; currentPosition 0 selects the first tab.
        val controller = Robolectric.buildActivity(TelroZoSearchActivity::class.java, Intent().putExtra("currentPosition", 0)).setup()
        val screen = controller.get()
        // Both lists fill asynchronously, so the test waits for four rows in each before tapping.
        waitFor("hot words and network list") {
            screen.list(R.id.hotRecyclerView).adapter!!.itemCount == 4 && screen.list(R.id.netWorkRecyclerView).adapter!!.itemCount == 4
        }
        // Tapping the second hot word starts the result screen with that word as keyWord.
        screen.list(R.id.hotRecyclerView).row(1).performClick()
        var started = waitForStart(TelroZoSearchResultActivity::class.java)
        assertEquals("耳机", started.getStringExtra("keyWord"))

        // Selecting tab 2 before searching makes the started intent carry currentItem 2, which is
        // checked below.
        screen.tab(2)
        screen.type(R.id.inputSearchView, "苹果")
        screen.click(R.id.searchTextView)
        started = waitForStart(TelroZoSearchResultActivity::class.java)
        assertEquals("苹果", started.getStringExtra("keyWord"))
        assertEquals(2, started.getIntExtra("currentItem", -1))

        // Runs the activity through pause, stop, restart, start and resume so it comes back to the
        // foreground after both searches. The history list is then expected newest first: the
        // second keyword before the first.
        controller.pause().stop().restart().start().resume()
        val history = screen.list(R.id.historyRecyclerView)
        assertEquals(listOf("苹果", "耳机"), history.data().map { (it as TelroZoSearchBean).keyWord })
        // Tapping a history row searches again with that row's keyword.
        history.row(1).performClick()
        assertEquals("耳机", waitForStart(TelroZoSearchResultActivity::class.java).getStringExtra("keyWord"))

        // Clearing history shows a toast and leaves the history adapter with zero rows.
        screen.click(R.id.clearHistoryLayout)
        assertEquals("清除成功！", latestToast())
        assertEquals(0, history.adapter!!.itemCount)
    }

    @Test
    fun f2_searchEachPlatformAndOpenItems() {
        login()
        val search = open(TelroZoSearchActivity::class.java)
        search.type(R.id.inputSearchView, "充电")
        search.click(R.id.searchTextView)
        // follow picks up the result activity that the search tap started.
        val screen = follow(TelroZoSearchResultActivity::class.java)
        val list = screen.list(R.id.recyclerView)
        val recommend = screen.list(R.id.recommendRecyclerView)
        // Tab 0 is shown first, and only id 106 matches this keyword; its row carries the
        // commodity_icon_tianmao title icon.
        screen.waitShown("Taobao results") { list.ids() == listOf("106") }
        assertEquals(R.mipmap.commodity_icon_tianmao, list.row(0).titleIcon())
        list.row(0).performClick()
        assertEquals("106", waitForStart(TelroZoCommodityDetailsActivity::class.java).getStringExtra("id"))

        screen.tab(1)
        // Tab 1 fills both the main list and the recommendation list, each keyed by skuid.
        screen.waitShown("JD results and recommendations") { list.ids() == listOf("100202") && recommend.ids() == listOf("100202") }
        list.row(0).performClick()
        assertEquals("100202", waitForStart(JinDongCommodityDetails1Activity::class.java).getStringExtra("skuIds"))

        screen.tab(2)
        // The condition is always true, so this waits only for the refresh layout to settle before
        // a new keyword is typed.
        screen.waitShown("PDD tab") { true }
        screen.type(R.id.inputSearchView, "苹果")
        screen.click(R.id.searchTextView)
        // On tab 2 the main rows are keyed by id, while the recommendation rows are keyed by
        // goods_sign, hence the different expected ids.
        screen.waitShown("PDD results and recommendations") { list.ids() == listOf("301") && recommend.ids() == listOf("c9_301") }
        assertEquals(R.mipmap.commodity_icon_pin_duo_duo, list.row(0).titleIcon())
        list.row(0).performClick()
        assertEquals("301", waitForStart(PinDuoDuoCommodityDetailsActivity::class.java).getStringExtra("commodityId"))
        // Main rows and recommendation rows start different detail activities that use different
        // extra names.
        recommend.row(0).performClick()
        assertEquals("c9_301", waitForStart(PinDuoDuoCommodityDetails1Activity::class.java).getStringExtra("goodsSign"))

        screen.tab(3)
        screen.waitShown("DouYin tab") { true }
        screen.type(R.id.inputSearchView, "口红")
        // Tab 3 is searched through the keyboard action instead of the button, covering the second
        // entry path.
        screen.searchKey()
        screen.waitShown("DouYin results") { list.ids() == listOf("3500000401") }
        list.row(0).performClick()
        assertEquals("3500000401", waitForStart(DouYinCommodityDetailsActivity::class.java).getStringExtra("commodityId"))
    }

    @Test
    fun emptyKeywordIsRefusedWithHint() {
        login()
        val search = open(TelroZoSearchActivity::class.java)
        // With no text typed, the keyboard action and the button each show their own toast, and no
        // activity is started.
        search.searchKey()
        assertEquals("请输入商品名称搜索", latestToast())
        search.click(R.id.searchTextView)
        assertEquals("请输入商品名称", latestToast())
        assertEquals(null, nextStarted())

        val screen = results("耳机")
        screen.waitShown("results") { screen.list(R.id.recyclerView).ids() == listOf("105") }
        // After the input is cleared, an empty search on the result screen is refused the same way
        // and must leave the earlier 105 result in place.
        screen.click(R.id.searchClearLayout)
        screen.searchKey()
        assertEquals("请输入商品名称搜索", latestToast())
        screen.click(R.id.searchTextView)
        assertEquals("请输入商品名称", latestToast())
        assertEquals(listOf("105"), screen.list(R.id.recyclerView).ids())
    }

    @Test
    fun taoBaoSortAndFilterChoicesReachTheSearch() {
        login()
        // Keyword "0" matches three items, which is enough to tell each sort order apart.
        val screen = results("0")
        val list = screen.list(R.id.recyclerView)
        val chips = screen.list(R.id.paramsChoiceRecyclerView)
        screen.waitShown("default order") { list.ids() == listOf("103", "104", "106") }
        // Sorting by sales moves 106 ahead of 104 while 103 stays first.
        screen.click(R.id.choiceLayoutTwo)
        screen.waitShown("by sales") { list.ids() == listOf("103", "106", "104") }
        // One tap on the third choice gives rising price: 106, 103, 104.
        screen.click(R.id.choiceLayoutThree)
        screen.waitShown("by price, rising") { list.ids() == listOf("106", "103", "104") }
        // Chip 0 drops 104 and leaves 106 and 103 in price order; chip 3 then narrows the list to
        // 106 alone.
        chips.row(0).performClick()
        screen.waitShown("with coupon") { list.ids() == listOf("106", "103") }
        chips.row(3).performClick()
        screen.waitShown("brands with coupon") { list.ids() == listOf("106") }
        // Switching to tab 1 and back resets sort and chips. The check compares sets because only
        // which items appear is asserted, not their order.
        screen.tab(1)
        screen.tab(0)
        screen.waitShown("filters cleared with their chips") { list.ids().toSet() == setOf("103", "104", "106") }
    }

    @Test
    fun jdSortAndFilterChoicesReachTheSearch() {
        login()
        // The keyword opens the result screen directly on tab 1.
        val screen = results("电", 1)
        val list = screen.list(R.id.recyclerView)
        val chips = screen.list(R.id.paramsChoiceRecyclerView)
        screen.waitShown("default order") { list.ids() == listOf("100202", "100203", "100204") }
        screen.click(R.id.choiceLayoutThree)
        screen.waitShown("by price, rising") { list.ids() == listOf("100204", "100202", "100203") }
        // Chip 1 narrows the rising-price list to 100202 alone.
        chips.row(1).performClick()
        screen.waitShown("JD's own shops") { list.ids() == listOf("100202") }
    }

    @Test
    fun loadingMoreAsksForTheNextPage() {
        login()
        // 8 more Taobao items with "0" in the title, 11 in all: two pages of 10
        val added = (107..114).map { "$it" }
        // The eight added items (107 to 114) carry "0" in their titles, so they match the keyword;
        // with the three existing matches the expected list has 11 ids.
        server.add("items", added.joinToString(",", "[", "]") { """{"platform": "tb", "id": "$it", "itemid": "610000$it", "itemtitle": "新品0$it"}""" })
        val screen = results("0")
        val list = screen.list(R.id.recyclerView)
        val ids = listOf("103", "104", "106") + added
        // take(10) gives 103, 104, 106 and 107 through 113; 114 arrives only with the second page.
        screen.waitShown("first page") { list.ids() == ids.take(10) }
        // autoLoadMore must report that it started a load. The next wait then requires all 11 ids,
        // which shows the page was appended and not swapped in.
        assertTrue(screen.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore())
        screen.waitShown("second page appended") { list.ids() == ids }
    }
}

/*
 * Robolectric tests of the brand hall and of one brand's item list, run against a fresh
 * BackendServer after login(). The hall is reached through the home_pptm click event. Its category
 * tabs, brand rows, hot items and nested item lists are checked by the intents their clicks start.
 * The details screen is reached from the hall's 数码 tab and is checked for paging and for each sort
 * choice. The checks compare item ids in adapter order. Because data arrives asynchronously, every
 * check that depends on the server waits with waitFor.
 */
package com.belsaren.cn.brand

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.base.bean.CommonClickBean
import com.belsaren.cn.AppTestSupport
import com.belsaren.cn.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.main.activity.MainActivity
import com.main.bean.EventParamsBean
import com.telrozo.activity.BrandActivity
import com.telrozo.activity.BrandDetailsActivity
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.bean.BrandDetailsItemListBean
import com.telrozo.fragment.BrandAllFragment
import com.telrozo.fragment.BrandOtherFragment
import com.utils.CommonClickHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs I1–I2: brand hall (all brands, hot items, brands by category) and one brand's items with sort. */
@RunWith(RobolectricTestRunner::class)
class BrandJobsTest : AppTestSupport() {



    /** As [waitOn], and until the screen's pull-to-refresh has settled (a tap while it is finishing starts no refresh). */
    private fun Activity.waitShown(what: String, done: () -> Boolean) = waitFor(what) {
        // done() is checked first, so the refresh state only matters once the data already
        // matches.
        done() && findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.None
    }

    /**
     * A list whose adapter is not set yet counts as empty, so waits can begin polling before the
     * screen has set one up.
     */
    private fun RecyclerView.count() = adapter?.itemCount ?: 0

    private fun brandHall(): BrandActivity {
        // Fires the same click event a home menu entry would, then follows the BrandActivity that
        // it starts.
        CommonClickHelper.commonClick(open(MainActivity::class.java), CommonClickBean("品牌特卖", "home_pptm", EventParamsBean()))
        return follow(BrandActivity::class.java)
    }

    /** The tab page on screen (the pager also keeps its neighbours, not resumed). */
    private inline fun <reified T : Fragment> AppCompatActivity.page(): T? =
        supportFragmentManager.fragments.first().childFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.isResumed }

    private fun Fragment.list(id: Int): RecyclerView = requireView().findViewById(id)

    /** Opens brand 2 (声澜) from the hall's 数码 tab. */
    private fun details(): BrandDetailsActivity {
        val hall = brandHall()
        val pager = hall.findViewById<ViewPager>(R.id.viewPager)
        // The tabs come from the server, so the test waits for all four before switching to 数码,
        // the last tab at index 3.
        waitFor("category tabs") { pager.adapter?.count == 4 }
        pager.currentItem = 3
        // page() returns only the resumed fragment, so after the switch it finds the 数码 page and
        // not a neighbour that the pager keeps alive.
        val other = hall.page<BrandOtherFragment>()!!
        waitFor("brands of the category") { other.list(R.id.recyclerView).count() == 1 }
        // row() lays the list out first, so the view holder exists when its brand root layout is
        // clicked.
        other.list(R.id.recyclerView).row(0).findViewById<View>(zennodex.hklm.top.R.id.brandRootLayout).performClick()
        return follow(BrandDetailsActivity::class.java)
    }

    /**
     * Gives the adapter's item ids in display order, so that a page or a sort can be checked
     * against one expected list.
     */
    private fun BrandDetailsActivity.ids() =
        (findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>).data.map { (it as BrandDetailsItemListBean).id }

    @Test
    fun i1_browseBrandHall() {
        login()
        val hall = brandHall()
        // The hall's title sits in the view of the root fragment that hosts the pager.
        assertEquals("品牌汇", hall.supportFragmentManager.fragments.first().requireView().text(R.id.centerTextView))
        val pager = hall.findViewById<ViewPager>(R.id.viewPager)
        waitFor("category tabs") { pager.adapter?.count == 4 }
        assertEquals(listOf("全部", "女装", "美食", "数码"), (0 until 4).map { pager.adapter!!.getPageTitle(it).toString() })

        val all = hall.page<BrandAllFragment>()!!
        val brands = all.list(R.id.recyclerView)
        val hot = all.list(R.id.hotRecyclerView)
        // The 全部 page fills its brand list and its hot list separately, so the wait requires both
        // counts: 2 brands and 3 hot items.
        waitFor("brands and hot items") { brands.count() == 2 && hot.count() == 3 }
        assertEquals("声澜", brands.row(1).text(zennodex.hklm.top.R.id.brandNameView))
        // Tapping the hot row and tapping its first label both open item 105. waitForStart drains
        // the intents it reads, so the second check sees only the new start.
        hot.row(1).performClick()
        assertEquals("105", waitForStart(TelroZoCommodityDetailsActivity::class.java).getStringExtra("id"))
        hot.row(1).findViewById<RecyclerView>(zennodex.hklm.top.R.id.labelRecyclerView).row(0).performClick()
        assertEquals("105", waitForStart(TelroZoCommodityDetailsActivity::class.java).getStringExtra("id"))
        brands.row(1).findViewById<View>(zennodex.hklm.top.R.id.brandRootLayout).performClick()
        assertEquals("2", waitForStart(BrandDetailsActivity::class.java).getStringExtra("brandId"))
        // Row 0 holds a nested list of that brand's items, and its first item opens 101.
        brands.row(0).findViewById<RecyclerView>(zennodex.hklm.top.R.id.recyclerView).row(0).performClick()
        assertEquals("101", waitForStart(TelroZoCommodityDetailsActivity::class.java).getStringExtra("id"))

        pager.currentItem = 3
        val other = hall.page<BrandOtherFragment>()!!
        waitFor("brands of 数码") { other.list(R.id.recyclerView).count() == 1 }
        val row = other.list(R.id.recyclerView).row(0)
        assertEquals("声澜", row.text(zennodex.hklm.top.R.id.brandNameView))
        // The sales line is the count followed by the 人已下单 suffix, for example 2 becomes 2人已下单.
        assertEquals("2人已下单", row.text(zennodex.hklm.top.R.id.commoditySaleNumber))
        row.findViewById<RecyclerView>(zennodex.hklm.top.R.id.recyclerView).row(1).performClick()
        assertEquals("106", waitForStart(TelroZoCommodityDetailsActivity::class.java).getStringExtra("id"))
    }

    @Test
    fun i2_viewOneBrandsItemsSorted() {
        login()
        // 19 more items of the brand, 21 in all: two pages of 20
        val speakers = (107..125).map { "$it" }
        server.add("items", speakers.joinToString(",", "[", "]") { """{"platform": "tb", "id": "$it", "itemid": "610000$it", "itemtitle": "声澜便携音箱$it",
            "itempic": "{base}/image/pic/item105.png", "itemprice": "99.00", "itemendprice": "89.00", "couponmoney": "10", "itemsale": "100", "shoptype": "B", "brand_id": "2", "label": []}""" })
        val screen = details()
        // Page one holds 20 rows: the seeded 105 and 106 first, then 107 to 124.
        screen.waitShown("brand items") { screen.ids() == listOf("105", "106") + speakers.take(18) }
        assertEquals("声澜", screen.text(R.id.brandNameView))
        assertEquals("粉丝8.10W", screen.text(R.id.fansNumberView))
        assertEquals("专注音频设备十年。", screen.text(R.id.describeTextView))
        // Loading more fetches page two, which brings only 125.
        screen.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        screen.waitShown("second page") { screen.ids() == listOf("105", "106") + speakers }

        // A sort choice reloads page one only. By rising price, 106 leads and the 19 equally
        // priced rows follow, so 105 (the dearest) falls outside the 20.
        screen.click(R.id.choiceLayoutThree)
        screen.waitShown("by price, rising") { screen.ids() == listOf("106") + speakers }
        // A second tap on the same choice reverses the order. 105 now comes first, and 106 is the
        // row pushed past the first page.
        screen.click(R.id.choiceLayoutThree)
        screen.waitShown("by price, falling") { screen.ids() == listOf("105") + speakers }
        // By sales, 106 and then 105 lead the rows with 100 sales each, so only 18 of the added
        // rows fit into the 20.
        screen.click(R.id.choiceLayoutTwo)
        screen.waitShown("by sales") { screen.ids() == listOf("106", "105") + speakers.take(18) }
        // Under the sales order, row 0 is 106, so tapping it opens that item.
        screen.findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        assertEquals("106", waitForStart(TelroZoCommodityDetailsActivity::class.java).getStringExtra("id"))
    }
}

/*
 * Tests the ranking screen reached from the main screen's ranking event. The top three items fill
 * the podium views and the rest go into the RecyclerView, while three separate controls pick shop,
 * category and board. After every switch, waitShown waits until the expected items are shown and
 * pull-to-refresh is idle. Tapping a podium slot or list row opens that shop's details screen with
 * the item's id.
 */
package com.belsaren.cn.ranking

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.base.bean.CommonClickBean
import com.belsaren.cn.AppTestSupport
import com.belsaren.cn.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.main.activity.MainActivity
import com.main.bean.EventParamsBean
import com.telrozo.activity.JinDongCommodityDetailsActivity
import com.telrozo.activity.PinDuoDuoCommodityDetailsActivity
import com.telrozo.activity.RankingActivity
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.bean.TelroZoCommodityListBean
import com.utils.CommonClickHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job J1: sales rankings of Taobao, JD and PDD, by board (real-time / all day) and category, with a top-3 podium. */
@RunWith(RobolectricTestRunner::class)
class RankingJobsTest : AppTestSupport() {


    /** As [waitOn], and until the screen's pull-to-refresh has settled (a tap while it is finishing starts no refresh). */
    private fun RankingActivity.waitShown(what: String, done: () -> Boolean) = waitFor(what) {
        done() && findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.None
    }


    /**
     * The list holds only the places after the podium, so its ids never include the top three and
     * its first row is ranked 4.
     */
    private fun RankingActivity.rest(): List<String> =
        (findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>).data.map { (it as TelroZoCommodityListBean).id }

    /**
     * Titles of first, second and third place. Callers match them with endsWith, so any text
     * before the title is ignored.
     */
    private fun RankingActivity.podium() = listOf(text(R.id.commodityTitleViewOne), text(R.id.commodityTitleViewTwo), text(R.id.commodityTitleViewThree))

    private fun ranking(): RankingActivity {
        // MainActivity is opened to serve as the click host, instead of a bare activity.
        CommonClickHelper.commonClick(open(MainActivity::class.java), CommonClickBean("实时榜单", "home_ssphb", EventParamsBean()))
        return follow(RankingActivity::class.java)
    }

    @Test
    fun j1_salesRankingsOfTheThreeShops() {
        login()
        val screen = ranking()
        screen.waitShown("Taobao real-time board") { screen.rest() == listOf("102", "105", "104") }
        val podium = screen.podium()
        assertTrue(podium[0].endsWith("每日坚果30袋") && podium[1].endsWith("法式碎花连衣裙") && podium[2].endsWith("快充充电器"))
        assertEquals("3.02W", screen.text(R.id.commoditySaleNumberOne))
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("4", list.row(0).text(zennodex.hklm.top.R.id.rankingNumberText))
        // First place is item 103 while the list starts at 102, so the ranking does not follow id
        // order.
        screen.click(R.id.commodityLayoutOne)
        assertEquals("103", waitForStart(TelroZoCommodityDetailsActivity::class.java).getStringExtra("id"))

        val categories = screen.findViewById<ViewPager>(R.id.tabViewPager)
        assertEquals(listOf("全部", "女装", "美食", "数码"), (0 until categories.adapter!!.count).map { categories.adapter!!.getPageTitle(it).toString() })
        categories.currentItem = 3
        screen.waitShown("数码 board") { screen.podium()[0].endsWith("快充充电器") && screen.podium()[1].endsWith("降噪耳机") }
        // This category has no more than three items, so nothing is left for the list below the
        // podium.
        assertEquals(emptyList<String>(), screen.rest())

        screen.click(R.id.choiceLayoutTwo)
        // Picking the second board option changes first-place sales to 260.
        screen.waitShown("数码 all-day board") { screen.podium()[0].endsWith("快充充电器") && screen.text(R.id.commoditySaleNumberOne) == "260" }

        // Changing shop keeps the all-day board picked earlier; the lists awaited next are the
        // all-day ones.
        screen.findViewById<ViewPager>(R.id.shopViewPager).currentItem = 1
        screen.waitShown("JD all-day board") { screen.rest() == listOf("204") && screen.podium()[0].endsWith("充电宝") }
        // The RecyclerView found earlier is reused. This shop's details screen takes a commodityId
        // extra rather than the id extra used for the first shop.
        list.row(0).performClick()
        assertEquals("204", waitForStart(JinDongCommodityDetailsActivity::class.java).getStringExtra("commodityId"))

        screen.findViewById<ViewPager>(R.id.shopViewPager).currentItem = 2
        screen.waitShown("PDD all-day board") { screen.rest() == listOf("303") && screen.podium()[0].endsWith("抽纸") }
        // The second podium slot opens item 302.
        screen.click(R.id.commodityLayoutTwo)
        assertEquals("302", waitForStart(PinDuoDuoCommodityDetailsActivity::class.java).getStringExtra("commodityId"))
    }
}

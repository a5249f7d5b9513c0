/*
 * Checks the douquan channel in three steps: its categories as pager tabs, one category's paged
 * item list leading to the video feed, and the video feed with its coupon link and load-more
 * request. Each test reaches the channel by sending the home_douquan click from MainActivity and
 * following the started GarmeRixActivity. The list on screen is found among the pager's child
 * fragments as the resumed GarmeRixFragment, because more than one page can be attached at once.
 * List requests are counted from captured log lines, so the feed's load-more behaviour is judged
 * by how many times that message was logged.
 */
package com.belsaren.cn.douquan

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.base.bean.CommonClickBean
import com.belsaren.cn.AppTestSupport
import com.belsaren.cn.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garmerix.activity.GarmeRixActivity
import com.garmerix.activity.GarmeRixVideoActivity
import com.garmerix.bean.GarmeRixCommodityListBean
import com.garmerix.fragment.GarmeRixFragment
import com.main.activity.MainActivity
import com.main.bean.EventParamsBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.utils.CommonClickHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Jobs V1–V3: douquan categories, the items of one category, and the vertical video feed. */
@RunWith(RobolectricTestRunner::class)
class DouQuanJobsTest : AppTestSupport() {



    private fun douQuan(): GarmeRixActivity {
        CommonClickHelper.commonClick(open(MainActivity::class.java), CommonClickBean("抖券", "home_douquan", EventParamsBean()))
        return follow(GarmeRixActivity::class.java)
    }

    /**
     * Assumes the activity's first fragment hosts the pager. first throws NoSuchElementException
     * when no page is resumed yet, and the RecyclerView lookup relies on the page's layout holding
     * R.id.recyclerView.
     */
    private fun GarmeRixActivity.shownItems(): RecyclerView {
        val page = supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<GarmeRixFragment>().first { it.isResumed }
        return page.requireView().findViewById(R.id.recyclerView)
    }

    /**
     * Counts only lines under tag "data===" whose message matches exactly, as captured by
     * ShadowLog.
     */
    private fun requests() = ShadowLog.getLogsForTag("data===").count { it.msg == "===requestCommodityList===" }

    /**
     * Casts every adapter entry to GarmeRixCommodityListBean; any other entry type throws
     * ClassCastException.
     */
    private fun RecyclerView.titles() = (adapter as BaseQuickAdapter<*, *>).data.map { (it as GarmeRixCommodityListBean).itemtitle }

    @Test
    fun v1_douQuanCategoriesAsTabs() {
        login()
        val screen = douQuan()
        // The channel title is read from the header of the activity's first fragment.
        assertEquals("抖券", screen.supportFragmentManager.fragments.first().requireView().text(R.id.centerTextView))
        val pager = screen.findViewById<ViewPager>(R.id.viewPager)
        waitFor("category tabs") { pager.adapter?.count == 2 }
        assertEquals(listOf("穿搭", "好物"), (0 until 2).map { pager.adapter!!.getPageTitle(it).toString() })
        val strip = screen.findViewById<View>(R.id.magicIndicator)
        // The tab title colour must differ from the strip's background colour. The strip's
        // background must be a ColorDrawable or the cast fails.
        assertNotEquals((strip.background as ColorDrawable).color, strip.findViewById<TextView>(R.id.tabTitleTextView).currentTextColor)
        // Moving to page 1 makes the 好物 page the resumed one, and its own items must load.
        pager.currentItem = 1
        waitFor("items of 好物") { screen.shownItems().titles() == listOf("声澜降噪蓝牙耳机", "每日坚果混合装30袋") }
    }

    @Test
    fun v2_douQuanItemsOpenTheVideoFeed() {
        login()
        // 19 more videos of 穿搭, 21 in all: two pages of 20
        server.add("videos", (5..23).joinToString(",", "[", "]") { """{"id": "$it", "cat_id": "1", "item": "104", "dy_video_url": "{base}/image/video/dq1.mp4", "dy_video_title": "穿搭$it"}""" })
        val screen = douQuan()
        // Waits for both tabs and a full first page of 20 items.
        waitFor("items of 穿搭") { screen.findViewById<ViewPager>(R.id.viewPager).adapter?.count == 2 && screen.shownItems().titles().size == 20 }
        val list = screen.shownItems()
        val refresh = list.parent as SmartRefreshLayout
        // Load more is started only once the refresh layout has settled back to RefreshState.None.
        waitFor("first page shown") { refresh.state == RefreshState.None }
        refresh.autoLoadMore()
        // The complete order is the two seeded videos followed by 穿搭5 to 穿搭23, 21 entries in all.
        waitFor("second page") { (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as GarmeRixCommodityListBean).dy_video_title } == listOf("夏日碎花裙穿搭", "防晒衣实测") + (5..23).map { "穿搭$it" } }
        // The row shows the video title, while the started intent carries the item title.
        val row = list.row(1)
        assertEquals("防晒衣实测", row.text(zennodex.hklm.top.R.id.contentTextView))
        assertEquals("专享抵扣30元", row.text(R.id.commodityCouponPrice))
        row.performClick()
        val started = waitForStart(GarmeRixVideoActivity::class.java)
        // The feed receives the tapped position 1 and the whole 21-entry list, not just the first
        // page.
        assertEquals(1, started.getIntExtra("position", -1))
        assertEquals("冰丝防晒衣女款透气长袖", started.getStringExtra("title"))
        @Suppress("UNCHECKED_CAST")
        assertEquals(21, (started.getSerializableExtra("list") as ArrayList<GarmeRixCommodityListBean>).size)
    }

    @Test
    fun v3_videoFeedShowsItemAndOpensItsCoupon() {
        login()
        val screen = douQuan()
        // With no extra videos seeded, the 穿搭 page holds exactly two items.
        waitFor("items of 穿搭") { screen.findViewById<ViewPager>(R.id.viewPager).adapter?.count == 2 && screen.shownItems().titles().size == 2 }
        screen.shownItems().row(1).performClick()
        val feed = follow(GarmeRixVideoActivity::class.java)
        assertEquals("冰丝防晒衣女款透气长袖", feed.text(R.id.centerTextView))
        val videos = feed.findViewById<RecyclerView>(R.id.recyclerView)
        // The feed is checked only after the clock has advanced two seconds.
        nextSecond()
        nextSecond()
        assertEquals(2, videos.adapter!!.itemCount)
        val page = videos.row(1)
        assertTrue(page.text(zennodex.hklm.top.R.id.commodityTitleView).endsWith("冰丝防晒衣女款透气长袖"))
        assertEquals("领30元券", page.text(R.id.commodityCouponPrice))
        assertEquals("木野小铺", page.text(zennodex.hklm.top.R.id.shopNameView))
        assertEquals("59.00", page.text(zennodex.hklm.top.R.id.commodityPriceView))
        page.findViewById<View>(R.id.exchangeRootLayout).performClick()
        // The coupon area opens the details screen for item 102.
        assertEquals("102", waitForStart(TelroZoCommodityDetailsActivity::class.java).getStringExtra("id"))
        // Scrolling back to the first video and waiting for idle makes the next scroll a fresh
        // arrival at the last video.
        videos.smoothScrollToPosition(0)
        waitFor("back at the first video") { (videos.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0 && videos.scrollState == RecyclerView.SCROLL_STATE_IDLE }
        videos.smoothScrollToPosition(1)
        // Reaching the last of the two videos triggers exactly one list request.
        waitFor("the last video asks for more") { requests() == 1 }
        nextSecond()
        nextSecond()
        // The count stays at one after two more seconds, so staying on the last video does not
        // repeat the request.
        assertEquals(1, requests())
    }
}

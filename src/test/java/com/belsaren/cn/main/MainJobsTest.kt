/*
 * Checks the main screens after start-up: the bottom tab bar built from the server reply, the
 * popup announcement, the splash agreement dialog and its policy links, and the home tab's
 * sections. Views inside a RecyclerView only get holders after measure and layout, so laidOut
 * forces a 1080-pixel-wide pass before clickItem looks up a holder. The tabsOf helper waits for
 * the five server tabs, and a1 and a4 build on it. Policy pages are fetched over plain HTTP
 * through page() to check that the linked addresses are actually served.
 */
package com.belsaren.cn.main

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.base.utils.StringHelper
import com.belsaren.cn.AppTestSupport
import com.belsaren.cn.R
import com.braratra.activity.WebViewActivity
import com.main.activity.MainActivity
import com.main.activity.SplashActivity
import com.main.adapter.BottomTabAdapter
import com.telrozo.fragment.TelroZoRootFragment
import com.zenrilix.activity.ZenriLixActivity
import com.zenrilix.activity.ZenriLixDetailsActivity
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainJobsTest : AppTestSupport() {

    private fun View.laidOut(): View {
        // The width is fixed at 1080, and the height may grow to 4000 before the layout uses the
        // measured height.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return this
    }

    /**
     * Lays the list out first because RecyclerView binds holders during layout; without that the
     * lookup finds nothing and !! fails the test.
     */
    private fun RecyclerView.clickItem(position: Int) = (laidOut() as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    private fun page(url: String): String {
        // Asserts a 200 status, with the URL as the failure message, and returns the body decoded
        // as UTF-8.
        val c = URL(url).openConnection() as HttpURLConnection
        assertEquals(url, 200, c.responseCode)
        return c.inputStream.readBytes().toString(Charsets.UTF_8)
    }

    private fun tabsOf(main: MainActivity): RecyclerView {
        val tabs = main.findViewById<RecyclerView>(R.id.tabRecyclerView)
        // The bar counts as ready once the adapter holds all five server tabs.
        waitFor("tab bar") { (tabs.adapter as BottomTabAdapter).data.size == 5 }
        return tabs
    }

    @Test
    fun a1_openAppGetsServerTabBar() {
        login()
        val main = open(MainActivity::class.java)
        val tabs = tabsOf(main)
        val data = (tabs.adapter as BottomTabAdapter).data
        // The tab names, click keys and fragments line up one for one: five of each, with the
        // TelroZoRootFragment first, and a grid with one span per tab.
        assertEquals(listOf("首页", "兑换", "商城", "会员", "我的"), data.map { it.name })
        assertEquals(listOf("home_taobao", "goldshop", "supershop", "huiyuan", "my_center"), main.clickEventDataList)
        assertEquals(5, main.fragmentDataList.size)
        assertTrue(main.fragmentDataList[0] is TelroZoRootFragment)
        assertEquals(5, (tabs.layoutManager as GridLayoutManager).spanCount)
        assertTrue(data[0].isChecked)
        assertEquals("领券购买", StringHelper.getCouponName(app))
        assertEquals("元优惠券并购买吗？", StringHelper.getCouponStringThree(app))

        // Clicking tab 4 moves the ViewPager2 to page 4 and moves the checked flag from tab 0 to
        // tab 4, without starting any activity.
        tabs.clickItem(4)
        assertEquals(4, main.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        assertTrue(data[4].isChecked)
        assertFalse(data[0].isChecked)
        assertEquals("我的", tabs.getChildAt(4).findViewById<TextView>(R.id.bottomTextView).text.toString())
        assertNull(nextStarted())
    }

    @Test
    fun a2_popupAnnouncementShowsAndTapOpensItsItem() {
        login()
        open(MainActivity::class.java)
        // The announcement is picked out of all shown dialogs by its popImageView, so other
        // dialogs open at the same time do not matter.
        waitFor("popup") { ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.popImageView) != null } }
        val pop = ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.popImageView) != null }
        assertTrue(pop.isShowing)
        assertEquals("系统公告", pop.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertEquals("欢迎使用本地服务，祝您购物愉快。", pop.findViewById<TextView>(zennodex.hklm.top.R.id.contentTextView).text.toString())
        // Tapping the content dismisses the popup and opens the details screen for item "1".
        pop.findViewById<View>(zennodex.hklm.top.R.id.contentTextView).performClick()
        assertFalse(pop.isShowing)
        assertEquals("1", waitForStart(ZenriLixDetailsActivity::class.java).getStringExtra("itemId"))
    }

    @Test
    fun a3_agreementLinksOpenPoliciesAndCancelLeaves() {
        val splash = open(SplashActivity::class.java)
        val dialog = latestDialog()!!
        val content = dialog.findViewById<TextView>(zennodex.hklm.top.R.id.contentTextView)
        val text = content.text as Spanned
        // Sorting the spans by start position lets links[0] be the user agreement and links[1] the
        // privacy policy.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("《用户使用协议》", "《隐私权政策》"), links.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })

        links[0].onClick(content)
        val terms = waitForStart(WebViewActivity::class.java).getStringExtra("url")!!
        assertTrue(terms, terms.contains("type=login"))
        assertTrue(page(terms).contains("<title>用户协议</title>"))
        links[1].onClick(content)
        val privacy = waitForStart(WebViewActivity::class.java).getStringExtra("url")!!
        assertTrue(page(privacy).contains("<title>隐私政策</title>"))
        // Following either link leaves the agreement dialog showing.
        assertTrue(dialog.isShowing)

        // Cancelling dismisses the dialog, finishes the splash screen, leaves the agreement flag
        // false and starts nothing.
        dialog.findViewById<View>(R.id.cancelTextView).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(splash.isFinishing)
        assertFalse(StringHelper.getUserAgreement(app))
        assertNull(nextStarted())
    }

    @Test
    fun a4_taobaoHomeTabShowsServerSectionsAndOpensThem() {
        login()
        val main = open(MainActivity::class.java)
        tabsOf(main)
        val home = main.fragmentDataList[0] as TelroZoRootFragment
        // The window is laid out on every check until the home fragment has created its view.
        waitFor("home tab") { main.window.decorView.laidOut(); home.view != null }
        val v = home.requireView()
        val categories = v.findViewById<ViewPager>(R.id.categoryViewPager)
        // The home tab is ready when the category pager has four titles and both section pagers
        // have adapters; the top strip then holds one item, whose click starts ZenriLixActivity.
        waitFor("category tabs") { categories.adapter?.count == 4 }
        assertEquals("精选", categories.adapter!!.getPageTitle(0))
        waitFor("sections") {
            v.findViewById<ViewPager>(R.id.garmeRixViewPager).adapter != null &&
                v.findViewById<ViewPager>(R.id.flashSaleViewPager).adapter != null
        }
        val strip = v.findViewById<RecyclerView>(R.id.topBannerTwoRecyclerView)
        assertEquals(1, strip.adapter!!.itemCount)
        strip.clickItem(0)
        waitForStart(ZenriLixActivity::class.java)
    }
}

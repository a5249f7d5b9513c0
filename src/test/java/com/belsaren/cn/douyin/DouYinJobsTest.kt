/*
 * Checks the douyin channel: its two tabs and search, the live list with live entry and sharing,
 * goods by category, and item details with the buy flow. The channel is reached by sending the
 * home_douhuo click from a bare Activity and following the started DouYinActivity. Nested tabs are
 * reached through page, which sets a pager's index, lays out the whole window and waits for a
 * resumed child fragment of the wanted type. Links handed outside the app are found by draining
 * started intents until one has ACTION_VIEW. Flows that use dialogs read the latest dialog after
 * each click.
 */
package com.belsaren.cn.douyin

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.base.bean.CommonClickBean
import com.belsaren.cn.AppTestSupport
import com.belsaren.cn.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalrano.activity.DouYinActivity
import com.dalrano.activity.DouYinCommodityDetailsActivity
import com.dalrano.bean.DouYinCommodityListBean
import com.dalrano.bean.LiveListBean
import com.dalrano.fragment.DouYinCommodityFragment
import com.dalrano.fragment.DouYinCommodityListFragment
import com.dalrano.fragment.DouYinLiveFragment
import com.main.bean.EventParamsBean
import com.telrozo.activity.TelroZoSearchActivity
import com.utils.CommonClickHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DouYinJobsTest : AppTestSupport() {


    /**
     * The fragment hosted in R.id.frameLayout; !! throws if none is attached there.
     */
    private fun FragmentActivity.root(): Fragment = supportFragmentManager.findFragmentById(R.id.frameLayout)!!

    private fun Activity.lay() {
        val decor = window.decorView
        // A fixed 1080 by 1920 measure and layout of the decor view, so pagers and lists create
        // their child views.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
    }

    private fun View.titles(): List<String> {
        // Returns an empty list while the pager has no adapter yet, so it can be polled inside
        // waitFor.
        val adapter = findViewById<ViewPager>(R.id.viewPager).adapter ?: return emptyList()
        return (0 until adapter.count).map { adapter.getPageTitle(it).toString() }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> RecyclerView.items(): List<T> = (adapter as BaseQuickAdapter<T, *>).data


    private fun Dialog.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** Switches [fragment]'s pager to [index] and gives the page shown there once it runs. */
    private inline fun <reified T : Fragment> Activity.page(fragment: Fragment, index: Int): T {
        // Laying out the window after changing the index lets the pager create the new page. The
        // reified T lets the wait check each child fragment's runtime type.
        fragment.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = index
        lay()
        waitFor("page $index") { fragment.childFragmentManager.fragments.any { it is T && it.isResumed } }
        // Takes the first resumed match in the child manager's list, the same kind of page the
        // wait found.
        return fragment.childFragmentManager.fragments.first { it is T && it.isResumed } as T
    }

    private fun waitForView(): Intent {
        var found: Intent? = null
        // Each pass takes started intents one by one until an ACTION_VIEW appears. Intents with
        // other actions are consumed and dropped, and intents after the match stay unread.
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

    private fun channel(): DouYinActivity {
        // A plain Activity built and set up serves only as the context that sends the channel
        // click.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CommonClickHelper.commonClick(host, CommonClickBean("抖货", "home_douhuo", EventParamsBean()))
        return follow(DouYinActivity::class.java)
    }

    /** The live tab with its streamers loaded. */
    private fun liveList(): RecyclerView {
        val screen = channel()
        // Index 0 of the channel pager is the live tab.
        val list = screen.page<DouYinLiveFragment>(screen.root(), 0).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("live list") { list.items<LiveListBean>().isNotEmpty() }
        return list
    }

    @Test
    fun h1_douYinChannelShowsTabsAndSearch() {
        val screen = channel()
        assertEquals(listOf("抖音直播", "抖音好物"), screen.root().requireView().titles())
        // The search button opens search with currentPosition 3.
        screen.root().requireView().click(R.id.rightRootLayout)
        assertEquals(3, waitForStart(TelroZoSearchActivity::class.java).getIntExtra("currentPosition", 0))
    }

    @Test
    fun h2_liveStreamersEnterLive() {
        login()
        val list = liveList()
        // Two streamers in this order come from the seeded live data.
        assertEquals(listOf("云朵美妆直播间", "木野服饰"), list.items<LiveListBean>().map { it.author_name })
        val row = list.row(0)
        assertEquals("云朵美妆直播间", row.text(zennodex.hklm.top.R.id.commodityTitleView))
        // Only the end of the text is checked, the follower count.
        assertTrue(row.text(R.id.numberTextView).endsWith("35.2万"))
        row.click(R.id.intoLiveLayout)
        // Entering the live room hands the room link to an ACTION_VIEW intent.
        assertEquals("https://live.example.com/room/live001", waitForView().dataString)
    }

    @Test
    fun h3_douYinGoodsByCategoryOpenDetails() {
        val screen = channel()
        // Index 1 is the goods tab, whose categories load after it is shown.
        val goods = screen.page<DouYinCommodityFragment>(screen.root(), 1)
        waitFor("categories") { goods.requireView().titles().isNotEmpty() }
        assertEquals(listOf("精选", "美妆", "服饰"), goods.requireView().titles())
        // Index 2 is the third category, 服饰.
        val list = screen.page<DouYinCommodityListFragment>(goods, 2).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("goods") { list.items<DouYinCommodityListBean>().isNotEmpty() }
        assertEquals(listOf("宽松卫衣男女同款", "运动休闲裤"), list.items<DouYinCommodityListBean>().map { it.title })
        list.row(0).performClick()
        assertEquals("3500000403", waitForStart(DouYinCommodityDetailsActivity::class.java).getStringExtra("commodityId"))
    }

    @Test
    fun h4_douYinItemDetailsBuyOpensDeeplink() {
        login()
        // Opened directly with a commodityId extra; the price reaching 99.0 shows the details have
        // loaded.
        val screen = open(DouYinCommodityDetailsActivity::class.java, Intent().putExtra("commodityId", "3500000401"))
        waitFor("details") { screen.text(R.id.commodityPriceView) == "99.0" }
        assertTrue(screen.text(R.id.commodityTitleView).contains("云朵水润口红"))
        assertEquals("店铺评分: 4.8", screen.text(R.id.scoreTextView))
        val similar = screen.findViewById<RecyclerView>(R.id.likeRecyclerView)
        waitFor("similar goods") { similar.items<DouYinCommodityListBean>().isNotEmpty() }
        assertTrue(similar.items<DouYinCommodityListBean>().any { it.title == "云朵保湿面霜50g" })

        screen.click(R.id.buyTextView)
        // Buy first shows a confirmation dialog, and only its confirm opens the product link.
        latestDialog()!!.findViewById<View>(zennodex.hklm.top.R.id.confirmTextView).performClick()
        assertEquals("https://live.example.com/product/3500000401", waitForView().dataString)
    }

    // ---- rules, branches and error paths ----

    @Test
    fun h2_shareChoiceCopiesPasswordShowsPosterOrCancels() {
        // Row 1 is the second streamer, whose name and fans appear on the poster below.
        val row = liveList().row(1)
        row.click(R.id.shareRootLayout)
        // Option two copies the share password to the clipboard and toasts 复制成功.
        latestDialog()!!.findViewById<View>(R.id.shareLayoutTwo).performClick()
        waitFor("copied") { latestToast() == "复制成功" }
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("6.6 复制口令打开直播间 #live002", clipboard.primaryClip!!.getItemAt(0).text.toString())

        row.click(R.id.shareRootLayout)
        // Option one shows a poster dialog, recognised by its R.id.rootTopLayout view.
        latestDialog()!!.findViewById<View>(R.id.shareLayoutOne).performClick()
        waitFor("poster") { latestDialog()?.findViewById<View>(R.id.rootTopLayout) != null }
        val poster = latestDialog()!!
        assertEquals("木野服饰", poster.text(zennodex.hklm.top.R.id.commodityTitleView))
        assertEquals("粉丝12万", poster.text(R.id.numberTextView))
        // Cancel on the poster dismisses it.
        poster.findViewById<View>(R.id.cancelImageLayout).performClick()
        assertTrue(!poster.isShowing)

        row.click(R.id.shareRootLayout)
        val choice = latestDialog()!!
        choice.findViewById<View>(R.id.cancelTextView).performClick()
        waitFor { true }
        // Cancel in the choice dialog dismisses it without opening another, so the latest dialog
        // is still the choice.
        assertTrue(!choice.isShowing && latestDialog() === choice)
    }
}

/*
 * Checks the member centre, income, withdrawal, account choice, withdrawal records and team
 * screens against the test server's member data. Lists here use BaseQuickAdapter, whose adapter
 * positions count header views, so rowAfterHeader adds headerLayoutCount after a forced layout
 * before it looks up a row. The member centre is reached the way the app reaches it, through
 * CommonClickHelper from a bare host activity. withdrawScreen waits until the balance, the account
 * type and the MemberViewModel rate result have all arrived, so tests can type amounts and get the
 * fee worked out at once.
 */
package com.belsaren.cn.member

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.bean.CommonClickBean
import com.base.utils.StringHelper
import com.belsaren.cn.AppTestSupport
import com.belsaren.cn.R
import com.braratra.activity.WebViewActivity
import com.calnolia.bean.CalnoLiaOrderListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.main.bean.EventParamsBean
import com.member.activity.MemberActivity
import com.member.activity.MemberMyTeamActivity
import com.member.activity.MemberWithdrawActivity
import com.member.activity.MyIncomeActivity
import com.member.activity.WithdrawTypeActivity
import com.member.activity.WithdrawalLogActivity
import com.member.bean.CommissionBean
import com.member.bean.MyTeamListBean
import com.member.viewmodel.MemberViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.utils.CommonClickHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MemberJobsTest : AppTestSupport() {



    /**
     * Reads the adapter of the list with the given id, by default R.id.recyclerView, as a
     * BaseQuickAdapter so tests can reach its header and data.
     */
    private fun Activity.list(id: Int = R.id.recyclerView): BaseQuickAdapter<*, *> =
        findViewById<RecyclerView>(id).adapter as BaseQuickAdapter<*, *>

    private fun RecyclerView.rowAfterHeader(position: Int): View {
        // An exact 1080 by 8000 layout makes the list bind its rows before the holder lookup.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        return findViewHolderForAdapterPosition(position + (adapter as BaseQuickAdapter<*, *>).headerLayoutCount)!!.itemView
    }

    private fun memberCentre(): MemberActivity {
        // A plain Robolectric activity is enough as the host, because only the click router's
        // start of MemberActivity is checked.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CommonClickHelper.commonClick(host, CommonClickBean("会员中心", "huiyuan", EventParamsBean()))
        return follow(MemberActivity::class.java)
    }

    private fun withdrawScreen(): MemberWithdrawActivity {
        val screen = open(MemberWithdrawActivity::class.java, Intent().putExtra("showBack", "show").putExtra("title", "提现"))
        // The rate LiveData is read from the screen's own view model, and its value must be set
        // before amounts are typed.
        val rate = ViewModelProvider(screen)[MemberViewModel::class.java].requestGoodsResult()
        waitFor("withdraw data") { screen.text(R.id.balanceText) == "50.00" && screen.text(R.id.withdrawTypeText) == "支付宝" && rate.value != null }
        return screen
    }

    @Test
    fun d1_memberCentreShowsLevelProgressAndRules() {
        login()
        val screen = memberCentre()
        val header = screen.list().headerLayout!!
        waitFor("member level") { header.text(R.id.userGradeText) == "推广会员" }
        assertEquals("会员中心", screen.supportFragmentManager.fragments[0].requireView().text(R.id.centerTextView))
        assertEquals("13800000000", header.text(zennodex.hklm.top.R.id.userNameText))
        assertEquals("高级会员", header.text(R.id.nextGradeText))
        assertTrue(header.text(R.id.memberMessageText).startsWith("还差直推4单+团队9单"))
        assertEquals(View.GONE, header.findViewById<View>(R.id.openMemberTopLayout).visibility)

        screen.click(R.id.rightRootLayout)
        assertTrue(waitForStart(WebViewActivity::class.java).getStringExtra("url")!!.contains("pointshop/user/help?appid=nts-local&token="))
        header.click(R.id.myIncomeLayout)
        waitForStart(MyIncomeActivity::class.java)
        header.click(zennodex.hklm.top.R.id.myTeamLayout)
        waitForStart(MemberMyTeamActivity::class.java)
    }

    @Test
    fun d1_plainUserSeesOpenMemberCard() {
        // User 13900000002 is not a member yet, so the header shows the open-member card at ¥99.00
        // and hides the member layout.
        login("13900000002", "222222")
        val header = memberCentre().list().headerLayout!!
        waitFor("open-member card") { header.text(R.id.openMemberName) == "推广会员" }
        assertEquals("¥99.00", header.text(zennodex.hklm.top.R.id.memberPriceText))
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.openMemberTopLayout).visibility)
        assertEquals(View.GONE, header.findViewById<View>(R.id.memberTopLayout).visibility)
    }

    @Test
    fun d2_incomeShowsAmountsCommissionsAndOpensWithdraw() {
        login()
        val screen = open(MyIncomeActivity::class.java, Intent().putExtra("showBack", "show").putExtra("title", "我的收益"))
        val header = screen.list().headerLayout!!
        waitFor("income") { header.text(R.id.withdrawText) == "50.00" && screen.list().data.size == 3 }
        // The figures agree with each other: 50.00 available plus 38.00 already withdrawn gives
        // the 88.00 total.
        assertEquals("88.00", header.text(R.id.allMoney))
        assertEquals("38.00", header.text(R.id.withdrawMoney))
        assertEquals("139****0001", (screen.list().data[0] as CommissionBean).acctname)

        header.click(R.id.withdrawBtn)
        waitForStart(MemberWithdrawActivity::class.java)
    }

    @Test
    fun d2_nothingToWithdrawIsRefused() {
        // User 13900000001 has 0.00 available, so the withdraw button shows the
        // nothing-to-withdraw toast and starts nothing.
        login("13900000001", "111111")
        val screen = open(MyIncomeActivity::class.java)
        val header = screen.list().headerLayout!!
        waitFor("income") { header.text(R.id.withdrawText) == "0.00" }
        header.click(R.id.withdrawBtn)
        assertEquals("您没有可提现的金额。", latestToast())
        assertEquals(null, nextStarted())
    }

    @Test
    fun d2_emptyAmountsCountAsZero() {
        // Adds a user whose income fields are empty strings; the screen must show 0.00 for them
        // instead of failing.
        server.add("users", """[{"id": "15", "mobile": "13900000115", "password": "151515", "nickname": "", "avatar": "", "fbalance": "0.00",
            "fgold": "0", "sy_ljsr": "", "sy_ktxje": "", "ytx": "", "level": "0", "parent": "", "mz_agentid": "", "expireddate": "",
            "pop": "0", "created": "2024-03-01 08:00:00", "addresses": [], "banks": [], "commissions": [], "my_coupons": []}]""")
        login("13900000115", "151515")
        val header = open(MyIncomeActivity::class.java).list().headerLayout!!
        waitFor("income") { header.text(R.id.withdrawMoney) == "0.00" }
    }

    @Test
    fun d2_dateFilterNarrowsCommissions() {
        login()
        val screen = open(MyIncomeActivity::class.java, Intent().putExtra("showBack", "show"))
        val refresh = screen.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Waits until the refresh layout is idle again, so the filter is applied only after the
        // first load has ended.
        waitFor("income") { screen.list().data.size == 3 && refresh.state == RefreshState.None }
        screen.click(R.id.rightRootLayout)
        // Confirming the date filter with its default choice leaves none of the three commissions
        // in the list.
        latestDialog()!!.findViewById<View>(R.id.screen_btn).performClick()
        waitFor("commissions from today on") { screen.list().data.isEmpty() && refresh.state == RefreshState.None }
    }

    @Test
    fun d3_withdrawShowsFeeAndSubmitsApplication() {
        login()
        val screen = withdrawScreen()
        assertEquals("6222000011112222", screen.text(R.id.accountNameText))
        screen.type(R.id.inputMoney, "10")
        // For 10, the fee is 0.1 and the final sum is 10 − 0.1 = 9.9, which matches a 1% rate.
        assertEquals("-¥0.1", screen.text(R.id.serviceChargeText))
        assertEquals("9.9", screen.text(R.id.finalMoneyText))

        screen.click(R.id.sureBtn)
        waitFor("withdraw answer") { latestToast() == "提现申请已提交" }
        nextSecond()
        val later = open(MemberWithdrawActivity::class.java, Intent().putExtra("showBack", "show"))
        // A new screen opened after the submit shows 50.00 − 10 = 40.00 available.
        waitFor("new available sum") { later.text(R.id.balanceText) == "40.00" }

        screen.click(R.id.withdrawRecordBtn)
        waitForStart(WithdrawalLogActivity::class.java)
    }

    @Test
    fun d3_amountRules() {
        login()
        val screen = withdrawScreen()
        screen.click(R.id.sureBtn)
        assertEquals("请输入提现金额", latestToast())
        // The amount is checked as it is typed. 60 is over the 50.00 available, and 0 is not a
        // valid sum; both show a toast and clear the field. A lone "." is kept as a partial
        // number.
        screen.type(R.id.inputMoney, "60")
        assertEquals("您的可提现金额不足", latestToast())
        assertEquals("", screen.text(R.id.inputMoney))
        screen.type(R.id.inputMoney, "0")
        assertEquals("请输入正确提现金额", latestToast())
        assertEquals("", screen.text(R.id.inputMoney))
        screen.type(R.id.inputMoney, ".")
        assertEquals(".", screen.text(R.id.inputMoney))
    }

    @Test
    fun d4_chooseWeChatAccountForWithdrawal() {
        login()
        val screen = withdrawScreen()
        screen.click(R.id.chooseLayout)
        // The choice screen is started for a result, so the test opens it from that same intent
        // and hands its result back through receiveResult.
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(WithdrawTypeActivity::class.java.name, started.intent.component!!.className)
        val choose = open(WithdrawTypeActivity::class.java, started.intent)
        // The accounts count as loaded when the first bind button shows the edit label.
        waitFor("accounts") { choose.text(R.id.aliPayBindBtn) == "修改" }
        assertEquals("提现账户", choose.text(R.id.centerTextView))
        assertEquals("张三", choose.text(R.id.aliPayAccountText))
        assertEquals("张三", choose.text(R.id.weChatAccountText))

        // Tapping the second account finishes the choice screen with RESULT_OK. The withdraw
        // screen then shows that type and hides the account-number line.
        choose.click(R.id.weChatBindLayout)
        assertTrue(choose.isFinishing)
        val result = shadowOf(choose)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        shadowOf(screen).receiveResult(started.intent, result.resultCode, result.resultIntent)
        assertEquals("微信", screen.text(R.id.withdrawTypeText))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.accountNameText).visibility)
    }

    @Test
    fun d5_withdrawalRecordsListAndOpenDetails() {
        login()
        val screen = open(WithdrawalLogActivity::class.java, Intent().putExtra("showBack", "show").putExtra("title", "提现记录"))
        waitFor("records") { screen.list().data.size == 2 }
        val first = screen.list().data[0] as CalnoLiaOrderListBean
        assertEquals("花生油5L", first.p_name)
        // Row 0 here means the first data row after any header.
        val row = screen.findViewById<RecyclerView>(R.id.recyclerView).rowAfterHeader(0)
        row.performClick()
        // A row click opens the order page for that record's order_id, and the logistics link
        // opens the courier page for order 3.
        assertTrue(waitForStart(WebViewActivity::class.java).getStringExtra("url")!!.endsWith("&order_id=" + first.order_id))
        row.click(R.id.viewLogisticsText)
        assertTrue(waitForStart(WebViewActivity::class.java).getStringExtra("url")!!.endsWith("supershop/courier/oid/3"))
    }

    @Test
    fun d6_myTeamCountsAndMembers() {
        // User 13900000002 has 11 members in the first count and 2 in the fourth, and the rest are
        // zero.
        login("13900000002", "222222")
        val screen = open(MemberMyTeamActivity::class.java, Intent().putExtra("showBack", "show").putExtra("title", "我的团队"))
        waitFor("team info") { screen.text(R.id.teamDataOne) == "11" }
        assertEquals("11", screen.text(R.id.teamDataTwo))
        assertEquals("0", screen.text(R.id.teamDataThree))
        assertEquals("2", screen.text(R.id.teamDataFour))
        assertEquals("0", screen.text(R.id.teamDataFive))
        val fragment = screen.supportFragmentManager.fragments.first().requireView()
        val members = fragment.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("first page of direct members") { members.adapter!!.itemCount == 10 }
        val refresh = fragment.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        waitFor("first page shown") { refresh.state == RefreshState.None }
        // Pointing the service address at port 1 of the local host makes this load-more fail; the
        // list keeps its 10 rows and the layout goes back to idle.
        StringHelper.setNtsUrl(app, "http://127.0.0.1:1/")
        assertTrue(refresh.autoLoadMore())
        waitFor("failed load-more") { refresh.state == RefreshState.None }
        StringHelper.setNtsUrl(app, server.ntsUrl())
        assertTrue(refresh.autoLoadMore())
        // With the real address restored, load-more brings the second page: 139****0104 through
        // 139****0114 are 11 rows, 10 from the first page and 1 from the second, which matches the
        // team count of 11.
        waitFor("second page of direct members") { members.adapter!!.itemCount != 10 }
        val rows = (members.adapter as BaseQuickAdapter<*, *>).data.map { it as MyTeamListBean }
        assertEquals((104..114).map { "139****0$it" }, rows.map { it.acctname })
        assertEquals("推广会员", rows[0].sy_name)
        assertFalse(rows[0].sy_created.isNullOrEmpty())
    }
}

/*
 * Robolectric tests of the personal centre and the screens it opens, each run against a fresh
 * BackendServer and mostly after login(). Screens are reached in three ways: by opening them
 * directly, by firing an event through CommonClickHelper, or by following the intent a previous
 * screen started. Checks that need server data wait with waitFor. Local checks, such as validation
 * toasts, read their result at once. Some tests read the server's state directly, through nts() or
 * HTTP, to confirm what the UI cannot show.
 */
package com.belsaren.cn.center

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.base.bean.CommonClickBean
import com.belsaren.cn.AppTestSupport
import com.belsaren.cn.R
import com.beltara.activity.ChangePassWordActivity
import com.beltara.activity.CustomerHotActivity
import com.beltara.activity.FaceShareActivity
import com.beltara.activity.FeedBackActivity
import com.beltara.activity.FeedBackListActivity
import com.beltara.activity.FeedBackListItemActivity
import com.beltara.activity.NickNameActivity
import com.beltara.activity.SetActivity
import com.beltara.activity.SharePosterActivity
import com.beltara.activity.SystemMessageActivity
import com.beltara.fragment.PersonalCenterRootFragment
import com.braratra.activity.WebViewActivity
import com.braratra.fragment.WebViewRootFragment
import com.calnolia.activity.CalnoLiaDetailsActivity
import com.calnolia.activity.CalnoLiaOrderActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenviren.bean.MerchantCommonBean
import com.fenviren.utils.MerchantCommonClickHelper
import com.login.activity.AccountLoginActivity
import com.login.activity.RechargeCenterActivity
import com.main.activity.MainActivity
import com.main.adapter.BottomTabAdapter
import com.main.bean.EventParamsBean
import com.main.bean.MenuBean
import com.main.utils.MainTabViewHelper
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.utils.CommonClickHelper
import com.zenrilix.activity.ZenriLixDetailsActivity
import com.zenrilix.activity.ZenriLixOrderActivity
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CenterJobsTest : AppTestSupport() {

    /**
     * This is the confirm button id shared by several forms and dialogs, taken from the
     * zennodex.hklm.top R class.
     */
    private val confirm = zennodex.hklm.top.R.id.confirmTextView

    /**
     * Measures the view at exactly 1080 px wide and up to 4000 px tall, then lays it out at that
     * size. This lets lists create view holders without a real screen. The view is returned so
     * calls can be chained.
     */
    private fun View.laidOut(): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return this
    }

    /**
     * A list whose adapter is not set yet counts as empty, so waits can poll before the screen
     * sets one.
     */
    private fun RecyclerView.count() = adapter?.itemCount ?: 0


    /**
     * The list is laid out before the holder lookup, because holders exist only after layout. The
     * !! fails the test if the position has no holder.
     */
    private fun RecyclerView.clickItem(position: Int) = (laidOut() as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    /**
     * Waits for the first page to settle, asserts that the layout accepted a load-more, and then
     * waits for that answer. Callers then check that the row count is unchanged, meaning the
     * server had no further rows.
     */
    private fun Activity.pullUp() {
        val refresh = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        waitFor("first page shown") { refresh.state == RefreshState.None }
        assertTrue(refresh.autoLoadMore())
        waitFor("next page answered") { refresh.state == RefreshState.None }
    }

    /**
     * Fires a menu event through the app's shared click handler, just as a tapped entry with that
     * event, title and an empty parameter bean would.
     */
    private fun click(from: Activity, event: String, title: String = "") =
        CommonClickHelper.commonClick(from, CommonClickBean(title, event, EventParamsBean()))

    /**
     * Resetting first means an older toast cannot match. A null result means the click showed no
     * toast.
     */
    private fun Activity.toastOf(id: Int): String? {
        ShadowToast.reset()
        click(id)
        return latestToast()
    }

    /** GETs a page and gives (status, body). */
    private fun fetch(url: String): Pair<Int, String> {
        val c = URL(url).openConnection() as HttpURLConnection
        // For error statuses (400 and up), HttpURLConnection throws on inputStream, so the body is
        // read from the error stream instead.
        val stream = if (c.responseCode < 400) c.inputStream else c.errorStream
        return c.responseCode to stream.readBytes().toString(Charsets.UTF_8)
    }

    /** The picture the screen asked Glide to show in this view (its request's model). */
    private fun ImageView.picture() = getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString()

    /**
     * Reads the user's profile from the server with a signed call, independent of what any screen
     * shows.
     */
    private fun serverUser(): JSONObject = JSONObject(nts("user/info")).getJSONObject("data")

    private fun personalCenter(): Pair<MainActivity, View> {
        val main = open(MainActivity::class.java)
        val tabs = main.findViewById<RecyclerView>(R.id.tabRecyclerView)
        // The tab bar's five entries come from the server. The centre tab is found by its
        // my_center event rather than by a fixed index.
        waitFor("tab bar") { tabs.count() == 5 }
        val mine = (tabs.adapter as BottomTabAdapter).data.indexOfFirst { it.click_event == "my_center" }
        tabs.clickItem(mine)
        // fragmentDataList is indexed in the same way as the tab adapter, so the same index gives
        // the centre fragment.
        val fragment = main.fragmentDataList[mine] as PersonalCenterRootFragment
        // The decor view is laid out on each poll, and the wait ends once the fragment has created
        // its view.
        waitFor("centre tab") { main.window.decorView.laidOut(); fragment.view != null }
        return main to fragment.requireView()
    }

    @Test
    fun c1_personalCentreShowsAccountOverview() {
        login()
        val (main, v) = personalCenter()
        // The following account asserts are not waited on themselves, so they rely on being filled
        // by the time the nickname shows.
        waitFor("user info") { v.text(R.id.nickNameText) == "本地用户" }
        assertEquals("账号：13800000000", v.text(R.id.accountTextView))
        assertEquals("100.00", v.text(R.id.balanceTextView))
        assertEquals("积分", v.text(R.id.balanceTitleText))
        assertEquals("500", v.text(R.id.goldTextView))
        assertEquals("88.00", v.text(R.id.myVaultBalance))
        assertEquals("50.00", v.text(R.id.vaultBalanceOne))
        assertEquals("38.00", v.text(R.id.vaultBalanceThree))
        waitFor("team") { v.text(R.id.allTeamNumber) == "2" }
        assertEquals("1", v.text(R.id.pushTeamNumber))
        val tools = v.findViewById<RecyclerView>(R.id.myToolsRecyclerView)
        val likes = v.findViewById<RecyclerView>(R.id.likeRecyclerView)
        // The tools list must reach exactly 13 entries, while the liked items only need at least
        // one.
        waitFor("tools and likes") { tools.count() == 13 && likes.count() > 0 }
        assertEquals(4, v.findViewById<RecyclerView>(R.id.topBtnRecyclerView).count())

        v.findViewById<View>(R.id.setRootLayout).performClick()
        waitForStart(SetActivity::class.java)
        // choiceShopText and zenriLixText switch the order section before an order entry is
        // tapped. That is why the second order entry leads to CalnoLiaOrderActivity at position 2,
        // and the all-orders entry leads to ZenriLixOrderActivity at position 0.
        v.findViewById<View>(R.id.choiceShopText).performClick()
        v.findViewById<View>(R.id.twoOrderLayout).performClick()
        assertEquals(2, waitForStart(CalnoLiaOrderActivity::class.java).getIntExtra("currentPosition", -1))
        v.findViewById<View>(R.id.zenriLixText).performClick()
        v.findViewById<View>(R.id.allOrderLayout).performClick()
        assertEquals(0, waitForStart(ZenriLixOrderActivity::class.java).getIntExtra("currentPosition", -1))
        tools.clickItem(0)
        waitForStart(SystemMessageActivity::class.java)
        // The liked items come from server data, so only a non-empty id is required.
        likes.clickItem(0)
        assertTrue(waitForStart(TelroZoCommodityDetailsActivity::class.java).getStringExtra("id")!!.isNotEmpty())
        // Starting other screens leaves the main activity running.
        assertFalse(main.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun c2_settingsShowProfileAndUploadNewAvatar() {
        login()
        val set = open(SetActivity::class.java)
        waitFor("profile") { set.text(R.id.nickNameView) == "本地用户" }

        // Tapping the avatar starts the photo picker. pickPhoto answers it with a new 40x40 JPEG
        // and returns that file's bytes.
        set.click(R.id.headerImageView)
        val picked = pickPhoto(set, "avatar.jpg")
        waitFor("avatar saved") { latestToast() == "修改成功" }
        // The picked file in the cache folder is still identical, byte for byte, after the upload.
        assertArrayEquals(picked, File(app.cacheDir, "avatar.jpg").readBytes())
        val avatar = serverUser().getString("wechat_avatar")
        // The server stores the new avatar under its image URL's upload/ folder, with a name
        // starting with 1_.
        assertTrue(avatar, avatar.startsWith(server.imageUrl() + "upload/1_"))

        set.click(R.id.changePassWord)
        waitForStart(ChangePassWordActivity::class.java)
    }

    @Test
    fun c3_changeNicknameReturnsOkAndSettingsReload() {
        login()
        val set = open(SetActivity::class.java)
        waitFor("profile") { set.text(R.id.nickNameView) == "本地用户" }
        set.click(R.id.nickNameLayout)
        // The nickname screen is started for a result with request code 0. It is then built from
        // that same intent, so its result can be read back.
        val started = shadowOf(set).nextStartedActivityForResult
        assertEquals(0, started.requestCode)
        val nick = open(NickNameActivity::class.java, started.intent)
        assertEquals("修改昵称", nick.text(R.id.centerTextView))
        assertEquals("本地用户", nick.text(R.id.inputNickName))
        nick.type(R.id.inputNickName, "")
        // An empty nickname is refused with a toast, and the screen stays open.
        assertEquals("请输入昵称", nick.toastOf(confirm))
        assertFalse(nick.isFinishing)

        // Waits for a new second, so the save is not signed with the same time as the earlier
        // requests in this test.
        nextSecond()
        nick.type(R.id.inputNickName, "新昵称")
        nick.click(confirm)
        waitFor("saved") { nick.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(nick).resultCode)
        // The two screens are built separately, so the nickname screen's result is handed to
        // SetActivity by hand, which then reloads the profile.
        shadowOf(set).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        waitFor("reload") { set.text(R.id.nickNameView) == "新昵称" }
    }

    @Test
    fun c4_changePasswordLogsOutAndNewPasswordWorks() {
        login()
        val set = open(SetActivity::class.java)
        set.click(R.id.changePassWord)
        val screen = follow(ChangePassWordActivity::class.java)
        assertEquals("修改密码", screen.text(R.id.centerTextView))
        screen.type(R.id.inputPhoneView, "13800000000")
        screen.click(R.id.getCodeView)
        waitFor("sms code") { server.lastSmsCode("13800000000") != null }
        // The server keeps the last code it sent to each number, and the test reads it back the
        // way a user reads the SMS.
        screen.type(R.id.inputCodeView, server.lastSmsCode("13800000000")!!)
        screen.type(R.id.inputPwdView, "777777")
        screen.type(R.id.confirmPwdView, "777777")
        screen.click(confirm)

        // A successful change clears the login and the token, starts the login screen and finishes
        // this one.
        waitFor("logged out") { !prefs.isLogin }
        assertEquals("", prefs.token)
        waitForStart(AccountLoginActivity::class.java)
        assertTrue(screen.isFinishing)
        // Logging in with the new password shows that the server stored it.
        login("13800000000", "777777")
    }

    @Test
    fun c4_changePasswordChecksFieldsMatchAndCode() {
        login()
        val screen = open(ChangePassWordActivity::class.java)
        // Each empty field gives its own toast, in order: phone (for the code request), code, new
        // password, repeated password, and then a mismatch.
        assertEquals("请输入手机号", screen.toastOf(R.id.getCodeView))
        screen.type(R.id.inputPhoneView, "13800000000")
        assertEquals("请输入验证码", screen.toastOf(confirm))
        screen.type(R.id.inputCodeView, "000000")
        assertEquals("请输入新密码", screen.toastOf(confirm))
        screen.type(R.id.inputPwdView, "777777")
        assertEquals("请再次输入新密码", screen.toastOf(confirm))
        screen.type(R.id.confirmPwdView, "777778")
        assertEquals("两次输入密码不一致", screen.toastOf(confirm))
        screen.type(R.id.confirmPwdView, "777777")
        // The fields now pass the local checks, but no code was ever sent because the phone was
        // empty at the code request. The server therefore answers 验证码错误, and the user stays logged
        // in on this screen.
        screen.click(confirm)
        waitFor("wrong code") { latestToast() == "验证码错误" }
        assertTrue(prefs.isLogin)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun c5_systemMessagesOpenWebOrItemsByType() {
        login()
        click(open(MainActivity::class.java), "center_xitongxiaoxi")
        val screen = follow(SystemMessageActivity::class.java)
        assertEquals("消息中心", screen.text(R.id.centerTextView))
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("messages") { list.count() == 3 }
        // Loading more leaves three rows, because the server holds only that single page.
        screen.pullUp()
        assertEquals(3, list.count())
        // Rows open by message type. The first opens the web page at pointshop/user/sm, and the
        // second and third open detail screens from two different sections, both with itemId 1.
        list.clickItem(0)
        assertEquals(server.ntsUrl() + "pointshop/user/sm", waitForStart(WebViewActivity::class.java).getStringExtra("url"))
        list.clickItem(1)
        assertEquals("1", waitForStart(ZenriLixDetailsActivity::class.java).getStringExtra("itemId"))
        list.clickItem(2)
        assertEquals("1", waitForStart(CalnoLiaDetailsActivity::class.java).getStringExtra("itemId"))
    }

    @Test
    fun c6_customerServiceCopiesIdsAndDialsHotline() {
        login()
        click(open(MainActivity::class.java), "center_lianxikefu")
        val screen = follow(CustomerHotActivity::class.java)
        assertEquals("专属客服", screen.text(R.id.centerTextView))
        waitFor("contacts") { screen.text(R.id.weChatText) == "kefu_local" }
        assertEquals("10001000", screen.text(R.id.qqTextView))
        assertEquals("400-000-0000", screen.text(R.id.phoneTextView))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        screen.click(R.id.copyWeChat)
        assertEquals("kefu_local", clipboard.primaryClip!!.getItemAt(0).text.toString())
        screen.click(R.id.copyQqText)
        assertEquals("10001000", clipboard.primaryClip!!.getItemAt(0).text.toString())
        screen.click(R.id.callPhoneNumber)
        // ACTION_DIAL only opens the dialer and needs no call permission. The click starts it at
        // once, so no wait is needed.
        val dial = nextStarted()!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-000-0000", dial.dataString)
        screen.click(R.id.imageView)
        assertEquals(server.ntsUrl() + "pointshop/user/sm", waitForStart(WebViewActivity::class.java).getStringExtra("url"))
    }

    @Test
    fun c7_feedbackListOpensThreadAndNewFeedback() {
        login()
        click(open(MainActivity::class.java), "center_yijianfankui")
        val screen = follow(FeedBackListActivity::class.java)
        assertEquals("意见反馈", screen.text(R.id.centerTextView))
        assertEquals("我要反馈", screen.text(R.id.rightTextView))
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("feedback") { list.count() == 1 }
        // The server holds a single feedback entry, so loading more adds nothing.
        screen.pullUp()
        assertEquals(1, list.count())
        assertEquals("兑换的商品什么时候发货？", list.laidOut().findViewById<TextView>(R.id.contentText).text.toString())
        list.clickItem(0)
        // The thread screen receives the problemId of the tapped row.
        assertEquals("1", waitForStart(FeedBackListItemActivity::class.java).getStringExtra("problemId"))
        // The title bar's right-hand action, 我要反馈, opens the new-feedback form.
        screen.click(R.id.rightRootLayout)
        waitForStart(FeedBackActivity::class.java)
    }

    @Test
    fun c7_newFeedbackNeedsContentAndJoinsTheList() {
        login()
        val form = open(FeedBackActivity::class.java)
        // Empty content is refused before any request is sent.
        assertEquals("请输入反馈内容", form.toastOf(confirm))
        form.type(R.id.contentEditText, "希望增加夜间模式")
        form.click(confirm)
        waitFor("sent") { form.isFinishing }
        assertEquals("提交成功", latestToast())

        val list = open(FeedBackListActivity::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        // The server started with one entry, so two rows mean the new one was added. Its content
        // is then searched for rather than assuming its position.
        waitFor("list with new feedback") { list.count() == 2 }
        val rows = (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as com.beltara.bean.FeedBackListBean).content }
        assertTrue(rows.contains("希望增加夜间模式"))
    }

    @Test
    fun c8_feedbackThreadShowsQuestionAndReplies() {
        login()
        val screen = open(FeedBackListItemActivity::class.java, Intent().putExtra("problemId", "1"))
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // The question sits in the adapter's header and the single reply in its data. Because the
        // header takes list position 0, the reply is at position 1.
        waitFor("thread") { adapter.data.size == 1 }
        list.laidOut()
        assertEquals("我的反馈：兑换的商品什么时候发货？", adapter.headerLayout!!.findViewById<TextView>(zennodex.hklm.top.R.id.contentTextView).text.toString())
        // Only the date prefix of the time is checked.
        assertTrue(adapter.headerLayout!!.findViewById<TextView>(zennodex.hklm.top.R.id.timeTextView).text.startsWith("2024-06-01"))
        val reply = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("系统回复：您好，一般48小时内发货。", reply.findViewById<TextView>(zennodex.hklm.top.R.id.contentTextView).text.toString())
        // The footer's button leads to a new feedback form.
        adapter.footerLayout!!.findViewById<View>(R.id.confirmBtn).performClick()
        waitForStart(FeedBackActivity::class.java)
    }

    @Test
    fun c9_balanceDialogShowsStoredAccountAndOffersRecharge() {
        login()
        val main = open(MainActivity::class.java)
        // The balance entry opens its dialog straight away, so the fields are read without
        // waiting.
        MerchantCommonClickHelper.commonItemClick(main, MerchantCommonBean("我的余额", "", "balance"))
        val dialog = latestDialog()!!
        fun text(id: Int) = dialog.findViewById<TextView>(id).text.toString()
        assertEquals("13800000000", text(R.id.balance_account))
        assertEquals("100.00", text(R.id.balance_balance))
        assertEquals("积分余额:", text(R.id.balanceTitle))
        assertEquals("金币余额:", text(R.id.userGoldTitle))
        assertEquals("500", text(R.id.userGoldText))
        assertEquals("2030-12-31", text(R.id.balance_time))
        // Recharge starts RechargeCenterActivity and closes the dialog.
        dialog.findViewById<View>(R.id.balance_recharge).performClick()
        waitForStart(RechargeCenterActivity::class.java)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun c10_faceShareShowsTitleAndImage() {
        // No login is needed here. The screen shows only what its intent passes, and showBack
        // "show" makes the back layout visible.
        val screen = open(FaceShareActivity::class.java,
            Intent().putExtra("showBack", "show").putExtra("title", "面对面分享").putExtra("imageUrl", server.imageUrl() + "pic/poster1.png"))
        assertEquals("面对面分享", screen.text(R.id.centerTextView))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.backLayout).visibility)
        val image = screen.findViewById<ImageView>(R.id.imageView)
        waitFor("the image") { image.drawable != null }
        // The Glide request stored in the view's tag prints as text containing "[model=" followed
        // by the URL and a comma, which pins the exact image requested.
        assertTrue(image.picture().contains("[model=${server.imageUrl()}pic/poster1.png,"))
        screen.click(R.id.backLayout)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun c11_centreWebPagesOpenSignedPages() {
        login()
        val main = open(MainActivity::class.java)
        // Each event opens WebViewActivity with a URL. Fetching that URL checks that the page
        // answers with status 200 and carries the expected title.
        val pages = mapOf("center_yonghuxieyi" to "用户协议", "center_yingsixieyi" to "隐私政策", "center_shiyongshuoming" to "使用说明",
            "center_shouhuodizhi" to "收货地址", "center_chongzhizhongxin_url" to "余额充值")
        for ((event, title) in pages) {
            click(main, event)
            val url = waitForStart(WebViewActivity::class.java).getStringExtra("url")!!
            val (status, body) = fetch(url)
            assertEquals(event, 200, status)
            assertTrue(event, body.contains("<title>$title</title>"))
        }
        click(main, "center_shiyongshuoming")
        val web = follow(WebViewActivity::class.java)
        // The library's WebView wraps a platform WebView here, and that view's shadow records the
        // last URL loaded, which includes the signed query starting with appid.
        val view = web.findViewById<com.tencent.smtt.sdk.WebView>(R.id.mWebView).view as android.webkit.WebView
        assertTrue(shadowOf(view).lastLoadedUrl.startsWith(server.ntsUrl() + "pointshop/user/sm?appid=nts-local"))

        var tab: androidx.fragment.app.Fragment? = null
        // The same page can also be built as a main tab. The callback gives a WebViewRootFragment
        // whose arguments hold the URL and showBack "hide".
        MainTabViewHelper.getMainTabView(main, MenuBean().apply { click_event = "center_yingsixieyi" }) { f, _ -> tab = f }
        val url = tab!!.requireArguments().getString("url")!!
        assertTrue(tab is WebViewRootFragment)
        assertEquals("hide", tab!!.requireArguments().getString("showBack"))
        assertTrue(fetch(url).second.contains("<title>隐私政策</title>"))
    }

    @Test
    fun c12_updateCheckSaysLatestVersion() {
        login()
        // The update check answers with a dialog saying 已经是最新版本 and starts no screen.
        click(open(MainActivity::class.java), "center_ruanjiangengxin", "软件更新")
        val dialog = latestDialog()!!
        assertTrue(dialog.isShowing)
        assertEquals("已经是最新版本", dialog.findViewById<TextView>(zennodex.hklm.top.R.id.contentTextView).text.toString())
        assertEquals(null, nextStarted())
    }

    @Test
    fun c13_sharePosterPagesThroughPosters() {
        login()
        click(open(MainActivity::class.java), "home_getposter")
        val screen = follow(SharePosterActivity::class.java)
        val pager = screen.findViewById<ViewPager>(R.id.viewPager)
        assertEquals("分享海报", screen.findViewById<View>(R.id.frameLayout).text(R.id.centerTextView))
        waitFor("posters") { pager.adapter?.count == 2 }
        // The first poster page shows a progress dialog until its poster is ready, so the wait is
        // for that dialog to close.
        waitFor("first share poster") { latestDialog()?.isShowing == false }
        // Turning to page 2 opens a new progress dialog. It must close once that page has
        // requested poster2.png with uid=1.
        pager.currentItem = 1
        val progress = latestDialog()!!
        assertTrue(progress.isShowing)
        val page2 = (pager.getChildAt(1) as ViewGroup).getChildAt(0) as ImageView
        waitFor("share poster of page 2") { page2.picture().contains("[model=${server.imageUrl()}pic/poster2.png?uid=1,") }
        assertFalse(progress.isShowing)
    }
}

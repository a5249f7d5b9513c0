/*
 * Runs the login, registration, one-key login, password reset, recharge card, token refresh and
 * logout screens under Robolectric, against the test server and preference store that
 * AppTestSupport provides. Each test sets config in prefs or intent extras, opens a screen, types
 * and taps by view id, and then checks toasts, dialogs, started activities and what prefs hold
 * afterwards. The private helpers wrap repeated steps: choosing the login type, reading the toast
 * from one tap, getting a real SMS code, and reaching the recharge centre through the click
 * router. Server answers arrive asynchronously, so each check that depends on one sits behind a
 * waitFor on its visible effect.
 */
package com.belsaren.cn.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.base.bean.CommonClickBean
import com.belsaren.cn.AppTestSupport
import com.belsaren.cn.R
import com.beltara.activity.SetActivity
import com.braratra.activity.WebViewActivity
import com.login.activity.AccountLoginActivity
import com.login.activity.ForgetPassWordActivity
import com.login.activity.QuickLoginActivity
import com.login.activity.RechargeCenterActivity
import com.login.utils.TokenRefreshHelper
import com.main.activity.MainActivity
import com.main.bean.EventParamsBean
import com.mobile.auth.gatewayauth.TokenResultListener
import com.telrozo.activity.DeductionOrderActivity
import com.utils.CommonClickHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginJobsTest : AppTestSupport() {

    /**
     * Every screen and result dialog in these tests uses this id for its main submit button,
     * including the logout button on SetActivity.
     */
    private val confirm = zennodex.hklm.top.R.id.confirmTextView

    /**
     * The changed config is assigned back to prefs.config rather than only changed on the object
     * read out. The tests then open SetActivity and expect the screen this type selects: "2" leads
     * to AccountLoginActivity and "0" to QuickLoginActivity.
     */
    private fun setLoginType(type: String) {
        prefs.config = prefs.config.apply { denglu_type = type }
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both give false.
     */
    private fun Activity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** Taps [id] and gives the toast it shows (or null). */
    private fun Activity.toastOf(id: Int): String? {
        // Resetting the toast record first keeps an earlier toast from being returned as the
        // result of this tap.
        org.robolectric.shadows.ShadowToast.reset()
        click(id)
        return latestToast()
    }

    /**
     * Taps the send-code view, then waits for two things: the server must have recorded a code for
     * this mobile, and the screen must have shown its sent toast. The second wait makes sure the
     * reply has reached the screen, which starts the countdown label that callers check next. The
     * return needs no null check because the first wait only ends on a non-null code.
     */
    private fun requestCode(into: TextView, mobile: String): String {
        into.performClick()
        waitFor("sms code") { server.lastSmsCode(mobile) != null }
        waitFor("sms reply") { latestToast() == "验证码已发送" }
        return server.lastSmsCode(mobile)
    }

    /**
     * Sends the recharge-centre event key through CommonClickHelper, the same way a menu entry
     * would, and expects it to start RechargeCenterActivity.
     */
    private fun recharge(from: Activity): RechargeCenterActivity {
        CommonClickHelper.commonClick(from, CommonClickBean("充值中心", "center_chongzhizhongxin", EventParamsBean()))
        return follow(RechargeCenterActivity::class.java)
    }

    /**
     * Types the phone, card number and card password into the three recharge fields, in that
     * order.
     */
    private fun RechargeCenterActivity.fill(mobile: String, card: String, pass: String) {
        type(R.id.inputPhoneView, mobile)
        type(R.id.inputCardView, card)
        type(R.id.inputPwdView, pass)
    }

    /**
     * With login type "2", the code layout is already visible when the screen opens. The test
     * expects the stored password to be "123456" even though only an SMS code was typed. The
     * account screen must finish once MainActivity starts.
     */
    @Test
    fun b1_logInBySmsCodeOpensMain() {
        setLoginType("2")
        open(SetActivity::class.java)
        val screen = follow(AccountLoginActivity::class.java)
        assertTrue(screen.visible(R.id.loginCodeLayout))
        screen.type(R.id.inputPhoneView, "13800000000")
        val code = requestCode(screen.findViewById(R.id.getLoginCode), "13800000000")
        // The code button turns into a countdown label once the send reply is handled.
        assertTrue(screen.text(R.id.getLoginCode).endsWith("秒后重新获取"))

        screen.type(R.id.inputLoginCode, code)
        screen.click(confirm)
        waitFor("login") { prefs.isLogin }
        waitForStart(MainActivity::class.java)
        assertEquals("13800000000", prefs.userInfo.acctname)
        assertEquals("123456", prefs.userPassWord)
        assertTrue(screen.isFinishing)
    }

    /**
     * loginType "0" shows the switch link between password and code modes. The phone number is
     * checked before the mode-specific field.
     */
    @Test
    fun b1_loginFieldsFollowTheShownModeAndWrongInputIsRefused() {
        val screen = open(AccountLoginActivity::class.java, Intent().putExtra("loginType", "0"))
        assertTrue(screen.visible(R.id.changeLoginText))
        assertEquals("请输入手机号", screen.toastOf(confirm))
        screen.type(R.id.inputPhoneView, "13800000000")
        // Whatever mode is shown, an empty submit asks for the shown field.
        for (round in 1..2) {
            // The expected toast follows whichever layout is visible, so this loop passes no
            // matter which mode the screen starts in.
            val shown = if (screen.visible(R.id.loginPwdLayout)) "请输入密码" else "请输入验证码"
            assertNotEquals(screen.visible(R.id.loginPwdLayout), screen.visible(R.id.loginCodeLayout))
            assertEquals(shown, screen.toastOf(confirm))
            // Toggling once per round means the two rounds cover both modes.
            screen.click(R.id.changeLoginText)
        }
        // After two toggles the screen is back in its first mode, so this puts it in password mode
        // before the password is typed.
        if (!screen.visible(R.id.loginPwdLayout)) screen.click(R.id.changeLoginText)
        // "000000" is not this account's password, so the server refuses it and the login flag
        // stays false.
        screen.type(R.id.inputLoginPwd, "000000")
        screen.click(confirm)
        waitFor("refusal") { latestToast() == "账号或密码错误" }
        assertFalse(prefs.isLogin)

        // No code was requested in this test, so "000000" cannot match, and the code path refuses
        // it too.
        screen.click(R.id.changeLoginText)
        screen.type(R.id.inputLoginCode, "000000")
        screen.click(confirm)
        waitFor("wrong code") { latestToast() == "验证码错误" }
        assertFalse(prefs.isLogin)
    }

    /**
     * loginType "1" with the register link switches the submit button to register mode. With the
     * default config, the code and recommender rows stay hidden, so a phone number and two
     * matching passwords are enough, and a successful registration logs in and opens MainActivity.
     */
    @Test
    fun b2_registerNewAccountLogsInAndOpensMain() {
        val screen = open(AccountLoginActivity::class.java, Intent().putExtra("loginType", "1"))
        screen.click(R.id.registerTextView)
        assertEquals("注册", screen.text(confirm))
        assertFalse(screen.visible(R.id.registerCodeLayout))
        assertFalse(screen.visible(R.id.registerRecommenderLayout))
        screen.type(R.id.inputPhoneView, "13900000009")
        screen.type(R.id.inputRegisterPwd, "abc123")
        screen.type(R.id.confirmRegisterPwd, "abc123")
        screen.click(confirm)

        waitFor("login after register") { prefs.isLogin }
        waitForStart(MainActivity::class.java)
        assertEquals("13900000009", prefs.userInfo.acctname)
        assertEquals("abc123", prefs.userPassWord)
    }

    @Test
    fun b2_registerAsksForCodeAndRecommenderWhenConfigured() {
        // quick_force_authmobile "1" brings up the register code row and register_need_rec "1"
        // brings up the recommender row; both rows are asserted visible below.
        prefs.config = prefs.config.apply { quick_force_authmobile = "1"; register_need_rec = "1" }
        val screen = open(AccountLoginActivity::class.java, Intent().putExtra("loginType", "1"))
        screen.click(R.id.registerTextView)
        assertTrue(screen.visible(R.id.registerCodeLayout))
        assertTrue(screen.visible(R.id.registerRecommenderLayout))
        screen.type(R.id.inputPhoneView, "13900000009")
        // The empty-field checks run in this order: code, recommender, password, repeated
        // password, and then whether the two passwords match. Each is traced by filling one more
        // field before the next tap.
        assertEquals("请输入验证码", screen.toastOf(confirm))
        val code = requestCode(screen.findViewById(R.id.getRegisterCode), "13900000009")
        assertTrue(screen.text(R.id.getRegisterCode).endsWith("秒后重新获取"))
        screen.type(R.id.inputRegisterCode, code)
        assertEquals("请输入推荐人手机号", screen.toastOf(confirm))
        screen.type(R.id.inputRecommenderView, "13911112222")
        assertEquals("请设置登录密码", screen.toastOf(confirm))
        screen.type(R.id.inputRegisterPwd, "abc123")
        assertEquals("请再次输入登录密码", screen.toastOf(confirm))
        screen.type(R.id.confirmRegisterPwd, "abc124")
        assertEquals("两次输入密码不一致", screen.toastOf(confirm))
        screen.type(R.id.confirmRegisterPwd, "abc123")
        // The recommender 13911112222 is not known to the server, so registration is refused with
        // the unknown-recommender toast.
        screen.click(confirm)
        waitFor("unknown recommender") { latestToast() == "推荐人不存在" }
        assertFalse(prefs.isLogin)

        // The other fields keep their typed values, so only the recommender is changed to
        // 13800000000, an account the server knows, and the same submit now succeeds.
        screen.type(R.id.inputRecommenderView, "13800000000")
        screen.click(confirm)
        waitFor("login after register") { prefs.isLogin }
        assertEquals("13900000009", prefs.userInfo.acctname)
    }

    /**
     * With login type "0", SetActivity leads to QuickLoginActivity. Confirming there must log in
     * as 13800000000, set the content text to the granted message, start MainActivity and finish
     * the quick screen.
     */
    @Test
    fun b3_oneKeyLoginWithCarrierTokenOpensMain() {
        setLoginType("0")
        open(SetActivity::class.java)
        val screen = follow(QuickLoginActivity::class.java)
        assertEquals("一键登录", screen.text(R.id.centerTextView))
        assertTrue(screen.visible(R.id.otherLoginText))
        screen.click(confirm)

        waitFor("login") { prefs.isLogin }
        waitForStart(MainActivity::class.java)
        assertEquals("授权成功", screen.text(zennodex.hklm.top.R.id.contentTextView))
        assertEquals("13800000000", prefs.userInfo.acctname)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun b3_oneKeyLoginFailuresAndOtherLogin() {
        // The test expects this stored mobile of "unknown" in the gatewayauth preferences to make
        // the one-key login fail with the failure toast.
        app.getSharedPreferences("gatewayauth", 0).edit().putString("mobile", "unknown").commit()
        val screen = open(QuickLoginActivity::class.java, Intent().putExtra("loginType", "0"))
        screen.click(confirm)
        waitFor("refusal") { latestToast() == "一键登录失败" }
        assertFalse(prefs.isLogin)

        screen.click(R.id.otherLoginText)
        // The other-login link opens the account screen and passes loginType "0" along.
        assertEquals("0", waitForStart(AccountLoginActivity::class.java).getStringExtra("loginType"))

        // The token listener is a private field, so it is read by reflection to feed failure
        // callbacks straight in.
        val listener = QuickLoginActivity::class.java.getDeclaredField("mTokenResultListener")
            .apply { isAccessible = true }.get(screen) as TokenResultListener
        // A failure with code 600011 puts its msg into the failure text and leaves the screen
        // open; a failure with code 700000 finishes the screen instead.
        listener.onTokenFailed("{\"code\":\"600011\",\"msg\":\"无网络\"}")
        assertEquals("一键登录失败，请切换到其他登录方式！\n失败原因：无网络", screen.text(zennodex.hklm.top.R.id.contentTextView))
        assertFalse(screen.isFinishing)
        listener.onTokenFailed("{\"code\":\"700000\",\"msg\":\"用户取消登录\"}")
        assertTrue(screen.isFinishing)
    }

    /**
     * Starts from the account screen's forgot-password link and uses a real SMS code with matching
     * new passwords. The reset screen must finish, and logging in afterwards with the new password
     * must store it in prefs.
     */
    @Test
    fun b4_resetForgottenPasswordThenLogInWithIt() {
        val login = open(AccountLoginActivity::class.java, Intent().putExtra("loginType", "1"))
        login.click(R.id.forgotPasswordText)
        val screen = follow(ForgetPassWordActivity::class.java)
        assertEquals("忘记密码", screen.text(R.id.centerTextView))
        screen.type(R.id.inputPhoneView, "13800000000")
        val code = requestCode(screen.findViewById(R.id.getCodeView), "13800000000")
        screen.type(R.id.inputCodeView, code)
        screen.type(R.id.inputPwdView, "654321")
        screen.type(R.id.confirmPwdView, "654321")
        screen.click(confirm)
        waitFor("reset") { screen.isFinishing }

        login("13800000000", "654321")
        assertEquals("654321", prefs.userPassWord)
    }

    @Test
    fun b4_resetChecksEachFieldTheMatchAndTheCode() {
        val screen = open(ForgetPassWordActivity::class.java)
        // The send-code view and the submit button each demand the phone number first.
        assertEquals("请输入手机号", screen.toastOf(R.id.getCodeView))
        assertEquals("请输入手机号", screen.toastOf(confirm))
        screen.type(R.id.inputPhoneView, "13800000000")
        assertEquals("请输入验证码", screen.toastOf(confirm))
        // "000000" only fills the code field for the local checks; no code was sent, so the server
        // refuses it and the screen stays open.
        screen.type(R.id.inputCodeView, "000000")
        assertEquals("请输入新密码", screen.toastOf(confirm))
        screen.type(R.id.inputPwdView, "654321")
        assertEquals("请再次输入新密码", screen.toastOf(confirm))
        screen.type(R.id.confirmPwdView, "654322")
        assertEquals("两次输入密码不一致", screen.toastOf(confirm))
        screen.type(R.id.confirmPwdView, "654321")
        screen.click(confirm)
        waitFor("wrong code") { latestToast() == "验证码错误" }
        assertFalse(screen.isFinishing)
    }

    /**
     * Logs in and reaches the recharge centre from MainActivity. Tapping the agreement layout
     * ticks its checkbox. Card 8800000001 with password 111111 is accepted, and the result dialog
     * shows 50.00 recharged, a balance of 150.00 and 600 gold. Its confirm button closes both the
     * dialog and the screen.
     */
    @Test
    fun b5_rechargeCardShowsBalancesThenCloses() {
        login()
        val screen = recharge(open(MainActivity::class.java))
        assertEquals("充值中心", screen.text(R.id.centerTextView))
        screen.click(R.id.agreementLayout)
        assertTrue(screen.findViewById<CheckBox>(R.id.checkBox).isChecked)
        screen.fill("13800000000", "8800000001", "111111")
        screen.click(confirm)

        waitFor("result dialog") { latestDialog()?.findViewById<View>(R.id.successLayout) != null }
        val dialog = latestDialog()!!
        assertEquals("充值成功", dialog.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.successLayout).visibility)
        assertEquals("50.00", dialog.findViewById<TextView>(R.id.rechargeBalanceText).text.toString())
        assertEquals("150.00", dialog.findViewById<TextView>(R.id.userBalanceText).text.toString())
        assertEquals("600", dialog.findViewById<TextView>(R.id.userGoldText).text.toString())
        dialog.findViewById<View>(confirm).performClick()
        assertTrue(screen.isFinishing)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun b5_rechargeChecksAgreementFieldsAndRefusedCards() {
        // No login here, and the agreement is checked before any field.
        val screen = open(RechargeCenterActivity::class.java)
        assertEquals("您需要阅读并同意服务条款。", screen.toastOf(confirm))
        screen.click(R.id.agreementLayout)
        assertEquals("请输入手机号", screen.toastOf(confirm))
        screen.type(R.id.inputPhoneView, "13800000000")
        assertEquals("请输入充值卡卡号", screen.toastOf(confirm))
        screen.type(R.id.inputCardView, "8800000009")
        assertEquals("请输入充值卡密码", screen.toastOf(confirm))
        // Card 8800000009 is refused; the failure dialog shows the already-used message and hides
        // the success layout.
        screen.type(R.id.inputPwdView, "999999")
        screen.click(confirm)
        waitFor("fail dialog") { latestDialog()?.findViewById<View>(R.id.failTextView) != null }
        val dialog = latestDialog()!!
        assertEquals("充值失败", dialog.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertEquals("该卡已使用", dialog.findViewById<TextView>(R.id.failTextView).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.successLayout).visibility)

        // The agreement text opens the web view with the login-type agreement address.
        screen.click(R.id.agreementTextView)
        assertTrue(waitForStart(WebViewActivity::class.java).getStringExtra("url")!!.contains("pointshop/user/wap?appid=nts-local&type=login"))
    }

    /**
     * Coming from the login screen, a successful recharge shows only a message. The success title
     * text lands in failTextView and the balance layout stays hidden.
     */
    @Test
    fun b5_rechargeFromLoginScreenShowsOnlyTheMessage() {
        val login = open(AccountLoginActivity::class.java, Intent().putExtra("loginType", "1"))
        login.click(R.id.rechargeTextView)
        val screen = follow(RechargeCenterActivity::class.java)
        screen.click(R.id.agreementLayout)
        screen.fill("13900000001", "8800000002", "222222")
        screen.click(confirm)
        waitFor("dialog") { latestDialog()?.findViewById<View>(R.id.failTextView) != null }
        val dialog = latestDialog()!!
        assertEquals("充值成功", dialog.findViewById<TextView>(R.id.failTextView).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.successLayout).visibility)
        dialog.findViewById<View>(confirm).performClick()
        assertTrue(screen.isFinishing)
    }

    /**
     * After login, opening MainActivity must replace the stored token. SetActivity then shows the
     * nickname loaded with that new token, and no other activity is started along the way.
     */
    @Test
    fun b6_mainScreenRefreshesTheToken() {
        login()
        val old = prefs.token
        open(MainActivity::class.java)
        waitFor("new token") { prefs.token != old }
        val set = open(SetActivity::class.java)
        waitFor("user info with new token") { set.text(R.id.nickNameView) == "本地用户" }
        assertNull(nextStarted())
    }

    @Test
    fun b6_unknownTokenIsKeptAndUserIsSentToLogin() {
        // "stale" is unknown to the server, so the refresh callback gets 401 and the token is left
        // as it was.
        prefs.token = "stale"
        var code = 0
        val main = open(MainActivity::class.java)
        TokenRefreshHelper.tokenRefresh(main, showProgressDialog = false) { c, _, _ -> code = c }
        waitFor("refresh answer") { code != 0 }
        assertEquals(401, code)
        assertEquals("stale", prefs.token)
        val next = waitForStart(AccountLoginActivity::class.java)
        // The redirect asks for loginType "1" and sets REORDER_TO_FRONT, so an existing login
        // screen is brought forward rather than stacked again.
        assertEquals("1", next.getStringExtra("loginType"))
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0)

        // After switching to type "0", the same not-logged-in state sends SetActivity to
        // QuickLoginActivity and shows the please-login toast.
        setLoginType("0")
        open(SetActivity::class.java)
        waitForStart(QuickLoginActivity::class.java)
        waitFor("refusal shown") { latestToast() == "请先登录" }

        // Drains the started-activity queue so the next check sees only what
        // DeductionOrderActivity starts.
        while (nextStarted() != null) continue
        open(DeductionOrderActivity::class.java)
        waitFor("TelroZo refusal") { nextStarted()?.component?.className == QuickLoginActivity::class.java.name }
    }

    /**
     * Logout from SetActivity must clear the login flag and the token, start the account screen
     * with CLEAR_TASK and finish SetActivity. The headline check runs both before the logout and
     * after a second login, so the logout must leave nothing that blocks a new session.
     */
    @Test
    fun b7_logOutClearsSessionAndOpensLogin() {
        login()
        homeHeadlines()
        val set = open(SetActivity::class.java)
        set.click(confirm)
        assertFalse(prefs.isLogin)
        assertEquals("", prefs.token)
        val next = waitForStart(AccountLoginActivity::class.java)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(set.isFinishing)
        login()
        homeHeadlines()
    }

    /** The home tab's headline strip shows the server's headlines. */
    private fun homeHeadlines() {
        val main = open(MainActivity::class.java)
        // The strip must hold exactly two headline views, and the first must show the masked phone
        // number text.
        waitFor("headlines") { main.findViewById<ViewGroup>(R.id.xMarqueeView)?.childCount == 2 }
        assertEquals("用户138****0000 刚刚领取了20元优惠券", main.findViewById<ViewGroup>(R.id.xMarqueeView).getChildAt(0).text(R.id.contentTextView))
    }
}

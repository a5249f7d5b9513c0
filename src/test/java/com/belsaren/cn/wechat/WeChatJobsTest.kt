/*
 * Feeds WeChat SDK answers to the two entry screens and checks what the app reports to its
 * WeChatCallback, what it toasts and what it shows. The auth/share screen reads the callback
 * registered through WXEntryActivity.weChatBind, while the pay screen reads a static field. Either
 * must be set before the response arrives. Mini program launching is checked by stubbing
 * WXAPIFactory statically and capturing the request sent to the mocked IWXAPI.
 */
package com.belsaren.cn.wechat

import android.app.Activity
import com.base.bean.CommonClickBean
import com.belsaren.cn.AppTestSupport
import com.belsaren.cn.R
import com.main.bean.EventParamsBean
import com.pay.utils.WeChatCallback
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.utils.CommonClickHelper
import com.utils.WeChatHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentCaptor
import org.mockito.ArgumentMatchers.any
import org.mockito.ArgumentMatchers.eq
import org.mockito.Mockito.mock
import org.mockito.Mockito.mockStatic
import org.mockito.Mockito.verify
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zennodex.hklm.top.wxapi.WXEntryActivity
import zennodex.hklm.top.wxapi.WXPayEntryActivity

/**
 * No WeChat app is installed under Robolectric, so the SDK refuses every request; these tests hand the entry screens
 * the answers WeChat would send back (BaseResp through onResp) and check what the app does with them.
 */
@RunWith(RobolectricTestRunner::class)
class WeChatJobsTest : AppTestSupport() {

    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty list of
     * (code, message) pairs.
     */
    private val results = mutableListOf<Pair<Int, String>>()
    private val callback = WeChatCallback { code, msg -> results.add(code to msg) }

    private fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * authCode defaults to empty so that failure answers need only an error code.
     */
    private fun auth(code: Int, authCode: String = "") = SendAuth.Resp().apply { errCode = code; this.code = authCode }

    private fun share(code: Int) = SendMessageToWX.Resp().apply { errCode = code }

    private fun pay(code: Int) = PayResp().apply { errCode = code }

    @Test
    fun q1_weChatAuthResultReachesCallbackAndCloses() {
        WXEntryActivity.weChatBind(host(), callback)
        val entry = open(WXEntryActivity::class.java)
        entry.onResp(auth(BaseResp.ErrCode.ERR_OK, "AUTH-CODE-1"))
        // Success is reported with code 1 and the auth code as the message, not with the SDK's
        // ERR_OK value of 0.
        assertEquals(listOf(1 to "AUTH-CODE-1"), results)
        assertTrue(entry.isFinishing)
    }

    @Test
    fun q2_weChatPayResultShownAndCalledBack() {
        // A static field, so it stays set for any later pay screen in the same process.
        WXPayEntryActivity.weChatCallback = callback
        val entry = open(WXPayEntryActivity::class.java)
        entry.onResp(pay(0))
        assertEquals("支付结果", entry.text(R.id.title))
        assertEquals("支付成功。", entry.text(R.id.alert_message))
        assertEquals(listOf(0 to "支付成功。"), results)
    }

    @Test
    fun q3_miniProgramButtonAsksWeChatWithTheAppId() {
        val api = mock(IWXAPI::class.java)
        mockStatic(WXAPIFactory::class.java).use { factory ->
            factory.`when`<IWXAPI> { WXAPIFactory.createWXAPI(any(), eq("wx0000000000000000")) }.thenReturn(api)
            CommonClickHelper.commonClick(host(), CommonClickBean("小程序", "home_xiaochengxu",
                EventParamsBean(xcx_appid = "gh_0000000000", xcx_route = "pages/index/index")))
        }
        val sent = ArgumentCaptor.forClass(BaseReq::class.java)
        // Verified after the static stub has been closed; only the factory stub ends with use, and
        // the mock itself keeps its recorded calls.
        verify(api).sendReq(sent.capture())
        val req = sent.value as WXLaunchMiniProgram.Req
        assertEquals(listOf("gh_0000000000", "pages/index/index", WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE),
            listOf(req.userName, req.path, req.miniprogramType))
    }

    @Test
    fun q4_imageShareWithoutWeChatSaysNoClient() {
        // The empty image path is never read, because the missing WeChat client stops the share
        // first.
        WeChatHelper.weChatShareImage(host(), app.getString(R.string.weChatAppId), 0, "")
        assertEquals("未发现微信客户端", latestToast())
    }

    @Test
    fun q1_authCancelDeniedAndShareResultsEachAnswerDifferently() {
        WXEntryActivity.weChatBind(host(), callback)
        // Each open builds a new entry screen, but the callback bound once above serves all of
        // them.
        open(WXEntryActivity::class.java).onResp(auth(BaseResp.ErrCode.ERR_USER_CANCEL))
        assertEquals("授权取消", latestToast())
        open(WXEntryActivity::class.java).onResp(auth(BaseResp.ErrCode.ERR_AUTH_DENIED))
        assertEquals("拒绝授权", latestToast())
        // Cancel maps to code 3 and denial to code 2, in arrival order.
        assertEquals(listOf(3 to "授权取消", 2 to "拒绝授权"), results)

        open(WXEntryActivity::class.java).onResp(share(BaseResp.ErrCode.ERR_OK))
        assertEquals("分享成功", latestToast())
        open(WXEntryActivity::class.java).onResp(share(BaseResp.ErrCode.ERR_USER_CANCEL))
        assertEquals("分享取消", latestToast())
        open(WXEntryActivity::class.java).onResp(share(BaseResp.ErrCode.ERR_AUTH_DENIED))
        assertEquals("分享拒绝", latestToast())
        // Share answers only toast; the list still holds just the two auth entries.
        assertEquals(2, results.size)
    }

    @Test
    fun q2_payCancelAndErrorsReportFailure() {
        WXPayEntryActivity.weChatCallback = callback
        val entry = open(WXPayEntryActivity::class.java)
        entry.onResp(pay(-2))
        assertEquals("支付失败：您取消了当前支付。", entry.text(R.id.alert_message))
        entry.onResp(pay(-1))
        assertEquals("支付失败：其他异常。", entry.text(R.id.alert_message))
        // A non-payment response on the pay screen shows the generic failure, and the final list
        // shows that it reaches no callback.
        entry.onResp(auth(0, "NOT-A-PAYMENT"))
        assertEquals("支付失败：其他异常。", entry.text(R.id.alert_message))
        // The screen shows the short message, while the callback's message for -1 has
        // "errCode:=-1" appended; for -2 both are the same.
        assertEquals(listOf(-2 to "支付失败：您取消了当前支付。", -1 to "支付失败：其他异常。errCode:=-1"), results)
    }
}

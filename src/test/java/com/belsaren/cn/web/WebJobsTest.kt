/*
 * Drives the app's web helpers under Robolectric: IntentHelper opening the in-app WebViewActivity,
 * the outside browser and the dialer, the "mobile_url" click route of CommonClickHelper, and the
 * clients that WebViewRootFragment installs on its web view. Each test fires a helper from a
 * throwaway host Activity. It then checks either the intents the helper started, taken from
 * AppTestSupport's queue, or what the shadow web view recorded (last URL, extra headers, clients).
 * waitForAction consumes the queue, so each check must look for its intent in the order the code
 * under test starts them.
 */
package com.belsaren.cn.web

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView as SystemWebView
import com.base.bean.CommonClickBean
import com.belsaren.cn.AppTestSupport
import com.belsaren.cn.R
import com.braratra.activity.WebViewActivity
import com.braratra.fragment.WebViewRootFragment
import com.braratra.view.X5WebView
import com.main.bean.EventParamsBean
import com.tencent.smtt.sdk.ValueCallback
import com.utils.CommonClickHelper
import com.utils.IntentHelper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebJobsTest : AppTestSupport() {

    /**
     * Each call builds and sets up a new Activity, used only as the context that the helpers start
     * screens from.
     */
    private fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Goes through IntentHelper.openWebView, the public entry point, rather than building the
     * WebViewActivity intent by hand; the title defaults to empty.
     */
    private fun page(url: String, title: String = ""): WebViewActivity {
        IntentHelper.openWebView(host(), url, title)
        return follow(WebViewActivity::class.java)
    }

    /**
     * The cast fails if the frameLayout slot is empty or holds another fragment, so this may only
     * be called after the activity has attached its root fragment.
     */
    private fun WebViewActivity.fragment() = supportFragmentManager.findFragmentById(R.id.frameLayout) as WebViewRootFragment

    /** X5 without its core runs on the system web view; the tests talk to that one. */
    private fun WebViewActivity.web(): SystemWebView = findViewById<X5WebView>(R.id.mWebView).view as SystemWebView

    /**
     * Polls through waitFor, draining started intents until one carries the wanted action; intents
     * with other actions are dropped on the way and cannot be found by a later call.
     */
    private fun waitForAction(action: String): Intent {
        var found: Intent? = null
        waitFor(action) {
            var next = nextStarted()
            // Stops at the first match, so intents started after it stay queued for the next
            // lookup.
            while (next != null && found == null) {
                if (next.action == action) found = next
                next = nextStarted()
            }
            found != null
        }
        // If waitFor can return while found is still null, this throws NullPointerException rather
        // than failing an assertion.
        return found!!
    }

    @Test
    fun o1_webPageOpensWithTitleLoadsUrlAndBackCloses() {
        val url = server.ntsUrl() + "pointshop/user/sm?appid=nts-local"
        // The first argument becomes the screen title and webview_url carries the address; the
        // test expects this click type to open WebViewActivity.
        CommonClickHelper.commonClick(host(), CommonClickBean("使用说明", "mobile_url", EventParamsBean(webview_url = url)))
        val screen = follow(WebViewActivity::class.java)
        val view = screen.fragment().requireView()
        assertEquals("使用说明", view.text(R.id.centerTextView))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.backLayout).visibility)
        // The shadow keeps the last loadUrl argument, so this proves the address reached the view
        // unchanged, query string included.
        assertEquals(url, shadowOf(screen.web()).lastLoadedUrl)
        assertTrue(screen.web().settings.javaScriptEnabled)
        // The back button is expected to finish the screen; no page history exists here to go back
        // through.
        view.click(R.id.webBackLayout)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun o2_outsideAppLinkAndDialer() {
        IntentHelper.openSystemWebView(app, "https://live.example.com/room/live001")
        val view = waitForAction(Intent.ACTION_VIEW)
        assertEquals("https://live.example.com/room/live001", view.dataString)
        // The application context is not an Activity, so the view intent must carry NEW_TASK;
        // comparing the exact value also shows that no other flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, view.flags)

        // The number gets a tel: prefix and goes out as ACTION_DIAL, which only fills in the
        // dialer and needs no call permission.
        IntentHelper.systemCall(host(), "400-800-0000")
        assertEquals("tel:400-800-0000", waitForAction(Intent.ACTION_DIAL).dataString)
    }

    // ---- rules, branches and error paths ----

    @Test
    fun o1_linksBeforeAndAfterThePageLoads() {
        val start = "https://shop.example.com/order"
        val screen = page(start)
        val web = screen.web()
        val client = shadowOf(web).webViewClient!!
        // Before any page has finished, a non-web scheme is handed to the system as ACTION_VIEW
        // and the client reports it as handled.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"))
        assertEquals("weixin://wap/pay?prepayid=1", waitForAction(Intent.ACTION_VIEW).dataString)
        // An http(s) link before the first load finishes returns false, so the web view follows it
        // itself, as with a server redirect.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://shop.example.com/redirect"))

        client.onPageStarted(web, start, null)
        client.onPageFinished(web, start)
        // Once a page has finished, web links are handled by the client, which loads them itself
        // and returns true.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://shop.example.com/pay"))
        assertEquals("https://shop.example.com/pay", shadowOf(web).lastLoadedUrl)
        assertTrue(client.shouldOverrideUrlLoading(web, "https://wx.tenpay.com/cgi-bin/h5pay?id=1"))
        assertEquals("https://wx.tenpay.com/cgi-bin/h5pay?id=1", shadowOf(web).lastLoadedUrl)
        // The WeChat pay page gets a Referer equal to the previously loaded address: the last load
        // was the shop's pay URL, so that is the header value.
        assertEquals(mapOf("Referer" to "https://shop.example.com/pay"), shadowOf(web).lastAdditionalHttpHeaders)
        assertTrue(client.shouldOverrideUrlLoading(web, "https://ditu.amap.com/place"))
        // An amap link is claimed (true) but nothing is loaded, so the last URL stays the tenpay
        // one.
        assertEquals("https://wx.tenpay.com/cgi-bin/h5pay?id=1", shadowOf(web).lastLoadedUrl)
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1"))
        assertEquals("alipays://platformapi/startapp?appId=1", waitForAction(Intent.ACTION_VIEW).dataString)
    }

    @Test
    fun o1_pageTitleScanResultAndFileChooserAnswers() {
        val screen = page("https://shop.example.com/")
        val fragment = screen.fragment()
        shadowOf(screen.web()).webChromeClient!!.onReceivedTitle(screen.web(), "页面标题")
        assertEquals("页面标题", fragment.requireView().text(R.id.centerTextView))
        val located = mutableListOf<Boolean>()
        // The lambda records allow && !keep, so a recorded true means location was granted without
        // remembering the choice.
        shadowOf(screen.web()).webChromeClient!!.onGeolocationPermissionsShowPrompt("https://shop.example.com/") { _, allow, keep -> located.add(allow && !keep) }
        // Nothing is answered until the user confirms the dialog the prompt opens.
        assertEquals(listOf<Boolean>(), located)
        latestDialog()!!.findViewById<View>(zennodex.hklm.top.R.id.confirmTextView).performClick()
        assertEquals(listOf(true), located)

        fragment.myActivityResult(2, Activity.RESULT_OK, Intent().putExtra("result", "CODE-9"))
        // Request code 2 treats the "result" extra as a scan result and passes it to the page's
        // showCodeResult as JSON through a javascript: URL.
        assertEquals("javascript: showCodeResult({\"result\":\"CODE-9\"})", shadowOf(screen.web()).lastLoadedUrl)

        val answers = mutableListOf<Array<Uri>?>()
        fragment.uploadFiles = ValueCallback { answers.add(it) }
        // Request code 0 answers the page's file chooser: OK with data gives a one-element array
        // holding that Uri.
        fragment.myActivityResult(0, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/1")))
        // The callback is set again because the fragment clears uploadFiles after every answer, as
        // the final assertion checks.
        fragment.uploadFiles = ValueCallback { answers.add(it) }
        // A cancelled pick still answers the chooser, with null, so the page is not left waiting.
        fragment.myActivityResult(0, Activity.RESULT_CANCELED, null)
        assertArrayEquals(arrayOf(Uri.parse("content://media/1")), answers[0])
        assertNull(answers[1])
        assertNull(fragment.uploadFiles)
    }

    @Test
    fun o1_appSchemesMappedBackAndEmptyAddressRefused() {
        IntentHelper.openWebView(host(), "tmall://detail.example.com/item?id=1", "商品")
        assertEquals("https://detail.example.com/item?id=1", waitForStart(WebViewActivity::class.java).getStringExtra("url"))
        // An empty address is refused with a toast, and no screen is started.
        IntentHelper.openWebView(host(), "")
        assertEquals("网页地址不能为空", latestToast())
        assertNull(nextStarted())
    }

    @Test
    fun o2_emptyAddressOrNumberAndInstalledAppCheck() {
        IntentHelper.openSystemWebView(host(), "")
        assertEquals("网页地址不能为空", latestToast())
        IntentHelper.systemCall(host(), "")
        assertEquals("号码为空！", latestToast())
        assertNull(nextStarted())

        // With isNewTask = false, no flags are added to the view intent at all.
        IntentHelper.openSystemWebView(host(), "https://m.example.com/", isNewTask = false)
        assertEquals(0, waitForAction(Intent.ACTION_VIEW).flags)

        assertFalse(IntentHelper.checkPackage(app, "com.example.shopping"))
        // An empty package name counts as not installed.
        assertFalse(IntentHelper.checkPackage(app, ""))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.shopping" })
        assertTrue(IntentHelper.checkPackage(app, "com.example.shopping"))
    }
}

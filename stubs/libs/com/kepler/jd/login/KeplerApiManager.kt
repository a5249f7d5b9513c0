// Plain stand-in for the JD Kepler vendor SDK (vendor AAR, not served): init always succeeds, and opening a page
// reports the JD app as not installed (OpenAppAction code 3, on the main looper), so the caller's web-view fallback runs.
package com.kepler.jd.login

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.kepler.jd.Listener
import com.kepler.jd.sdk.bean.KelperTask
import com.kepler.jd.sdk.bean.KeplerAttachParameter

object KeplerApiManager {
    internal var application: Application? = null
    private val webViewService = WebViewService()

    @JvmStatic
    fun asyncInitSdk(
        application: Application?,
        appKey: String?,
        keySecret: String?,
        androidId: String?,
        oaidProvider: () -> String,
        listener: Listener.AsyncInitListener?
    ) {
        this.application = application
        listener?.onSuccess()
    }

    @JvmStatic
    fun getWebViewService(): WebViewService = webViewService

    class WebViewService internal constructor() {

        fun openAppWebViewPage(
            context: Context?,
            url: String,
            parameter: KeplerAttachParameter?,
            action: Listener.OpenAppAction?,
            timeout: Int,
            schemeCallback: (String) -> Unit
        ): KelperTask {
            Handler(Looper.getMainLooper()).post { action?.onStatus(3, url) }
            return KelperTask()
        }
    }
}

/*
 * Shows a web page in an X5 WebView inside a fragment, with a title bar, a progress bar and back
 * buttons set up from three string arguments that newInstance stores. initView and initData
 * prepare the views, and then initWebView installs two clients. The page client decides for each
 * navigation whether the view loads it, whether it loads the URL itself, or whether the URL goes
 * to the system. The chrome client drives the progress bar, the title, the geolocation prompt,
 * full-screen video and file uploads. The page client keeps lastUrl, isRedirect and isPageOk
 * across its callbacks, and a file chooser's callback waits in uploadFile or uploadFiles until
 * myActivityResult answers it.
 */
package com.braratra.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.base.fragment.BaseFragment
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.utils.ColorHelper
import com.utils.CommonMsgPromptDialogHelper
import com.utils.IntentHelper
import com.utils.LogHelper
import com.utils.PermissionsHelper
import com.utils.ToastHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_web_view.*

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

/**
 * mWebView, mProgressBar and the other bare view names are synthetic references into
 * R.layout.activity_web_view, so they resolve only after that layout has been inflated into this
 * fragment's view.
 */
class WebViewRootFragment : BaseFragment() {

    companion object {
        /**
         * Set to the newest instance each time initView runs. Reading it before any initView has
         * run throws UninitializedPropertyAccessException.
         */
        lateinit var mFragment: WebViewRootFragment

        /**
         * 创建WebViewFragment
         */
        fun newInstance(
                showBack: String = "hide",
                title: String = "",
                url: String = ""
        ): WebViewRootFragment {
            val fragment = WebViewRootFragment()
            // showBack is later compared with the exact string show, so any other value, including
            // the default hide, hides the title back button and stops both buttons from finishing
            // the activity.
            val arguments = Bundle().apply {
                putString("showBack", showBack)
                putString("title", title)
                putString("url", url)
            }
            fragment.arguments = arguments
            return fragment
        }
    }


    /**
     * Each lazy delegate reads the argument Bundle once, on first use, and gives an empty string
     * when a key is absent.
     */
    private val showBack by lazy { arguments().getString("showBack") ?: "" }
    private val title by lazy { arguments().getString("title") ?: "" }
    private val url by lazy { arguments().getString("url") ?: "" }
    /**
     * Holds the last navigation target outside the payment host, to be used as the Referer when a
     * payment page is reloaded. While it is empty, it falls back to the url argument.
     */
    private var lastUrl: String = ""
    /**
     * Set true by onPageStarted and cleared by every shouldOverrideUrlLoading call. onPageFinished
     * copies it into isPageOk, so a page counts as loaded only if no override came between its
     * start and its finish.
     */
    private var isRedirect: Boolean = false
    /**
     * While false, http and https navigations are left to the WebView and only other schemes are
     * sent out. While true, shouldOverrideUrlLoading takes over every navigation itself.
     */
    private var isPageOk: Boolean = false
    /**
     * Holds the pending callback from openFileChooser until myActivityResult, a denial or a newer
     * chooser request answers it. uploadFiles does the same job for onShowFileChooser, with an
     * array result.
     */
    var uploadFile: ValueCallback<Uri>? = null
    var uploadFiles: ValueCallback<Array<Uri>>? = null

    override fun getLayout(): Int {
        // Besides returning the layout, this sets the host window's pixel format and hardware
        // acceleration before the view is inflated.
        mBaseActivity().window.setFormat(PixelFormat.TRANSLUCENT)
        // Build.VERSION.SDK is a string, so the try block keeps a toInt failure from stopping
        // layout creation.
        try {
            if (Build.VERSION.SDK.toInt() >= 11) {
                mBaseActivity().window.setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return R.layout.activity_web_view
    }

    override fun initView() {
        mFragment = this
        setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.white))
        // onProgressChanged reports values from 0 to 100, so the bar's maximum matches that range.
        mProgressBar?.max = 100
        mProgressBar?.progressDrawable = resources.getDrawable(R.drawable.color_progressbar)
    }

    override fun setListener() {
        // Steps back through the page history first. Only when there is no history left and
        // showBack is show does it finish the activity; otherwise the tap does nothing.
        webBackLayout?.setOnClickListener {
            LogHelper.i("data===", "===1===")
            if (mWebView != null && mWebView.canGoBack()) {
                LogHelper.i("data===", "===2===")
                mWebView?.goBack()
            } else {
                LogHelper.i("data===", "===getShowBack===" + showBack)
                if ("show" == showBack) {
                    mBaseActivity().finish()
                }
            }
        }

        // Unlike webBackLayout, this button skips the page history and finishes the activity
        // straight away, but only when showBack is show. initData hides it in every other case.
        backLayout?.setOnClickListener {
            when {
                "show" == showBack -> mBaseActivity().finish()
            }
        }
    }

    override fun initData() {
        // The title bar is always shown and starts with the title argument. onReceivedTitle
        // replaces that text only when the argument is empty.
        if ("show" == showBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.white))
            arrayOf(backLayout).showViews()
        } else {
            arrayOf(backLayout).goneViews()
        }
        arrayOf(titleRootLayout).showViews()
        centerTextView?.text = title
        LogHelper.i("data===", "===getUrl===" + url)
        // Runs last because initWebView starts the page load, and the title views should be ready
        // by then.
        initWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        mWebView?.view?.overScrollMode = View.OVER_SCROLL_ALWAYS

        mWebView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                LogHelper.i("data===", "===shouldOverrideUrlLoading===" + url)
                val headers: MutableMap<String, String>
                // A payment-host URL never becomes lastUrl, so when one arrives, lastUrl still
                // holds the page that led to it and can be sent as its Referer.
                if (!url.startsWith("https://wx.tenpay.com")) {
                    lastUrl = url
                }
                // Covers an override that comes before any non-payment URL has been seen. For
                // example, a payment link reached first gets the url argument as its Referer.
                if (TextUtils.isEmpty(lastUrl)) {
                    lastUrl = this@WebViewRootFragment.url
                }
                // If this override falls between onPageStarted and onPageFinished, clearing the
                // flag here makes the finished page leave isPageOk false.
                isRedirect = false
                LogHelper.i("data===", "===isRedirect===" + isRedirect + "===isPageOk===" + isPageOk)
                if (isPageOk) {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        //如果是以http或https开头的链接
                        if (url.startsWith("https://wx.tenpay.com")) {
                            // Goes back one step and reloads the payment URL with a Referer header
                            // set to lastUrl. Returning true stops the WebView from also loading
                            // it without the header.
                            if (!TextUtils.isEmpty(lastUrl)) {
                                headers = HashMap()
                                headers["Referer"] = lastUrl//带上来源页面作为Referer头部信息
                                mWebView?.goBack()
                                mWebView.loadUrl(url, headers)
                            }
                            return true
                        }
                        //高德地图网页链接不在当前页面加载
                        if (!url.startsWith("http://ditu.amap.com") && !url.startsWith("https://ditu.amap.com")) {
                            // Map-site links are consumed without any load, because true is
                            // returned either way. Every other http or https link is loaded by
                            // hand into the same view.
                            view.loadUrl(url)
                        }
                        return true
                    } else if (url.startsWith("weixin://") || url.contains("alipays://platformapi")) {
                        //微信、支付宝支付交给系统处理
                        mWebView?.goBack()
                        // Going back first removes the page that produced the scheme link, and
                        // then the link is handed to IntentHelper.openSystemWebView.
                        IntentHelper.openSystemWebView(mBaseActivity(), url)
                        return true
                    } else if (url.startsWith("androidamap://route")) {
                        mWebView?.goBack()
                        // Route links are treated like the payment schemes: one step back, then
                        // handed to IntentHelper.
                        IntentHelper.openSystemWebView(mBaseActivity(), url)
                        return true
                    } else if (url.startsWith("imeituan://")) {
                        //美团链接交给系统处理
                        IntentHelper.openSystemWebView(mBaseActivity(), url)
                        return true
                    } else {
                        // Every other non-http scheme also goes to IntentHelper, but without going
                        // back first.
                        IntentHelper.openSystemWebView(mBaseActivity(), url)
                        return true
                    }
                } else {
                    //另外一种方式判断是否真正跳转页面
                    LogHelper.i("data===", "===url111===" + url)
                    // Before the page has finished, http and https links fall through to return
                    // false so the WebView loads them itself. Any other scheme still goes to
                    // IntentHelper.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        IntentHelper.openSystemWebView(mBaseActivity(), url)
                        return true
                    }
                }
                // Reached only while isPageOk is false and the link is http or https, because
                // every branch of the loaded case returns true.
                return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Marks a load as in progress. isPageOk stays false until onPageFinished.
                isRedirect = true
                isPageOk = false
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Example: onPageStarted sets isRedirect to true, and an override in between sets
                // it to false, so the finish leaves isPageOk false. With no override, isPageOk
                // becomes true and the next navigation takes the loaded-page branch.
                isPageOk = isRedirect
                super.onPageFinished(view, url)
            }

        })

        // A local class, so it captures the fragment's views and its upload fields. A single
        // instance is installed on mWebView below.
        class MyWebChromeClient : WebChromeClient() {
            // Kept from onShowCustomView until onHideCustomView tells the page that the custom
            // view is gone.
            var callback: IX5WebChromeClient.CustomViewCallback? = null
            override fun onProgressChanged(webView: WebView, newProgress: Int) {
                // At 100 the bar is hidden. Any lower value shows it again if it was hidden and
                // updates its position, so each new load brings the bar back.
                if (newProgress == 100) {
                    arrayOf(mProgressBar).goneViews()
                } else {
                    if (mProgressBar?.visibility == View.GONE) {
                        arrayOf(mProgressBar).showViews()
                    }
                    mProgressBar?.progress = newProgress
                }
                super.onProgressChanged(webView, newProgress)
            }

            override fun onJsAlert(arg0: WebView?, arg1: String?, arg2: String?, arg3: JsResult?): Boolean {
                return super.onJsAlert(null, arg1, arg2, arg3)
            }

            override fun onJsConfirm(arg0: WebView?, arg1: String?, arg2: String?, arg3: JsResult?): Boolean {
                return super.onJsConfirm(arg0, arg1, arg2, arg3)
            }

            override fun onGeolocationPermissionsShowPrompt(
                    origin: String,
                    callbcak: GeolocationPermissionsCallback) {
                // The grant flag is true only when the dialog reports position 1. The third
                // argument, false, asks that the answer not be retained, so the origin is asked
                // again next time.
                CommonMsgPromptDialogHelper.commonMsgPromptDialog(mBaseActivity(), null, "${origin}想要获取您的位置信息，是否允许？",
                        "不允许", "允许", isCancelable = false) { pos, _ -> callbcak.invoke(origin, 1 == pos, false) }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                // A non-empty title argument wins; the page's own title is shown only when no
                // title was passed.
                if (!TextUtils.isEmpty(this@WebViewRootFragment.title)) {
                    centerTextView?.text = this@WebViewRootFragment.title
                } else {
                    centerTextView?.text = title
                }
                super.onReceivedTitle(view, title)
            }

            override fun onShowCustomView(view: View, customViewCallback: IX5WebChromeClient.CustomViewCallback) {
                // fullScreen switches orientation according to the current one, so entering video
                // from portrait requests landscape.
                fullScreen()
                arrayOf(mWebView, titleRootLayout).goneViews()
                arrayOf(webVideoLayout).showViews()
                webVideoLayout?.addView(view)
                // Stored so that onHideCustomView can tell the player the view was dismissed.
                callback = customViewCallback
            }

            override fun onHideCustomView() {
                //退出全屏视频
                fullScreen()
                // The fullScreen call just above undoes the earlier one: in landscape it requests
                // an unspecified orientation again.
                arrayOf(webVideoLayout).goneViews()
                arrayOf(mWebView, titleRootLayout).showViews()
                // Detaches the player view so that the next onShowCustomView starts with an empty
                // container.
                webVideoLayout.removeAllViews()
                // The callback is notified once and then cleared, so a second hide does not notify
                // it again.
                callback?.let {
                    callback?.onCustomViewHidden()
                    callback = null
                }

            }

            override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
                // The chooser opens only after camera and storage permissions are granted. On
                // denial, the page's callback is answered with null straight away, which closes
                // the request.
                PermissionsHelper.getPermissionsX(
                        mBaseActivity(),
                        PermissionsHelper.getCameraExternalStoragePermission()
                ) { isSuccess, deniedPermissions, deniedAndNeverAskPermission ->
                    if (isSuccess) {
                        // An older pending callback is answered with null before it is replaced,
                        // so a superseded request still gets an answer.
                        if (uploadFile != null) {
                            uploadFile?.onReceiveValue(null)
                        }
                        uploadFile = uploadMsg
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        // An empty acceptType widens the picker to every MIME type.
                        intent.type = if (TextUtils.isEmpty(acceptType)) "*/*" else acceptType
                        // Request code 0 sends the result to the file branch of myActivityResult.
                        startActivityForResult(Intent.createChooser(intent, "File Chooser"), 0)
                    } else {
                        uploadMsg.onReceiveValue(null)
                        ToastHelper.shortToast(mBaseActivity(), "请打开相机、存储权限后再使用")
                    }
                }

            }

            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
                PermissionsHelper.getPermissionsX(
                        mBaseActivity(),
                        PermissionsHelper.getCameraExternalStoragePermission()
                ) { isSuccess, deniedPermissions, deniedAndNeverAskPermission ->
                    if (isSuccess) {
                        if (uploadFiles != null) {
                            uploadFiles?.onReceiveValue(null)
                        }
                        uploadFiles = filePathCallback
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        intent.type = if (fileChooserParams.acceptTypes != null && fileChooserParams.acceptTypes.isNotEmpty() && "" != fileChooserParams.acceptTypes[0]) {
                            fileChooserParams.acceptTypes[0]
                        } else {
                            "*/*"
                        }
                        startActivityForResult(Intent.createChooser(intent, "File Chooser"), 0)
                    } else {
                        filePathCallback.onReceiveValue(null)
                        ToastHelper.shortToast(mBaseActivity(), "请打开相机、存储权限后再使用")
                    }
                }

                // Returns true before the permission result arrives, which claims the request.
                // filePathCallback is answered later, by myActivityResult or by the denial branch.
                return true
            }
        }

        mWebView.setWebChromeClient(MyWebChromeClient())
        // JavaScript, DOM storage, databases and the app cache are turned on. File URLs may not
        // read other file URLs, and passwords and form data are not saved.
        mWebView.settings.apply {
            setGeolocationEnabled(true)// 启用地理定位
            domStorageEnabled = true// 开启本地DOM存储
            allowFileAccess = true// 启用或禁止访问文件数据
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS//设置WebView布局
            setSupportZoom(true)// 控制页面缩放支持
            builtInZoomControls = true// 控制页面缩放支持
            useWideViewPort = true// 缩放至屏幕的大小
            setSupportMultipleWindows(false)
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
            allowContentAccess = true
            databaseEnabled = true
            setAllowFileAccessFromFileURLs(false)
            savePassword = false
            saveFormData = false
            setAppCacheEnabled(true)
            //设置混合内容模式        支持https与http
            if (Build.VERSION.SDK_INT >= 21) {
                mixedContentMode = 0
            }
            //设置是否允许WebView访问网络图片
            setBlockNetworkImage(false)
            setJavaScriptEnabled(true)// 允许app访问javascript
            setAppCacheMaxSize(java.lang.Long.MAX_VALUE)//设置appCacheMaxSize
            // The cache, database and geolocation stores live in app-private directories that
            // getDir creates if needed.
            setAppCachePath(mBaseActivity().getDir("appcache", 0).path)// 设置H5的缓存路径
            setDatabasePath(mBaseActivity().getDir("databases", 0).path)// 设置数据存储路径
            setGeolocationDatabasePath(mBaseActivity().getDir("geolocation", 0).path)
            pluginState = WebSettings.PluginState.ON_DEMAND//设置Plugin的状态
        }

        mWebView.loadUrl(url)
        CookieSyncManager.createInstance(mBaseActivity())
        CookieSyncManager.getInstance().sync()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All of the handling lives in the public myActivityResult.
        myActivityResult(requestCode, resultCode, data)
    }

    /**
     * 处理文件选择(requestCode为0)及扫码结果(requestCode为2)的返回
     */
    fun myActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Splits on resultCode first. RESULT_OK dispatches on requestCode. RESULT_CANCELED answers
        // any pending upload callback with null, whatever the request code. Any other result code
        // leaves pending callbacks as they are.
        when (resultCode) {
        //-1
            Activity.RESULT_OK -> // 选择本地文件的返回结果
                when (requestCode) {
                    // Both fields are checked because each chooser fills only its own field. Each
                    // callback gets the picked data Uri, wrapped in a one-element array for
                    // uploadFiles, and is then cleared.
                    0 -> {
                        if (uploadFile != null) {
                            var result: Uri? = null
                            if (data == null || resultCode != Activity.RESULT_OK) {
                                result = null
                            } else {
                                result = data.data
                            }
                            uploadFile?.onReceiveValue(result)
                            uploadFile = null
                        }
                        if (uploadFiles != null) {
                            var result: Uri? = null
                            if (data == null || resultCode != Activity.RESULT_OK) {
                                result = null
                            } else {
                                result = data.data
                            }
                            // A missing Uri is sent as null, not as an empty array.
                            val results = if (result != null) arrayOf(result) else null
                            uploadFiles?.onReceiveValue(results)
                            uploadFiles = null
                        }
                    }
                    // Passes the returned result extra into the page's showCodeResult as a JSON
                    // object. For example, the result abc becomes
                    // showCodeResult({"result":"abc"}); a missing extra gives {}, because putting
                    // null removes the key.
                    2 -> {
                        if (data != null) {
                            val result = data.getStringExtra("result")
                            LogHelper.i("data===", "===result===$result")
                            var jsonObject: JSONObject? = null
                            try {
                                try {
                                    jsonObject = JSONObject()
                                    jsonObject.put("result", result)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                mWebView.loadUrl("javascript: showCodeResult($jsonObject)")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
        //0
            Activity.RESULT_CANCELED -> {
                // Answering with null on cancel closes the page's pending request, so it can open
                // the chooser again.
                if (uploadFile != null) {
                    uploadFile?.onReceiveValue(null)
                    uploadFile = null
                }
                if (uploadFiles != null) {
                    uploadFiles?.onReceiveValue(null)
                    uploadFiles = null
                }
            }
        }
    }

    override fun onDestroy() {
        try {
            // Any exception during teardown is caught, so super.onDestroy still runs.
            if (mWebView != null) {
                //destroy()调用之前，要从视图结构中将WebView删除
                mWebView?.visibility = View.GONE
                (mWebView?.parent as? ViewGroup)?.removeView(mWebView)
                mWebView?.destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

    override fun onStop() {
        if (mWebView != null) {
            // Stops any load in progress once the fragment is stopped. The WebView is destroyed
            // only in onDestroy.
            mWebView.stopLoading()
        }
        super.onStop()
    }

    //屏幕切换的时候会调用此方法
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Portrait clears full-screen and forces non-full-screen, and landscape does the reverse.
        // So when this callback fires for a rotation that fullScreen requested, the status bar is
        // hidden or shown to match.
        when (newConfig.orientation) {
        //竖屏
            Configuration.ORIENTATION_PORTRAIT -> {
                mBaseActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                mBaseActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
        //横屏
            Configuration.ORIENTATION_LANDSCAPE -> {
                mBaseActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                mBaseActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    private fun fullScreen() {
        // Toggles instead of setting a fixed value: portrait requests landscape, and any other
        // orientation hands control back to the system by requesting an unspecified orientation.
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mBaseActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE//横屏
            LogHelper.i("CommonWebViewRootFragment===", "横屏")
        } else {
            mBaseActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED//恢复默认方向
            LogHelper.i("CommonWebViewRootFragment===", "竖屏")
        }
    }
}

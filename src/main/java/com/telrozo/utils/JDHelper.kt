/*
 * Lets callers open a link in the JD app through one shared instance of the Kepler SDK wrapper.
 * initJDSdk starts the SDK's asynchronous setup and only logs the outcome. openJDApp rewrites
 * certain app-scheme prefixes to https, stores the context, title and url in fields, then calls
 * openAppWebViewPage. The SDK answers through mOpenAppAction, which runs on the UI thread and
 * reads those same fields, so each new open call replaces the state that a later callback sees.
 */
package com.telrozo.utils

import android.app.Application
import android.content.Context
import com.jd.kepler.res.ApkResources
import com.kepler.jd.Listener.AsyncInitListener
import com.kepler.jd.Listener.OpenAppAction
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KelperTask
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import com.utils.IntentHelper
import com.utils.LogHelper
import com.utils.MainLooper
import com.utils.ToastHelper
import kotlin.jvm.JvmStatic
import org.json.JSONException

class JDHelper {

    private val mKeplerAttachParameter = KeplerAttachParameter()
    /**
     * Holds the task from the last open request; the callback cancels it on code 1 and clears it
     * on any code not listed.
     */
    private var mKelperTask: KelperTask? = null
    var mOpenAppAction: OpenAppAction
    private var mContext: Context? = null
    private var getUrl = ""
    private var getTitle = ""


    init {
        // mContext, getUrl and getTitle are read when the callback fires, not when the request was
        // made. Code 3 falls back to the in-app web view with the stored url and title, codes
        // -1100 and 4 show the SDK-supplied url in a toast, and code 0 does nothing.
        mOpenAppAction = OpenAppAction { code, url ->
            //为保证UI能够提供线程安全，请将这些代码都放在主线程来执行。
            MainLooper.runOnUiThread {
                when (code) {
                    -1100 -> {
                        ToastHelper.shortToast(mContext, ApkResources.getSingleton().getString("kepler_check_net") + " ,code=$code ,url=$url")
                    }
                    0 -> {
                    }
                    1 -> {
                        mKelperTask?.setCancel(true)
                    }
                    2 -> {
                        ToastHelper.shortToast(mContext, "呼起协议异常 ,code=$code")
                    }
                    3 -> {
                        IntentHelper.openWebView(mContext, getUrl, getTitle)
                    }
                    4 -> {
                        ToastHelper.shortToast(mContext, "url不在白名单，你可以手动打开以下链接地址：$url ,code=$code")
                    }
                    else -> {
                        mKelperTask = null
                    }
                }
            }
        }

    }

    companion object {
        private var instance: JDHelper? = null

        @JvmStatic
        fun getInstance(): JDHelper {
            run {
                // Created on the first call; every later call returns the same object.
                if (instance == null) {
                    instance = JDHelper()
                }
            }
            return instance!!
        }
    }

    fun openJDApp(context: Context?, title: String = "", url: String = "") {
        //将taobao替換未https://
        var url = url
        if (url.startsWith("taobao://")) {
            url = url.replaceFirst("taobao://".toRegex(), "https://")
        }
        if (url.startsWith("tbopen://")) {
            url = url.replaceFirst("tbopen://".toRegex(), "https://")
        }
        if (url.startsWith("tmall://")) {
            url = url.replaceFirst("tmall://".toRegex(), "https://")
        }

        //拼多多專用
        if (url.startsWith("yangkeduo://")) {
            url = url.replaceFirst("yangkeduo://".toRegex(), "https://")
        }

        if (url.startsWith("pinduoduo://")) {
            url = url.replaceFirst("pinduoduo://".toRegex(), "https://")
        }
        // Stored first because openAppWebViewPage and the callback both read these fields.
        mContext = context
        this.getTitle = title
        this.getUrl = url

        openAppWebViewPage()
    }

    /**
     * 京东初始化
     */
    fun initJDSdk(application: Application?, appKey: String = "", keySecret: String = "", androidId: String = "") {
        // Success or failure is only logged, and openJDApp does not check whether setup finished.
        KeplerApiManager.asyncInitSdk(application, appKey, keySecret, androidId, {
            ""
        }, object : AsyncInitListener {
            override fun onSuccess() {
                LogHelper.i("JDHelper===", "===initJDSdk===Kepler asyncInitSdk onSuccess===")
            }

            override fun onFailure() {

                LogHelper.i("JDHelper===", "===initJDSdk===Kepler asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致===")
            }
        })
    }


    private fun openAppWebViewPage() {
        try {
            mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(mContext, getUrl, mKeplerAttachParameter, mOpenAppAction, 1, { data ->
                LogHelper.i("data===", "openAppWebViewPage 返回结果Scheme callback：$data")
            })
        } catch (e: JSONException) {
            // On a JSONException the assignment to mKelperTask never happens, so it keeps its
            // previous value.
            e.printStackTrace()
        }

    }
}

package com.zenrilix.activity

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 商品详情网页：页面在 WebView 内打开，不跳系统浏览器
 */
class MyWebViewClient(
    private val activity: Activity?,
    private val fragmentActivity: FragmentActivity?,
    private val webView: WebView?
) : WebViewClient()

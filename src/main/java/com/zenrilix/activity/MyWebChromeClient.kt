package com.zenrilix.activity

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.tencent.smtt.sdk.WebChromeClient

/**
 * 商品详情网页的进度等回调(默认处理)
 */
class MyWebChromeClient(
    private val activity: Activity?,
    private val fragmentActivity: FragmentActivity?
) : WebChromeClient()

package com.daldavel.utils

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.utils.IntentHelper

/**
 * A tappable policy link: opens url in the app's web view, drawn without underline.
 */
class MyClickableSpan(private val context: Context?, private val url: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        IntentHelper.openWebView(context, url)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}

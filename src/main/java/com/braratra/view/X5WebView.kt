/*
 * A WebView from the com.tencent.smtt.sdk library, constructible from XML layout attributes.
 */
package com.braratra.view

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

class X5WebView(context: Context, attributeSet: AttributeSet?) : WebView(context, attributeSet)

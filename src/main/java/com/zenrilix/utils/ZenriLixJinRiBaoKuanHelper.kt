/*
 * Loads an image as a bitmap with Glide from a base URL plus a relative path. When the bitmap is
 * ready, it is set as the background of a LinearLayout.
 */
package com.zenrilix.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.LinearLayout
import com.base.utils.StringHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 功    能：兑换商城-今日爆款处理
 */
object ZenriLixJinRiBaoKuanHelper {

    /**
     * context must not be null, or this throws. The image URL is
     * StringHelper.getTelroZoUrl(context) followed by imgUrl.
     */
    fun setBg(context: Context?, linearLayout: LinearLayout?, imgUrl: String) {
        Glide.with(context!!)
            .asBitmap()
            .load(StringHelper.getTelroZoUrl(context) + imgUrl)
            .into(object : SimpleTarget<Bitmap>() {
                // Runs asynchronously once Glide has loaded the bitmap; if linearLayout is null,
                // the bitmap is simply not used.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val bitmapDrawable = BitmapDrawable(resource)
                    linearLayout?.background = bitmapDrawable
                }
            })
    }

    fun setBannerView() {

    }
}

/*
 * Loads an image into the receiving ImageView through Glide with fitCenter scaling; the
 * large-image variant also sizes the request to the screen's pixel dimensions.
 */
package com.ixbevan

import android.content.res.Resources
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * 加载图片显示
 * @receiver ImageView
 * @param path Any
 */
fun ImageView.loadImgUrl(path: Any) {
    val options = RequestOptions()
    options.fitCenter()
    Glide.with(context)
        .load(path)
        .apply(options)
        .into(this)
}

/**
 * 按照屏幕宽高，加载图片加载大图
 * @receiver ImageView
 * @param path Any
 */
fun ImageView.loadBigImgUrl(path: Any) {
    val options = RequestOptions()
    // Screen size comes from the system display metrics, so a 1080x2340 display requests a
    // 1080x2340 target whatever the view's own size.
    options.fitCenter()
        .override(
            Resources.getSystem().displayMetrics.widthPixels,
            Resources.getSystem().displayMetrics.heightPixels
        )
    Glide.with(context)
        .load(path)
        .apply(options)
        .into(this)
}

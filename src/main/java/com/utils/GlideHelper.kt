package com.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object GlideHelper {

    /**
     * Loads a URL or a resource id into the image view.
     */
    fun loadImage(context: Context?, imageView: ImageView?, url: Any?) {
        if (context == null || imageView == null) {
            return
        }
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * Same as loadImage, cropped to a circle.
     */
    fun setRoundPicture(context: Context?, imageView: ImageView?, url: Any?) {
        if (context == null || imageView == null) {
            return
        }
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView)
    }
}

package com.imagepicker

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads the picker's images with Glide.
 */
class Loader {
    fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        Glide.with(context).load(path).into(imageView)
    }
}

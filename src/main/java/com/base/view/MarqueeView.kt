/*
 * ViewFlipper that shows one row per Marquee item and slides the next row up every three seconds,
 * with a half-second animation. setImage must be called before startWithList, because the flag is
 * read only while the rows are built. startWithList stops flipping and removes the old rows first,
 * so it can be called again with a new list.
 */
package com.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import com.utils.DensityHelper
import com.utils.GlideHelper

/**
 * Flips through Marquee items upwards, each a caption with the image in front when setImage(true).
 */
class MarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {

    private var showImage = false

    init {
        flipInterval = 3000
        // Offsets are multiples of the view's own height. The new row enters from one height
        // below, and the old one leaves one height upwards.
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    fun setImage(showImage: Boolean) {
        this.showImage = showImage
    }

    fun startWithList(list: List<Marquee>) {
        stopFlipping()
        removeAllViews()
        for (item in list) {
            val itemLayout = LinearLayout(context)
            itemLayout.orientation = LinearLayout.HORIZONTAL
            itemLayout.gravity = Gravity.CENTER_VERTICAL
            if (showImage) {
                val size = DensityHelper.dp2px(30f)
                val imageView = ImageView(context)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                itemLayout.addView(imageView, LinearLayout.LayoutParams(size, size))
                GlideHelper.loadImage(context, imageView, item.imgUrl)
            }
            val textView = TextView(context)
            textView.text = item.title
            textView.setSingleLine()
            textView.setPadding(DensityHelper.dp2px(5f), 0, 0, 0)
            itemLayout.addView(textView)
            addView(itemLayout)
        }
        // A single row is shown without flipping, and an empty list leaves the view empty.
        if (list.size > 1) {
            startFlipping()
        }
    }

    private fun slide(fromY: Float, toY: Float): Animation {
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
        )
        animation.duration = 500
        return animation
    }
}

/*
 * Builds GradientDrawable backgrounds with rounded bottom corners, where the fill and the 1-pixel
 * stroke share one color.
 */
package com.base.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.utils.DensityHelper

object GradientDrawableHelper {



    /**
     * 右下角圆角的红色背景
     */
    public fun getGradientDrawable(): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        // cornerRadii holds x,y pairs in the order top-left, top-right, bottom-right, bottom-left,
        // so only bottom-right gets a 5dp radius.
        gradientDrawable.cornerRadii =
            floatArrayOf(0f, 0f, 0f, 0f, DensityHelper.dp2px(5f).toFloat(), DensityHelper.dp2px(5f).toFloat(), 0f, 0f)
        gradientDrawable.setStroke(1, Color.parseColor("#FC4324"))
        gradientDrawable.setColor(Color.parseColor("#FC4324"))
        return gradientDrawable
    }


    /**
     * 绘制banner2的背景
     */
    public fun getBannerTwoGradientDrawable(backgroundColor : Int): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        // Both bottom corners get 5dp radii and the top corners stay square; the stroke and the
        // fill share backgroundColor, so the border blends into the fill.
        gradientDrawable.cornerRadii =
            floatArrayOf(0f, 0f, 0f, 0f, DensityHelper.dp2px(5f).toFloat(), DensityHelper.dp2px(5f).toFloat(), DensityHelper.dp2px(5f).toFloat(), DensityHelper.dp2px(5f).toFloat())
        gradientDrawable.setStroke(1, backgroundColor)
        gradientDrawable.setColor(backgroundColor)
        return gradientDrawable
    }
}

/*
 * Sets each ViewPager page's card elevation from its scroll position: the centered page gets the
 * full 20 dp shadow, and the shadow shrinks linearly to zero one page away.
 */
package com.beltara.utils

import android.content.Context
import android.util.TypedValue
import android.view.View

import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager

/**
 * 根据页面位置调整卡片阴影高度
 */
class ScaleTransformer(context: Context) : ViewPager.PageTransformer {
    private val elevation: Float

    init {
        elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.resources.displayMetrics)
    }

    override fun transformPage(page: View, position: Float) {
        // Pages beyond one page away are left untouched and keep whatever elevation they last had.
        if ((position < -1.0f) || (position > 1.0f)) {
        } else {
            // Each page must be a CardView or the cast throws; at position -0.5 or 0.5 the
            // elevation is half of the 20 dp value.
            if (position < 0) {
                (page as CardView).cardElevation = ((1 + position) * elevation)
            } else {
                (page as CardView).cardElevation = ((1 - position) * elevation)
            }
        }
    }
}

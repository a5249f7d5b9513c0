/*
 * Sets view heights either as rows of a dp height or as a fraction of the screen width. Each
 * method copies the view's current params into a new LinearLayout, LinearLayoutCompat or
 * FrameLayout params object, replaces the height in pixels and assigns it back.
 */
package com.utils

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewpager.widget.ViewPager

object HeightHelper {
    fun setHeight(viewPager: ViewPager?, line: Int, height: Int = 86, mHeight: Int = 0) {
        val params = LinearLayout.LayoutParams(viewPager?.layoutParams)
        // Row height is in dp, but 12 and mHeight are raw pixels; at density 3, two 86dp rows give
        // 12 + 258 * 2 = 528 px plus mHeight.
        params.height = 12 + DensityHelper.dp2px(height.toFloat()) * line + mHeight
        viewPager?.layoutParams = params
    }

    fun setViewPagerHeight(viewPager: ViewPager?, line: Int = 1, height: Int = 160, mHeight: Int = 0) {
        val params = LinearLayout.LayoutParams(viewPager?.layoutParams)
        params.height = DensityHelper.dp2px(height.toFloat()) * line + mHeight
        viewPager?.layoutParams = params
    }

    fun setHeightInLinearLayout(view: View?, width: Int, height: Int) {
        val params = LinearLayout.LayoutParams(view?.layoutParams)
        // Multiplying before dividing keeps integer precision: screen width 1080, width 16, height
        // 9 gives 9720 / 16 = 607 px; width must be non-zero.
        params.height = GlobalData.getInstance().screenData.screenWidth * height / width
        view?.layoutParams = params
    }

    fun setHeightInLinearLayoutCompat(view: View?, width: Int, height: Int) {
        val params = LinearLayoutCompat.LayoutParams(view?.layoutParams)
        params.height = GlobalData.getInstance().screenData.screenWidth * height / width
        view?.layoutParams = params
    }

    fun setHeightInFrameLayout(view: View?, width: Int, height: Int) {
        val params = FrameLayout.LayoutParams(view?.layoutParams!!)
        params.height = GlobalData.getInstance().screenData.screenWidth * height / width
        view.layoutParams = params
    }
}

/*
 * Converts between dp and px using the system display density, cached once per instance or read on
 * each companion call.
 */
package com.utils

import android.content.res.Resources

class DensityHelper {
    private var density = 0f

    init {
        density = Resources.getSystem().displayMetrics.density
    }

    /**
     * dp转px
     *
     * @param dpValue 虚拟像素值
     * @return 像素值
     */
    fun dip2px(dpValue: Float): Int {
        // Adding 0.5 before truncating rounds positive values to nearest, e.g. 10dp at density
        // 2.75 is 27.5 + 0.5 = 28 px.
        return (dpValue * density + 0.5f).toInt()
    }

    /**
     * px转dp
     *
     * @param pxValue 像素值
     * @return 虚拟像素值
     */
    fun px2dip(pxValue: Float): Float {
        // Not rounded, so the result can be fractional.
        return pxValue / density
    }

    companion object {
        fun dp2px(dpValue: Float): Int {
            val scale = Resources.getSystem().displayMetrics.density
            return (dpValue * scale + 0.5f).toInt()
        }

        fun px2dp(pxValue: Float): Float {
            val scale = Resources.getSystem().displayMetrics.density
            return pxValue / scale
        }
    }
}

/*
 * Turns each newly selected banner page into a gradient background. The item's rgb goes through
 * ColorFilterHelper.getColor and then GradientDrawableHelper.getBannerTwoGradientDrawable, and the
 * resulting Drawable is passed to the caller.
 */
package com.telrozo.utils

import android.graphics.drawable.Drawable
import com.base.utils.ColorFilterHelper
import com.base.utils.GradientDrawableHelper
import com.main.bean.BannerListBean
import com.youth.banner.listener.OnPageChangeListener

class TelroZoTopBannerOnePageListener(private val callBack: (Drawable) -> Unit, private val list: MutableList<BannerListBean>) :
    OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageSelected(position: Int) {
        // list[position] relies on list being the same list the adapter shows; the scroll
        // callbacks do nothing.
        callBack(
            GradientDrawableHelper.getBannerTwoGradientDrawable(
                ColorFilterHelper.getColor(
                    list[position].rgb
                )
            )
        )


    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}

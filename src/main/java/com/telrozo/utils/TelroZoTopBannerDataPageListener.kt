/*
 * Passes each newly selected banner page to the caller as a colour string built from that item's
 * rgb, and ignores scroll and state events.
 */
package com.telrozo.utils

import com.base.utils.ColorFilterHelper
import com.main.bean.BannerListBean
import com.youth.banner.listener.OnPageChangeListener

class TelroZoTopBannerDataPageListener(private val callBack: (String) -> Unit, private val list: MutableList<BannerListBean>) :
    OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageSelected(position: Int) {
        // The position indexes list directly, so list must hold the banner's items in the same
        // order.
        callBack(ColorFilterHelper.getColorString(list[position].rgb))

    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}

/*
 * Shows or hides a top image banner that passes the caller a gradient Drawable on each page
 * change. When isShow is "1", the view is sized, cast to Banner, tied to the activity lifecycle
 * and given a circle indicator. It also gets a TelroZoTopBannerOneAdapter and a
 * TelroZoTopBannerOnePageListener built over the same list, so positions line up, and then
 * linearLayout is shown.
 */
package com.telrozo.utils

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.youth.banner.adapter.BannerImageAdapter
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.main.bean.BannerListBean
import com.utils.HeightHelper
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

object TelroZoTopBannerOneHelper {

    fun setData(
        activity: FragmentActivity?,
        bannerView: View?,
        linearLayout: LinearLayout,
        isShow: String,
        list: MutableList<BannerListBean>,
        callBack: (Drawable) -> Unit
    ) {
        // Any value other than "1" only hides linearLayout and leaves the banner view
        // unconfigured.
        if ("1" == isShow) {
            HeightHelper.setHeightInLinearLayout(bannerView,375,98)
            // The adapter type must be BannerImageAdapter here; only Banner itself is checked at
            // runtime, because generics are erased.
            val banner = bannerView as Banner<BannerListBean, BannerImageAdapter<BannerListBean>>
            banner.addBannerLifecycleObserver(activity)
            banner.setIndicator(CircleIndicator(activity))
            val adapter = TelroZoTopBannerOneAdapter(activity,banner,list)
            banner.setAdapter(adapter)

            //切换页面时回调由当前项颜色生成的渐变背景
            banner.addOnPageChangeListener(TelroZoTopBannerOnePageListener(callBack,list))
            showViews(linearLayout)
        } else {
            goneViews(linearLayout)
        }
    }

}

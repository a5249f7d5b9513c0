/*
 * Shows or hides a top image banner. When it is shown, the view is sized and given a lifecycle
 * observer, a circle indicator, a TelroZoTopBannerDataAdapter and a
 * TelroZoTopBannerDataPageListener, which passes the caller a colour string on each page change.
 * The adapter and the listener share one list, so page positions match list indices.
 */
package com.telrozo.utils

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.main.bean.BannerListBean
import com.utils.HeightHelper
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.indicator.CircleIndicator

object TelroZoTopBannerDataHelper {

    fun setData(
        activity: FragmentActivity?,
        bannerView: View?,
        frameLayout: FrameLayout,
        isShow: String,
        list: MutableList<BannerListBean>,
        callBack: (String) -> Unit
    ) {
        // Only the exact string "1" shows the banner; any other value hides frameLayout.
        if ("1" == isShow) {
            HeightHelper.setHeightInLinearLayout(bannerView,375,150)
            // The cast throws if bannerView is null or is not a Banner.
            val banner = bannerView as Banner<BannerListBean, BannerImageAdapter<BannerListBean>>
            banner.addBannerLifecycleObserver(activity)
            banner.setIndicator(CircleIndicator(activity))
            val adapter = TelroZoTopBannerDataAdapter(activity,banner,list)
            banner.setAdapter(adapter)

            //切换页面时把当前项的颜色回调出去
            banner.addOnPageChangeListener(TelroZoTopBannerDataPageListener(callBack,list))
            showViews(frameLayout)
        } else {
            goneViews(frameLayout)
        }
    }

}

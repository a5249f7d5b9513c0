/*
 * Sets up a top image carousel. For a non-empty list it sizes the view, attaches lifecycle
 * handling and a circle indicator, then hands a copy of the data to TelroZoTopBannerDataAdapter.
 */
package com.telrozo.utils

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.main.bean.BannerListBean
import com.utils.HeightHelper
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.indicator.CircleIndicator

object TelroZoBannerHelper {

    /**
     * 京东/拼多多页顶部轮播图，点击走 CommonClickHelper。空列表时不做任何处理。
     */
    fun initBanner(
        activity: FragmentActivity?,
        bannerView: View?,
        dataList: List<BannerListBean>,
    ) {
        if (dataList.isNotEmpty()) {
            HeightHelper.setHeightInLinearLayout(bannerView, 2, 1)
            // bannerView must be a non-null Banner whenever the list is non-empty, or this cast
            // throws.
            val banner = bannerView as Banner<BannerListBean, BannerImageAdapter<BannerListBean>>
            banner.addBannerLifecycleObserver(activity)
            banner.setIndicator(CircleIndicator(activity))
            // toMutableList copies the data, so later edits to dataList don't reach the banner.
            banner.setAdapter(TelroZoTopBannerDataAdapter(activity, banner, dataList.toMutableList()))
        }
    }
}

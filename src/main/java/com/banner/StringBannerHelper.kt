/*
 * Fills a Banner view with image pages from a list of URL strings. initBanner sizes the view
 * through HeightHelper, registers the banner with the activity's lifecycle, and adds a circle
 * indicator. It then sets an adapter whose onBindView loads each URL into that page's image view
 * through GlideHelper.
 */
package com.banner

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.utils.GlideHelper
import com.utils.HeightHelper
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator

object StringBannerHelper {

    /**
     * bannerView must be a Banner, because the cast below throws for any other view and for null.
     */
    fun initBanner(activity: FragmentActivity?, bannerView: View?, list: List<String>) {
        HeightHelper.setHeightInLinearLayout(bannerView, 375, 375)
        (bannerView as Banner<String, BannerImageAdapter<String>>).apply {
            addBannerLifecycleObserver(activity) //添加生命周期观察者
            setIndicator(CircleIndicator(activity))
            // Each list entry is an image URL, and an empty list gives a banner with no pages.
            setAdapter(object : BannerImageAdapter<String>(list) {
                override fun onBindView(
                    holder: BannerImageHolder,
                    data: String,
                    position: Int,
                    size: Int
                ) {
                    //图片加载自己实现
                    GlideHelper.loadImage(activity, holder.imageView, data)
                }
            })
        }
    }
}

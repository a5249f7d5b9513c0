/*
 * Sets up an image carousel on a given view: it sizes the view to a width:height ratio, registers
 * it with the activity's lifecycle, adds a circle indicator and binds each MzBannerBean to an
 * image whose tap opens either a coupon details screen or a web view.
 */
package com.fenviren.utils

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.fenviren.activity.MerchantCouponDetailsActivity
import com.fenviren.bean.MzBannerBean
import com.utils.GlideHelper
import com.utils.HeightHelper
import com.utils.IntentHelper
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator

object MerchantBannerHelper {

    /**
     * 初始化轮播图样式
     * @param activity FragmentActivity或继承类的实例,用于生命周期监听
     * @param bannerView Banner实例(xml中的id)
     * @param list 轮播图数据源
     * @param width 长宽比例中的宽,假设比例2:1的长宽则参数width=2;height=1
     * @param height 长宽比例中的高
     */
    fun initBanner(
        activity: FragmentActivity?,
        bannerView: View?,
        list: List<MzBannerBean>,
        width: Int = 2,
        height: Int = 1
    ) {
        // Sizing runs before the cast, on the raw nullable view; the defaults 2 and 1 describe a
        // banner twice as wide as it is tall.
        HeightHelper.setHeightInLinearLayout(bannerView, width, height)
        // bannerView must be a non-null Banner, because a null view or any other View type makes
        // this cast throw.
        val banner = bannerView as Banner<MzBannerBean, BannerImageAdapter<MzBannerBean>>

        //开启生命周期监听
        banner.addBannerLifecycleObserver(activity)
        //设置指示器
        banner.setIndicator(CircleIndicator(activity))

        //数据初始化及点击事件
        banner.setAdapter(object : BannerImageAdapter<MzBannerBean>(list) {
            override fun onBindView(
                holder: BannerImageHolder,
                data: MzBannerBean,
                position: Int,
                size: Int
            ) {
                // Runs as each page is bound, loading that page's ico image and replacing the
                // click listener so the tap always acts on this page's data.
                GlideHelper.loadImage(activity, holder.imageView, data.ico)
                holder.imageView?.setOnClickListener { view: View? ->
                    if ("1" == data.type) {
                        // Only a type of exactly "1" opens coupon details, keyed by coupon_key.
                        MerchantCouponDetailsActivity.startActivity(activity, couponKey = data.coupon_key)
                    } else {
                        // Any other type, null included, opens the item's url in a web view.
                        IntentHelper.openWebView(activity, data.url)
                    }
                }
            }
        })
    }

}

/*
 * Fills an image carousel from a list of SuperBannerBean items. When the list has entries, it
 * resizes the view through HeightHelper with 2 and 1, casts it to Banner and ties it to the
 * activity's lifecycle. It then adds a circle indicator and an adapter that loads each item's img
 * with Glide and opens its url on tap. An empty list leaves the view untouched.
 */
package com.calnolia.utils

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.calnolia.bean.SuperBannerBean
import com.utils.HeightHelper
import com.utils.IntentHelper
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator

object CalnoLiaBannerHelper {
    
    fun initBanner(
        activity: FragmentActivity?,
        bannerView: View?,
        list: List<SuperBannerBean>,
    ) {
        if (list.isNotEmpty()) {
            HeightHelper.setHeightInLinearLayout(bannerView, 2, 1)
            (bannerView as Banner<SuperBannerBean, BannerImageAdapter<SuperBannerBean>>).addBannerLifecycleObserver(
                activity
            ).setIndicator(CircleIndicator(activity))
                .setAdapter(object : BannerImageAdapter<SuperBannerBean>(list) {
                    override fun onBindView(
                        holder: BannerImageHolder,
                        data: SuperBannerBean,
                        position: Int,
                        size: Int
                    ) {
                        Glide.with(activity!!)//填充
                            .load(data.img)//图片src
                            .into(holder.imageView)//控件
                        // The click listener is set on every bind and replaces the previous one,
                        // so a reused holder opens the url of the item it now shows.
                        holder.imageView?.let {
                            it.setOnClickListener {
                                IntentHelper.openWebView(activity, data.url)
                            }
                        }
                    }
                })
        }
    }
}

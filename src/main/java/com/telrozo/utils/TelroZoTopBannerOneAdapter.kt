/*
 * Binds each page of the banner that TelroZoTopBannerOneHelper sets up. The image URL is
 * StringHelper.getTelroZoUrl(activity) followed by data.image, and a tap sends the item's click
 * event to CommonClickHelper.
 */
package com.telrozo.utils

import androidx.fragment.app.FragmentActivity
import com.youth.banner.adapter.BannerImageAdapter
import com.base.bean.CommonClickBean
import com.base.utils.StringHelper
import com.main.bean.BannerListBean
import com.main.bean.EventParamsBean
import com.utils.CommonClickHelper
import com.utils.GlideHelper
import com.youth.banner.Banner
import com.youth.banner.holder.BannerImageHolder

class TelroZoTopBannerOneAdapter(
    private val activity: FragmentActivity?,
    private val banner: Banner<BannerListBean, BannerImageAdapter<BannerListBean>>,
    private val list: MutableList<BannerListBean>
) :
    BannerImageAdapter<BannerListBean>(list) {
    override fun onBindView(holder: BannerImageHolder, data: BannerListBean, position: Int, size: Int) {
        GlideHelper.loadImage(activity, holder.imageView, StringHelper.getTelroZoUrl(activity)+data.image)
        holder.imageView?.setOnClickListener {
            // A null event_params is replaced by a new EventParamsBean, so the click bean always
            // has parameters. banner.context is used because it cannot be null, while activity
            // can.
            val commonBean = CommonClickBean("", data.click_event, data.event_params ?: EventParamsBean())
            CommonClickHelper.commonClick(banner.context,commonBean)
        }
    }

}

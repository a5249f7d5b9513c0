/*
 * Shows a list of image URL strings, one per row, loading each into commodityImageView (an id from
 * the TopR resource set) through GlideHelper with the adapter's context.
 */
package com.telrozo.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.utils.GlideHelper
import com.belsaren.cn.R
import zennodex.hklm.top.R as TopR

class TelroZoImageAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tao_shop_image, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val imageView = holder.getView<ImageView>(TopR.id.commodityImageView)
        GlideHelper.loadImage(context, imageView, item)
    }
}

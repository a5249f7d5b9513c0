/*
 * Shows a list of commodity image paths, with one ImageView per entry.
 */
package com.zenrilix.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.utils.GlideHelper
import com.belsaren.cn.R

/**
 * 商品图片
 */
class SpecificationImageAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_exchange_shop_specification_image, data) {
    override fun convert(holper: BaseViewHolder, item: String) {
        val imageView = holper.getView<ImageView>(zennodex.hklm.top.R.id.imageView)
        // Each entry is a path relative to the imageUrl string resource, and the full URL is that
        // prefix plus the item.
        GlideHelper.loadImage(context, imageView, context.getString(R.string.imageUrl) + item)
    }

}

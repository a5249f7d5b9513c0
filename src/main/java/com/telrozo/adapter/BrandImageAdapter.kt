/*
 * Binds each ImageListBean row of item_brand_image by loading its brand_logo into
 * commodityImageView through GlideHelper; the row has no other data, no click handling and no
 * state of its own.
 */
package com.telrozo.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telrozo.bean.ImageListBean
import com.utils.GlideHelper
import com.belsaren.cn.R

class BrandImageAdapter(data: MutableList<ImageListBean>) : BaseQuickAdapter<ImageListBean, BaseViewHolder>(
    R.layout.item_brand_image,
    data
) {

    override fun convert(holder: BaseViewHolder, item: ImageListBean) {
        val commodityImageView = holder.getView<ImageView>(zennodex.hklm.top.R.id.commodityImageView)
        GlideHelper.loadImage(context, commodityImageView, item.brand_logo)
    }

}

/*
 * Binds each NewMzacctPersonalBean to an item_merchant_btn row: item.img is appended to the
 * imageUrl string resource and handed to GlideHelper.loadImage, and the name fills the title text.
 */
package com.fenviren.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenviren.bean.NewMzacctPersonalBean
import com.utils.GlideHelper
import com.belsaren.cn.R

class MerchantBtnAdapter(data: MutableList<NewMzacctPersonalBean>) : BaseQuickAdapter<NewMzacctPersonalBean, BaseViewHolder>(R.layout.item_merchant_btn, data) {
    override fun convert(holder: BaseViewHolder, item: NewMzacctPersonalBean) {
        GlideHelper.loadImage(context, holder.getView<ImageView>(zennodex.hklm.top.R.id.imageView), context.getString(R.string.imageUrl)+item.img)
        holder.setText(R.id.titleTextView, item.name)
    }
}

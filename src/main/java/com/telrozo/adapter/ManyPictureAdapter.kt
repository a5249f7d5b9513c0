package com.telrozo.adapter

import android.widget.ImageView

import com.base.utils.StringHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telrozo.bean.ManyPictureBean
import com.utils.GlideHelper
import com.utils.HeightHelper
import com.belsaren.cn.R

//组图
class ManyPictureAdapter(data: MutableList<ManyPictureBean>) :
    BaseQuickAdapter<ManyPictureBean,BaseViewHolder>(R.layout.item_many_picture,data){


    override fun convert(holder: BaseViewHolder, item: ManyPictureBean) {
        val imageView = holder.getView<ImageView>(R.id.imageView)
        // The height is set on every bind, before the image request starts.
        HeightHelper.setHeightInLinearLayout(imageView,100,34)
        // imageUrl is appended directly to the base from getTelroZoUrl with no separator added, so
        // the two parts must already join correctly.
        GlideHelper.loadImage(context, imageView, StringHelper.getTelroZoUrl(context)+item.imageUrl)
    }
}

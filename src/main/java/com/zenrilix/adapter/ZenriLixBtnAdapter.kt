/*
 * Binds category buttons, each an icon plus the category name set into titleTextView.
 */
package com.zenrilix.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilix.bean.ZenriLixCategoryBean
import com.utils.GlideHelper
import com.utils.LogHelper
import com.belsaren.cn.R

/**
 * 商场商品分类
 */
class ZenriLixBtnAdapter(data: MutableList<ZenriLixCategoryBean>) :
    BaseQuickAdapter<ZenriLixCategoryBean, BaseViewHolder>(R.layout.item_exchange_shop_btn,data) {
    override fun convert(holder: BaseViewHolder, item: ZenriLixCategoryBean) {
        val iconImageView = holder.getView<ImageView>(R.id.iconImageView)
        val itemName = item.name

        // The collapse entry 收起分类 and the expand entry 全部分类 both get the bundled
        // exchange_shop_btn_more icon. Every other category loads item.img as given, without the
        // imageUrl prefix the specification adapters add.
        if (itemName == "收起分类") {
            GlideHelper.loadImage(context, iconImageView, R.mipmap.exchange_shop_btn_more)
        } else if (itemName == "全部分类") {
            GlideHelper.loadImage(context, iconImageView, R.mipmap.exchange_shop_btn_more)
        } else {
            GlideHelper.loadImage(context, iconImageView, item.img)
        }
        LogHelper.i("data===","======")

        holder.setText(R.id.titleTextView, item.name)
    }
}

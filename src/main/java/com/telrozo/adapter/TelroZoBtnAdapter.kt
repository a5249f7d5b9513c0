/*
 * Binds each BtnListBean to a button cell: the icon loads from StringHelper.getTelroZoUrl(context)
 * followed by item.image, and the label is item.titile.
 */
package com.telrozo.adapter

import android.widget.ImageView
import com.base.utils.StringHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.main.bean.BtnListBean
import com.utils.GlideHelper
import com.belsaren.cn.R

/**
 * 淘宝商城-btn
 */
class TelroZoBtnAdapter(
    data: MutableList<BtnListBean>
) : BaseQuickAdapter<BtnListBean, BaseViewHolder>(R.layout.item_tao_shop_btn, data) {
    override fun convert(holder: BaseViewHolder, item: BtnListBean) {

        //图标
        val iconImageView = holder.getView<ImageView>(R.id.iconImageView)
        // item.image is appended to the base URL unchanged, so it has to be a path relative to
        // that base.
        GlideHelper.loadImage(context, iconImageView, "${StringHelper.getTelroZoUrl(context)}${item.image}")

        //标题
        holder.setText(R.id.titleTextView, item.titile)
    }
}

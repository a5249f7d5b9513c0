/*
 * Binds one child category button: its image URL is loaded into the icon view through GlideHelper,
 * and its name becomes the title. It is the inner adapter that TelroZoOtherCategoryAdapter
 * attaches.
 */
package com.telrozo.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telrozo.bean.CategoryBean
import com.utils.GlideHelper
import com.belsaren.cn.R

class TelroZoOtherCategoryBtnAdapter(data: MutableList<CategoryBean>) :
    BaseQuickAdapter<CategoryBean, BaseViewHolder>(R.layout.item_tao_shop_other_category_btn, data) {
    override fun convert(holder: BaseViewHolder, item: CategoryBean) {
        val iconImageView = holder.getView<ImageView>(R.id.iconImageView)
        GlideHelper.loadImage(context, iconImageView, item.image)
        holder.setText(R.id.titleTextView, item.name)
    }
}

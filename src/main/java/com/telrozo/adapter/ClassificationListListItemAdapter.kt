/*
 * Binds one subcategory cell for the nested list in ClassificationListListAdapter, with the image
 * loaded from img_url and the cate_name text; click handling is attached by that outer adapter,
 * not here.
 */
package com.telrozo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telrozo.bean.SuperCategoryBean
import com.utils.GlideHelper
import com.belsaren.cn.R

class ClassificationListListItemAdapter(data: MutableList<SuperCategoryBean>) :
    BaseQuickAdapter<SuperCategoryBean, BaseViewHolder>(
        R.layout.item_classification_list_list_item,
        data
    ) {


    override fun convert(holder: BaseViewHolder, item: SuperCategoryBean) {
        GlideHelper.loadImage(
            context,
            holder.getView(R.id.iconImageView),
            item.img_url
        )

        holder.setText(R.id.titleTextView, item.cate_name)


    }
}

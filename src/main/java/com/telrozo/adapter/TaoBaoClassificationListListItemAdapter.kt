/*
 * Binds one child CategoryBean as a grid cell: GlideHelper loads its icon from item.image, and the
 * cell shows its name. TaoBaoClassificationListListAdapter uses it for the nested grid in each
 * section.
 */
package com.telrozo.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telrozo.bean.CategoryBean
import com.utils.GlideHelper
import com.belsaren.cn.R

/*
 * 淘宝分类-列表-内容item
 */
class TaoBaoClassificationListListItemAdapter(
    data: MutableList<CategoryBean>
) : BaseQuickAdapter<CategoryBean, BaseViewHolder>(R.layout.item_tao_bao_classification_list_list_item, data) {
    override fun convert(holder: BaseViewHolder, item: CategoryBean) {

        val iconImageView = holder.getView<ImageView>(R.id.iconImageView)

        GlideHelper.loadImage(context, iconImageView, item.image)

        holder.setText(R.id.titleTextView, item.name)

    }
}

/*
 * Draws each entry of a category title column, choosing a selected or unselected style from the
 * bean's isChecked flag. The adapter keeps no selection of its own, so moving the selection means
 * updating isChecked on the beans and rebinding.
 */
package com.telrozo.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.telrozo.bean.SuperCategoryBean
import com.utils.ColorHelper
import com.belsaren.cn.R

class ClassificationListTitleAdapter(data: MutableList<SuperCategoryBean>) :
    BaseQuickAdapter<SuperCategoryBean, BaseViewHolder>(
        R.layout.item_classification_list_title,
        data
    ) {


    override fun convert(holder: BaseViewHolder, item: SuperCategoryBean) {
        val rootLayout = holder.getView<LinearLayout>(R.id.rootLayout)
        val lineView = holder.getView<View>(R.id.lineView)
        val titleTextView = holder.getView<TextView>(R.id.titleTextView)
        titleTextView.text = item.name

        // Both branches set the background, the line and the text colour, so a recycled holder
        // never keeps the other state's look.
        if (item.isChecked) {
            rootLayout.setBackgroundColor(ColorHelper.getColor(context, R.color.white))
            lineView.showViews()
            titleTextView.setTextColor(ColorHelper.getColor(context, R.color.main_color))
        } else {
            rootLayout.setBackgroundColor(ColorHelper.getColor(context, R.color.gray_F5))
            lineView.goneViews()
            titleTextView.setTextColor(ColorHelper.getColor(context, R.color.black_3))

        }
    }
}

/*
 * Renders each MenuBean as a bottom tab cell, loading its icon from the configured base URL plus a
 * relative image path and coloring its label by checked state.
 */
package com.main.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.main.bean.MenuBean
import com.utils.ColorHelper
import com.utils.ConfigureHelper
import com.utils.GlideHelper
import com.belsaren.cn.R

class BottomTabAdapter(data: MutableList<MenuBean>) : BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.item_bottom_tab, data) {
    override fun convert(holder: BaseViewHolder, item: MenuBean) {
        val bottomImageView = holder.getView<ImageView>(R.id.bottomImageView)
        val bottomTextView = holder.getView<TextView>(R.id.bottomTextView)

        // Checked tabs use select_image and the item's own rgb, falling back to main_color when
        // rgb is empty; rgb must be a string Color.parseColor accepts, such as "#FF5500".
        if (item.isChecked) {
            GlideHelper.loadImage(context, bottomImageView, ConfigureHelper.getTelroZoUrl(context) + item.select_image)
            bottomTextView.setTextColor(if (!TextUtils.isEmpty(item.rgb)) Color.parseColor(item.rgb) else ColorHelper.getColor(context, R.color.main_color))
        } else {
            // Unchecked tabs show image with gray_96 text.
            GlideHelper.loadImage(context, bottomImageView, ConfigureHelper.getTelroZoUrl(context) + item.image)
            bottomTextView.setTextColor(ColorHelper.getColor(context, R.color.gray_96))
        }

        bottomTextView.text = item.name
    }
}

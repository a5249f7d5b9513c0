/*
 * Label adapter in which convert writes each string into nameTextView of item_brand_sale_label and
 * calls setViewAlpha(100) on that view, so every row uses the same layout and alpha call.
 */
package com.telrozo.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.setViewAlpha
import com.belsaren.cn.R

/**
 * Shows each label string as plain text, one item per string.
 */
class CommodityBannerLabelAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_brand_sale_label, data) {


    override fun convert(holder: BaseViewHolder, item: String) {
        val nameTextView = holder.getView<TextView>(R.id.nameTextView)
        nameTextView.text = item
        nameTextView.setViewAlpha(100)
        holder.setText(R.id.nameTextView, item)
    }
}

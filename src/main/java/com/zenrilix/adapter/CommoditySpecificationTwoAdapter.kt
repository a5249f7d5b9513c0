/*
 * Binds specification options as text-only chips. The name is shown, and isChecked picks a checked
 * or gray background with a matching text color; unlike CommoditySpecificationOneAdapter, no image
 * is loaded.
 */
package com.zenrilix.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnolia.bean.GetPointAttributeListBean
import com.utils.ColorHelper
import com.belsaren.cn.R

/**
 * 积分商城-商品规格
 */
class CommoditySpecificationTwoAdapter(data: MutableList<GetPointAttributeListBean>) :
    BaseQuickAdapter<GetPointAttributeListBean, BaseViewHolder>(
        R.layout.item_commodity_specification_two,
        data
    ) {
    override fun convert(helper: BaseViewHolder, bean: GetPointAttributeListBean) {
        // Declared nullable, so every later call goes through ?. and is skipped when the view is
        // null.
        val nameView: TextView? = helper.getView<TextView>(R.id.titleTextView)
        nameView?.text = bean.name

        // Each branch resets both the background and the color, so recycled chips carry no stale
        // selection.
        if (bean.isChecked) {
            nameView?.setBackgroundResource(R.drawable.commodity_specification_checked)
            nameView?.setTextColor(ColorHelper.getColor(context, R.color.main_color))
        } else {
            nameView?.setBackgroundResource(R.drawable.rectangle_gray_bg)
            nameView?.setTextColor(ColorHelper.getColor(context, R.color.black_3))
        }
    }

}

/*
 * Binds each point-store specification option to a row showing its image and name, and highlights
 * the selected option. convert only reads the bean's img, name and isChecked, so whatever changes
 * isChecked must also refresh the adapter.
 */
package com.zenrilix.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnolia.bean.GetPointAttributeListBean
import com.utils.ColorHelper
import com.utils.GlideHelper
import com.belsaren.cn.R

/**
 * 积分商城商品规格
 */
class CommoditySpecificationOneAdapter(data: MutableList<GetPointAttributeListBean>) :
    BaseQuickAdapter<GetPointAttributeListBean, BaseViewHolder>(
        R.layout.item_commodity_specification_one,
        data
    ) {
    override fun convert(helper: BaseViewHolder, bean: GetPointAttributeListBean) {
        val imageLayout = helper.getView<LinearLayout>(R.id.rootTopLayout)
        val imageView = helper.getView<ImageView>(zennodex.hklm.top.R.id.imageView)
        // The image URL is the imageUrl string resource with the bean's img appended, so img is a
        // path relative to that prefix.
        GlideHelper.loadImage(
            context,
            imageView,
            context.getString(R.string.imageUrl) + bean.img
        )
        val titleView = helper.getView<TextView>(R.id.titleTextView)
        titleView.text = bean.name
        // Both branches set the background and the text color, so a recycled row never keeps the
        // checked look of the option it showed before.
        if (bean.isChecked) {
            imageLayout.setBackgroundResource(R.drawable.commodity_specification_checked)
            titleView.setTextColor(ColorHelper.getColor(context, R.color.main_color))
        } else {
            imageLayout.setBackgroundResource(R.drawable.rectangle_gray_bg)
            titleView.setTextColor(ColorHelper.getColor(context, R.color.black_3))
        }
    }
}

/*
 * Renders selectable parameter chips whose look depends only on isChecked. Checked chips get white
 * text on the main-color rectangle, and other chips get black_3 text on the gray f5 rectangle.
 */
package com.telrozo.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telrozo.bean.TelroZoParamsChoiceBean
import com.utils.ColorHelper
import com.belsaren.cn.R
import zennodex.hklm.top.R as TopR

class TelroZoParamsChoiceAdapter(data: MutableList<TelroZoParamsChoiceBean>) :
    BaseQuickAdapter<TelroZoParamsChoiceBean, BaseViewHolder>(R.layout.item_tao_shop_params_choice, data) {
    override fun convert(holder: BaseViewHolder, item: TelroZoParamsChoiceBean) {
        val contentTextView = holder.getView<TextView>(TopR.id.contentTextView)
        // Each branch sets both text color and background, so a recycled chip never keeps the
        // other state's styling.
        if (item.isChecked) {
            contentTextView.setTextColor(ColorHelper.getColor(context, R.color.white))
            contentTextView.setBackgroundResource(R.drawable.rectangle_bg_main_color)
        } else {
            contentTextView.setTextColor(ColorHelper.getColor(context, R.color.black_3))
            contentTextView.setBackgroundResource(R.drawable.rectangle_bg_gray_f5)
        }
        contentTextView.text = item.title
    }
}

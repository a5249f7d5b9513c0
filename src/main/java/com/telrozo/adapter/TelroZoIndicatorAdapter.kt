/*
 * Draws indicator dots. Each item's isChecked picks the selected drawable, and unchecked items get
 * either the normal drawable or no background, depending on showNormal.
 */
package com.telrozo.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telrozo.bean.IndicatorBean
import com.belsaren.cn.R

class TelroZoIndicatorAdapter(
    data: MutableList<IndicatorBean>,
    var showNormal: Boolean = true
) : BaseQuickAdapter<IndicatorBean, BaseViewHolder>(R.layout.item_tao_shop_indicator, data) {

    override fun convert(holder: BaseViewHolder, item: IndicatorBean) {
        val rootLayout = holder.getView<LinearLayout>(R.id.rootLayout)
        if (item.isChecked) {
            rootLayout.setBackgroundResource(R.drawable.indicator_2_selected)
        } else {
            if (showNormal) {
                rootLayout.setBackgroundResource(R.drawable.indicator_2_normal)
            } else {
                // Resource id 0 clears the background, so a recycled row drops the drawable it
                // had.
                rootLayout.setBackgroundResource(0)
            }
        }
    }
}

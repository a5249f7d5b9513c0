/*
 * Binds a flash-sale tab title. Selection lives in each bean's isChecked, which this class only
 * reads, so the click handler must update the flags and refresh. The slot title goes into
 * timeTextView.
 */
package com.zenrilix.adapter

import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telrozo.bean.TelroZoFlashSaleTitleBean
import com.utils.ColorHelper
import com.belsaren.cn.R

/**
 * 积分商城-限时特卖tab标题
 */
class ZenriLixFlashSaleTitleAdapter(data: MutableList<TelroZoFlashSaleTitleBean>?) :
    BaseQuickAdapter<TelroZoFlashSaleTitleBean, BaseViewHolder>(
        R.layout.item_exchange_shop_flash_sale_title,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: TelroZoFlashSaleTitleBean) {
        val rootLayout = holder.getView<LinearLayout>(R.id.rootLayout)
        val timeLayout = holder.getView<TextView>(zennodex.hklm.top.R.id.timeTextView)
        val statusTextView = holder.getView<TextView>(R.id.statusTextView)

        // The checked tab gets the main-color background with white time and status text.
        // Unchecked tabs get a white background with black_3 and gray_9 text, and all three are
        // set every time so recycled views carry nothing over.
        if (item.isChecked) {
            rootLayout.setBackgroundResource(R.drawable.rectangle_bg_main_color)
            timeLayout.setTextColor(ColorHelper.getColor(context, R.color.white))
            statusTextView.setTextColor(ColorHelper.getColor(context, R.color.white))
        } else {
            rootLayout.setBackgroundResource(R.drawable.rectangle_white_bg)
            timeLayout.setTextColor(ColorHelper.getColor(context, R.color.black_3))
            statusTextView.setTextColor(ColorHelper.getColor(context, R.color.gray_9))

        }

        timeLayout.text = item.title
    }
}

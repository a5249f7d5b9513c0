/*
 * Binds one entry of the flash-sale list. The title goes into timeTextView, and isChecked picks
 * either a main-color background with white text or a white background with black_3 and gray_9
 * text. The layout is its own item_exchange_shop_flash_sale_list, while the binding steps match
 * the title tab adapters.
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
 * 积分商城限时特卖列表
 */
class ZenriLixFlashSaleListAdapter(data: MutableList<TelroZoFlashSaleTitleBean>?) :
    BaseQuickAdapter<TelroZoFlashSaleTitleBean, BaseViewHolder>(
        R.layout.item_exchange_shop_flash_sale_list,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: TelroZoFlashSaleTitleBean) {
        val rootLayout = holder.getView<LinearLayout>(R.id.rootLayout)
        val timeLayout = holder.getView<TextView>(zennodex.hklm.top.R.id.timeTextView)
        val statusTextView = holder.getView<TextView>(R.id.statusTextView)

        // Both branches set the background and both text colors, so a recycled row drops the
        // previous entry's selected style.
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

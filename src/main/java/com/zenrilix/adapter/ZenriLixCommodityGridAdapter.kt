/*
 * Binds a flash-sale time-slot tab: the slot title goes into timeTextView. isChecked switches the
 * tab between a main-color background with white text and a white background with black_3 and
 * gray_9 text.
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
 * Uses the same item_exchange_shop_flash_sale_title layout and the same binding steps as
 * ZenriLixFlashSaleTitleAdapter.
 */
class ZenriLixCommodityGridAdapter(data: MutableList<TelroZoFlashSaleTitleBean>?):
    BaseQuickAdapter<TelroZoFlashSaleTitleBean,BaseViewHolder>(R.layout.item_exchange_shop_flash_sale_title,data){

    override fun convert(holder: BaseViewHolder, item: TelroZoFlashSaleTitleBean) {
        val rootLayout = holder.getView<LinearLayout>(R.id.rootLayout)
        val timeLayout = holder.getView<TextView>(zennodex.hklm.top.R.id.timeTextView)
        val statusTextView = holder.getView<TextView>(R.id.statusTextView)

        // Every branch sets the background and both text colors, so a recycled tab never keeps the
        // previous slot's selected style.
        if (item.isChecked){
            rootLayout.setBackgroundResource(R.drawable.rectangle_bg_main_color)
            timeLayout.setTextColor(ColorHelper.getColor(context,R.color.white))
            statusTextView.setTextColor(ColorHelper.getColor(context,R.color.white))
        }else{
            rootLayout.setBackgroundResource(R.drawable.rectangle_white_bg)
            timeLayout.setTextColor(ColorHelper.getColor(context,R.color.black_3))
            statusTextView.setTextColor(ColorHelper.getColor(context,R.color.gray_9))
        }

        timeLayout.text = item.title
    }
}

/*
 * Draws one tab of a flash-sale time bar for each TelroZoFlashSaleTitleBean, styling it as
 * selected or unselected from the bean's isChecked flag. BaseQuickAdapter inflates
 * item_flase_sale_title and calls convert for each bound position. convert looks up four views,
 * applies one of two complete style sets, then writes the time and status text. To change which
 * tab looks selected, update isChecked on the beans and re-bind, because convert reads no other
 * field to choose the style.
 */
package com.telrozo.adapter

import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.telrozo.bean.TelroZoFlashSaleTitleBean
import com.utils.ColorHelper
import com.belsaren.cn.R

/**
 * 限时抢购Title适配器
 */
class FlashSaleTitleAdapter(data: MutableList<TelroZoFlashSaleTitleBean>?) :
    BaseQuickAdapter<TelroZoFlashSaleTitleBean, BaseViewHolder>(
        R.layout.item_flase_sale_title, data
    ) {
    /**
     * Holders are recycled between positions, so both branches set the same five properties: time
     * colour, time size, layout background, hot icon visibility and status colour. This keeps a
     * checked row's style from carrying over into an unchecked one.
     */
    override fun convert(holder: BaseViewHolder, item: TelroZoFlashSaleTitleBean) {

        val timeTextView = holder.getView<TextView>(R.id.timeTextView)
        val statusRootLayout = holder.getView<LinearLayout>(R.id.statusRootLayout)
        val hotImageView = holder.getView<ImageView>(R.id.hotImageView)
        val statusTextView = holder.getView<TextView>(R.id.statusTextView)

        if (item.isChecked) {

            // 设置时间颜色为主题色
            timeTextView.setTextColor(ColorHelper.getColor(context, R.color.main_color))
            // 设置时间大小为15sp
            timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            // 设置状态布局背景为主题色
            statusRootLayout.setBackgroundResource(R.drawable.fillet_bg_main_color)
            // 显示hot标签
            hotImageView.showViews()
            // 设置状态文字为白色
            statusTextView.setTextColor(ColorHelper.getColor(context, R.color.white))

        } else {
            // 设置时间颜色为黑色
            timeTextView.setTextColor(ColorHelper.getColor(context, R.color.black_3))
            // 设置时间大小为13sp
            timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            // 清除状态布局背景
            statusRootLayout.setBackgroundResource(0)
            // 隐藏hot标签
            hotImageView.goneViews()
            // 设置状态文字为灰色
            statusTextView.setTextColor(ColorHelper.getColor(context, R.color.gray_6))
        }
        // 设置时间描述
        timeTextView.text = item.title
        // 设置状态描述
        statusTextView.text = item.statusTitle

    }
}

/*
 * Renders each flash-sale time slot as one row with two alternative layouts. The checked slot
 * fills the choice layout's texts, and any other slot fills the normal layout's texts. The filled
 * layout is passed to showViews and the other to goneViews.
 */
package com.telrozo.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.telrozo.bean.TelroZoFlashSaleTitleBean
import com.belsaren.cn.R

class TelroZoFlashSaleTitleAdapter(data: MutableList<TelroZoFlashSaleTitleBean>?) :
    BaseQuickAdapter<TelroZoFlashSaleTitleBean, BaseViewHolder>(R.layout.item_tao_shop_flase_sale_title, data) {
    override fun convert(holder: BaseViewHolder, item: TelroZoFlashSaleTitleBean) {
        val choiceRootLayout = holder.getView<LinearLayout>(R.id.choiceRootLayout)
        val normalRootLayout = holder.getView<LinearLayout>(R.id.normalRootLayout)
        // Both branches touch both layouts because holders are recycled, and a reused row keeps
        // whatever state the last item left on it.
        if (item.isChecked) {
            // The title gets the suffix 场, so a title of 10:00 shows as 10:00场.
            holder.setText(R.id.timeTextView1, "" + item.title + "场")
            holder.setText(R.id.statusTextView1, item.statusTitle)
            showViews(choiceRootLayout)
            goneViews(normalRootLayout)
        } else {
            holder.setText(R.id.timeTextView2, "" + item.title + "场")
            holder.setText(R.id.statusTextView2, item.statusTitle)
            showViews(normalRootLayout)
            goneViews(choiceRootLayout)
        }
    }
}

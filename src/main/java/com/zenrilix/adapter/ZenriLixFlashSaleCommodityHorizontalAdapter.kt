/*
 * Binds a flash-sale commodity card in a horizontal list. The card shows the image, the title
 * (with a 聚划算 tag when is_jhs is "1"), the remaining stock, the point price, a currency label
 * taken from stored user info, and a two-part bar whose weights follow the stock ratio.
 */
package com.zenrilix.adapter

import android.widget.ImageView
import android.widget.LinearLayout

import com.base.utils.PreferenceHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilix.bean.ZenriLixCommodityListBean
import com.utils.GlideHelper
import com.utils.TextViewHelper
import com.belsaren.cn.R

/**
 * 积分商城限时特卖-商品列表
 */
class ZenriLixFlashSaleCommodityHorizontalAdapter(data: MutableList<ZenriLixCommodityListBean>):
    BaseQuickAdapter<ZenriLixCommodityListBean,BaseViewHolder>(R.layout.item_exchange_shop_flash_sale_commodity_horizontal,data){

    override fun convert(holder: BaseViewHolder, item: ZenriLixCommodityListBean) {
        val commodityImageView = holder.getView<ImageView>(zennodex.hklm.top.R.id.commodityImageView)
        GlideHelper.loadImage(context,commodityImageView,item.img)

        if ("1" == item.is_jhs) {
            holder.setText(
                zennodex.hklm.top.R.id.commodityTitleView,
                TextViewHelper.setLeftImage(context, "聚划算", item.name)
            )
        } else {
            holder.setText(zennodex.hklm.top.R.id.commodityTitleView, item.name)
        }

        // Both counts are parsed with toInt, which throws NumberFormatException on text that is
        // not a whole number.
        val remainingNumber = item.number.toInt()
        val totleNumber = item.totle_number.toInt()

        // Shows the remaining stock directly; for example, number "5" gives 仅剩5件.
        holder.setText(R.id.commodityNumberText,"仅剩${remainingNumber}件")
        holder.setText(zennodex.hklm.top.R.id.commodityPriceView,item.needpoint)
        // The label comes from the gold field of the user info in PreferenceHelper and is read
        // again on every bind.
        holder.setText(R.id.labelTextView,PreferenceHelper.getInstance(context).userInfo.gold)

        // Width 0 lets the weights split the row, and laySize is a raw pixel height. totle_number
        // includes the stock left: with number 5 and totle_number 20, progress is 0.25, so
        // linearLayoutOne gets weight 0.75 and linearLayoutTwo 0.25.
        val progress = remainingNumber.toFloat() / totleNumber.toFloat()
        //设置进度
        val lay1 = LinearLayout.LayoutParams(0, laySize, 1 - progress)
        // If totle_number is 0, the float division yields NaN or Infinity instead of throwing, and
        // that value goes straight into both weights.
        holder.getView<LinearLayout>(R.id.linearLayoutOne).layoutParams =lay1
        val lay = LinearLayout.LayoutParams(0, laySize, progress)
        holder.getView<LinearLayout>(R.id.linearLayoutTwo).layoutParams =lay

    }

    //进度条高度
    private val laySize = 25

}

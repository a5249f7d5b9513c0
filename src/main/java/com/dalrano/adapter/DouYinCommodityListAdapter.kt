/*
 * Binds each DouYinCommodityListBean to one row of item_dou_yin_commodity_list: the cover goes
 * through GlideHelper, the title through CommodityImageHelper with the "douYin" tag, the price
 * through MathHelper, and the sales count and shop name get fixed labels. BaseQuickAdapter calls
 * convert for each item it binds, so every call overwrites these five views on a recycled holder.
 */
package com.dalrano.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalrano.bean.DouYinCommodityListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.utils.GlideHelper
import com.utils.MathHelper
import com.belsaren.cn.R

class DouYinCommodityListAdapter(data: MutableList<DouYinCommodityListBean>)
    : BaseQuickAdapter<DouYinCommodityListBean, BaseViewHolder>(R.layout.item_dou_yin_commodity_list, data){
    override fun convert(holder: BaseViewHolder, item: DouYinCommodityListBean) {
        GlideHelper.loadImage(context,
            holder.getView(zennodex.hklm.top.R.id.commodityImageView),
            item.cover)

        // The view shows whatever CommodityImageHelper returns for the "douYin" tag, not the raw
        // title string.
        holder.getView<TextView>(zennodex.hklm.top.R.id.commodityTitleView).text =
            CommodityImageHelper.setCommodityLeftImage(context,
                "douYin",
                item.title)

        holder.setText(zennodex.hklm.top.R.id.commodityPriceView,
            MathHelper.getDouYinPrice(item.price))
        // The text is 已售, then the count from TelroZoHelper, then 件.
        holder.setText(zennodex.hklm.top.R.id.commoditySaleNumber,
            "已售"+ TelroZoHelper.getSaleNumber(item.sales)+"件")

        // The shop name is shown after the 店铺： label.
        holder.setText(zennodex.hklm.top.R.id.shopNameText,
            "店铺："+item.shop_name)
    }
}

/*
 * Binds each DouYinCommodityListBean to a grid cell of item_dou_yin_like_commodity_grid. It uses
 * the same image, title, price and sales bindings as the list adapter, but it has no shop name
 * line.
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

class DouYinLikeCommodityGridAdapter(data: MutableList<DouYinCommodityListBean>)
    : BaseQuickAdapter<DouYinCommodityListBean, BaseViewHolder>(R.layout.item_dou_yin_like_commodity_grid, data){

    /**
     * Each call sets the image, title, price and sales views, so a recycled cell keeps no stale
     * value in these four.
     */
    override fun convert(holder: BaseViewHolder, item: DouYinCommodityListBean) {
        GlideHelper.loadImage(context,
            holder.getView(zennodex.hklm.top.R.id.commodityImageView),
            item.cover)
        holder.getView<TextView>(zennodex.hklm.top.R.id.commodityTitleView).text =
            CommodityImageHelper.setCommodityLeftImage(context,
                "douYin",
                item.title)

        holder.setText(zennodex.hklm.top.R.id.commodityPriceView,
            MathHelper.getDouYinPrice(item.price))
        // The sales count gets the same framing as in the list rows: 已售 before the TelroZoHelper
        // count and 件 after it.
        holder.setText(zennodex.hklm.top.R.id.commoditySaleNumber,
            "已售"+ TelroZoHelper.getSaleNumber(item.sales)+"件")

    }
}

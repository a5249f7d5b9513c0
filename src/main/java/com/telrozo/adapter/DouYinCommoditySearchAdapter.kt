/*
 * Renders Douyin search results with the shared item_tao_shop_commodity_horizontal layout. Each
 * row shows the cover image, a title tagged through CommodityImageHelper with the fixed type
 * "douYin", a price converted by MathHelper.getDouYinPrice, the sold count and the shop name.
 */
package com.telrozo.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.goneViews
import com.telrozo.bean.TelroZoDouYinSearchListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.utils.GlideHelper
import com.utils.MathHelper
import com.belsaren.cn.R

class DouYinCommoditySearchAdapter(data: MutableList<TelroZoDouYinSearchListBean>) :
    BaseQuickAdapter<TelroZoDouYinSearchListBean, BaseViewHolder>(
        R.layout.item_tao_shop_commodity_horizontal,
        data
    ) {


    override fun convert(holder: BaseViewHolder, item: TelroZoDouYinSearchListBean) {

        GlideHelper.loadImage(context, holder.getView(R.id.commodityImageView), item.cover)

        holder.getView<TextView>(R.id.commodityTitleView).text =
            CommodityImageHelper.setCommodityLeftImage(context, "douYin", item.title)

        holder.setText(R.id.commodityPriceView, MathHelper.getDouYinPrice(item.price))

        // This is hidden on every bind, because no coupon value is bound for these results.
        holder.getView<LinearLayout>(R.id.couponRootLayout).goneViews()

        holder.setText(R.id.commoditySaleNumber, "已售" + TelroZoHelper.getSaleNumber(item.sales) + "件")

        holder.setText(R.id.shopNameText, "店铺：${item.shop_name}")
    }
}

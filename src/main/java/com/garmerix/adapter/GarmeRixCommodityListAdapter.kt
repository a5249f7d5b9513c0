/*
 * Binds each GarmeRixCommodityListBean to a commodity row. It loads the dynamic image and the item
 * picture with GlideHelper, sets the video title, item title and price, and places the sale count
 * and coupon amount inside fixed Chinese text.
 */
package com.garmerix.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.setViewAlpha
import com.garmerix.bean.GarmeRixCommodityListBean
import com.telrozo.utils.TelroZoHelper
import com.utils.GlideHelper
import com.belsaren.cn.R

/**
 * 抖券商品列表
 */
class GarmeRixCommodityListAdapter(data: MutableList<GarmeRixCommodityListBean>) :
    BaseQuickAdapter<GarmeRixCommodityListBean, BaseViewHolder>(R.layout.item_shake_coupon_commodity_list, data) {

    override fun convert(holder: BaseViewHolder, item: GarmeRixCommodityListBean) {
        // Most view ids come from the zennodex.hklm.top R class, while the layout and the coupon
        // price id come from com.belsaren.cn.R. All of them must resolve to views inside
        // item_shake_coupon_commodity_list.
        val commodityImageView = holder.getView<ImageView>(zennodex.hklm.top.R.id.commodityImageView)
        GlideHelper.loadImage(context, commodityImageView, item.dynamic_image)

        val commoditySaleNumber = holder.getView<TextView>(zennodex.hklm.top.R.id.commoditySaleNumber)
        commoditySaleNumber.setViewAlpha(100)
        // The sale count is formatted by TelroZoHelper before being placed inside the "已有…人购买"
        // text.
        commoditySaleNumber.text = "已有" + TelroZoHelper.getSaleNumber(item.itemsale) + "人购买"

        holder.setText(zennodex.hklm.top.R.id.contentTextView, item.dy_video_title)

        val imageView = holder.getView<ImageView>(zennodex.hklm.top.R.id.imageView)
        GlideHelper.loadImage(context, imageView, item.itempic)

        holder.setText(zennodex.hklm.top.R.id.commodityTitleView, item.itemtitle)
        // The values are joined to the text as given, so an itemprice of "9.9" and a couponmoney
        // of "3" give "¥9.9" and "专享抵扣3元".
        holder.setText(zennodex.hklm.top.R.id.commodityPriceView, "¥" + item.itemprice)
        holder.setText(R.id.commodityCouponPrice, "专享抵扣" + item.couponmoney + "元")
    }
}

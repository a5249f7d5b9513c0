/*
 * Binds each PinDuoDuoCommodityListBean to the same item_tao_shop_commodity_horizontal_two layout
 * that the horizontal adapter uses, taking the title from goodsname under a fixed flag "1" and
 * binding no label list. The old price and the coupon block each have a show branch and a clear or
 * hide branch, so recycled rows don't carry values over.
 */
package com.telrozo.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.base.utils.StringHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.goneViews
import com.ixbevan.setUnderLine
import com.ixbevan.showViews
import com.telrozo.bean.PinDuoDuoCommodityListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.utils.GlideHelper
import com.belsaren.cn.R

/**
 * 拼多多商品列表适配器
 */
class PinDuoDuoCommodityListAdapter(data: MutableList<PinDuoDuoCommodityListBean>) :
    BaseQuickAdapter<PinDuoDuoCommodityListBean, BaseViewHolder>(
        R.layout.item_tao_shop_commodity_horizontal_two,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: PinDuoDuoCommodityListBean) {

        val commodityImageView = holder.getView<ImageView>(R.id.commodityImageView)
        GlideHelper.loadImage(context, commodityImageView, item.itempic)

        //标题
        holder.getView<TextView>(R.id.commodityTitleView).text =
            CommodityImageHelper.setCommodityLeftImage(context, flag = "1", item.goodsname)

        //现价
        holder.setText(R.id.commodityPriceView, item.itemendprice)

        //原价
        val commodityOldPrice = holder.getView<TextView>(R.id.commodityOldPrice)
        // itemprice "19.9" shows ¥19.9, without the 原价 prefix the horizontal adapter adds; null or
        // "" clears the text.
        if (!TextUtils.isEmpty(item.itemprice)) {
            commodityOldPrice.text = "¥" + (item.itemprice)
            //加中划线
            commodityOldPrice.setUnderLine()
        } else {
            commodityOldPrice.text = ""
        }


        //优惠券
        val couponRootLayout = holder.getView<LinearLayout>(R.id.couponRootLayout)
        // couponmoney that is "" or text that isn't numeric is treated as 0.
        // "0" hides the block.
        if ((item.couponmoney.toDoubleOrNull() ?: 0.0)>0) {
            // couponmoney "2.5" shows the name from StringHelper.getCouponName and 2.5元.
            holder.setText(R.id.couponNameView,StringHelper.getCouponName(context))
            holder.setText(R.id.commodityCouponPrice, (item.couponmoney) + "元")
            // Showing again is needed because a recycled row may carry a block hidden for an
            // earlier item.
            couponRootLayout.showViews()
        } else {
            couponRootLayout.goneViews()
        }

        //一件的销售量
        holder.setText(R.id.commoditySaleNumber, "已售" + TelroZoHelper.getSaleNumber(item.itemsale) + "件")
        //店铺名称
        holder.setText(R.id.shopNameView, "店铺：" + (item.shopname))
    }

}

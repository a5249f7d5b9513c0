/*
 * Binds one commodity cell inside a brand block: image, sales count, title with shop-type marker,
 * final price, struck original price and an optional coupon badge. The cell keeps no state and
 * sets no click listener; the parent BrandOtherAdapter handles taps by position.
 */
package com.telrozo.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.base.utils.StringHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.setUnderLine
import com.ixbevan.setViewAlpha
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.telrozo.bean.BrandSaleCommodityListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.utils.GlideHelper
import com.belsaren.cn.R

class BrandOtherItemAdapter(data: MutableList<BrandSaleCommodityListBean>) : BaseQuickAdapter<BrandSaleCommodityListBean, BaseViewHolder>(
    R.layout.item_brand_other_item,
    data
) {
    override fun convert(holder: BaseViewHolder, item: BrandSaleCommodityListBean) {

        val commodityImageView = holder.getView<ImageView>(zennodex.hklm.top.R.id.commodityImageView)
        GlideHelper.loadImage(context, commodityImageView, item.itempic)
        val commoditySaleNumber = holder.getView<TextView>(zennodex.hklm.top.R.id.commoditySaleNumber)
        commoditySaleNumber.setViewAlpha(100)
        commoditySaleNumber.text = "已售${TelroZoHelper.getSaleNumber(item.itemsale)}件"

        val commodityTitleView = holder.getView<TextView>(zennodex.hklm.top.R.id.commodityTitleView)
        commodityTitleView.text = CommodityImageHelper.setCommodityLeftImage(context, item.shoptype, item.itemtitle)

        holder.setText(zennodex.hklm.top.R.id.commodityPriceView, item.itemendprice)

        // The old price shows as ¥ plus itemprice, so "39" becomes ¥39; an empty value clears the
        // text so a recycled cell drops the previous price.
        val commodityOldPrice = holder.getView<TextView>(zennodex.hklm.top.R.id.commodityOldPrice)
        if (!TextUtils.isEmpty(item.itemprice)) {
            commodityOldPrice.text = "¥${item.itemprice}"
            commodityOldPrice.setUnderLine()
        } else {
            commodityOldPrice.text = ""
        }

        // The coupon badge shows only when couponmoney is non-empty and parses to a value above
        // zero: "5" shows the badge with "5元", while "" or "0" hides it with goneViews.
        val couponRootLayout = holder.getView<LinearLayout>(zennodex.hklm.top.R.id.couponRootLayout)
        if (!TextUtils.isEmpty(item.couponmoney)) {
            val couponPrice = item.couponmoney.toDouble()
            if (couponPrice > 0) {
                couponRootLayout.showViews()
                holder.setText(R.id.couponNameView, StringHelper.getCouponName(context))
                holder.setText(R.id.commodityCouponPrice, item.couponmoney + "元")
            } else {
                couponRootLayout.goneViews()
            }
        } else {
            couponRootLayout.goneViews()
        }
    }
}

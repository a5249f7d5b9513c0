/*
 * Binds JinDongCommodityListBean items into the same item_tao_shop_commodity_horizontal_two layout
 * used for TelroZoCommodityListBean. Each row gets the image, a title built from goodsname, the
 * end price, the original price, an optional coupon block, the sales count and the shop name.
 * There is no label list here. The original price uses a plain "¥" prefix and no "原价" text.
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
import com.telrozo.bean.JinDongCommodityListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.utils.GlideHelper
import com.belsaren.cn.R

/**
 * 京东商品列表适配器
 */
class JinDongCommodityListAdapter(data: MutableList<JinDongCommodityListBean>) :
    BaseQuickAdapter<JinDongCommodityListBean, BaseViewHolder>(
        R.layout.item_tao_shop_commodity_horizontal_two,
        data,
    ) {
    override fun convert(holder: BaseViewHolder, item: JinDongCommodityListBean) {
        val itemCommodityImageView = holder.getView<ImageView>(R.id.commodityImageView)
        // 加载商品图片
        GlideHelper.loadImage(context, itemCommodityImageView, item.itempic)

        // 商品标题
        val itemCommodityTitleView =
            holder.getView<TextView>(R.id.commodityTitleView)
        // The title comes from CommodityImageHelper.setCommodityLeftImage, called with the fixed
        // argument "0" and goodsname.
        itemCommodityTitleView.text =
            CommodityImageHelper.setCommodityLeftImage(
                context,
                "0",
                item.goodsname
            )
        // 设置实际价格
        holder.setText(R.id.commodityPriceView, item.itemendprice)

        // 划线价
        val comCommodityOldPrice =
            holder.getView<TextView>(R.id.commodityOldPrice)
        // An empty or null itemprice clears the text so a recycled row keeps no old price. For
        // example, "59" is shown as "¥59" with an underline.
        if (!TextUtils.isEmpty(item.itemprice)) {
            comCommodityOldPrice.text = "¥${item.itemprice}"
            comCommodityOldPrice.setUnderLine()
        } else {
            comCommodityOldPrice.text = ""
        }
        // 优惠券信息
        val comCommodityCouponRootLayout =
            holder.getView<LinearLayout>(R.id.couponRootLayout)
        if ((item.couponmoney.toDoubleOrNull() ?: 0.0) > 0) {
            holder.setText(R.id.couponNameView, StringHelper.getCouponName(context))
            holder.setText(R.id.commodityCouponPrice, "${item.couponmoney}元")
            comCommodityCouponRootLayout.showViews()
        } else {
            comCommodityCouponRootLayout.goneViews()
        }

        // 销售数量
        holder.setText(
            R.id.commoditySaleNumber,
            "已售" + TelroZoHelper.getSaleNumber(item.itemsale) + "件"
        )

        // 店铺名称
        holder.setText(R.id.shopNameView, "店铺：" + item.shopname)

    }
}

/*
 * Binds TelroZoJDSearchListBean items into item_tao_shop_commodity_horizontal rows, the same way
 * as the JD search-result adapter. Each row gets the image, a title built from goodsname, the end
 * price, the underlined original price, a coupon block named by StringHelper.getCouponName, the
 * sales count and the shop name in shopNameText. Empty prices and coupon amounts clear or hide
 * their views, so recycled rows show only the current item's data.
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
import com.telrozo.bean.TelroZoJDSearchListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.utils.GlideHelper
import com.belsaren.cn.R

/**
 * 推荐 商品搜索结果适配器-横向
 */
class JinDongRecommendCommoditySearchAdapter(data: MutableList<TelroZoJDSearchListBean>) :
    BaseQuickAdapter<TelroZoJDSearchListBean, BaseViewHolder>(
        R.layout.item_tao_shop_commodity_horizontal, data
    ) {
    override fun convert(holder: BaseViewHolder, item: TelroZoJDSearchListBean) {
        // 商品图片
        val itemCommodityImageView =
            holder.getView<ImageView>(R.id.commodityImageView)

        // 加载商品图片
        GlideHelper.loadImage(context, itemCommodityImageView, item.itempic)

        // 商品标题
        val itemCommodityTitleView =
            holder.getView<TextView>(R.id.commodityTitleView)
        // The title comes from CommodityImageHelper.setCommodityLeftImage, called with the fixed
        // argument "0" and goodsname.
        itemCommodityTitleView.text =
            CommodityImageHelper.setCommodityLeftImage(
                context, "0" , item.goodsname
            )

        // 实际价格
        holder.setText(R.id.commodityPriceView, item.itemendprice)

        // 划线价
        val comCommodityOldPrice =
            holder.getView<TextView>(R.id.commodityOldPrice)
        // A missing or empty itemprice clears the text. For example, "15" is shown as "¥15" with
        // an underline.
        if (!TextUtils.isEmpty(item.itemprice)) {
            comCommodityOldPrice.text = "¥${item.itemprice}"
            comCommodityOldPrice.setUnderLine()
        } else {
            comCommodityOldPrice.text = ""
        }
        // 优惠券
        val couponRootLayout =
            holder.getView<LinearLayout>(R.id.couponRootLayout)
        if (!TextUtils.isEmpty(item.couponmoney) && item.couponmoney.toDouble() > 0) {
            holder.setText(R.id.couponNameView, StringHelper.getCouponName(context))
            holder.setText(R.id.commodityCouponPrice, "${item.couponmoney}元")
            couponRootLayout.showViews()
        } else {
            couponRootLayout.goneViews()
        }

        // 销售数量
        holder.setText(
            R.id.commoditySaleNumber,
            "已售" + TelroZoHelper.getSaleNumber(item.itemsale) + "件"
        )

        // 店铺名称
        holder.setText(R.id.shopNameText, "店铺：" + item.shopname)
    }
}

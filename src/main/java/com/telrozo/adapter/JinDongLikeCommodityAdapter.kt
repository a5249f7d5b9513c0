/*
 * Binds TelroZoCommodityListBean items into item_jin_dong_like_commodity rows. Each row shows the
 * image, a title built from itemshorttitle, the end price, the underlined original price, the
 * sales count and an optional coupon block, with no shop name or labels. The coupon label is the
 * couponName constructor property, which defaults to "专享抵扣". Because couponName is a var read
 * during binding, changing it only affects rows bound after the change.
 */
package com.telrozo.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.goneViews
import com.ixbevan.setUnderLine
import com.ixbevan.showViews
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.utils.GlideHelper
import com.belsaren.cn.R

/**
 * 京东 猜你喜欢 商品适配器
 */
class JinDongLikeCommodityAdapter(data:MutableList<TelroZoCommodityListBean>, var couponName: String = "专享抵扣") :
    BaseQuickAdapter<TelroZoCommodityListBean, BaseViewHolder>(R.layout.item_jin_dong_like_commodity, data) {
    override fun convert(holder: BaseViewHolder, item: TelroZoCommodityListBean) {

        // 商品图片
        val commodityImageView = holder.getView<ImageView>(R.id.commodityImageView)
        // 加载商品图片
        GlideHelper.loadImage(context, commodityImageView, item.itempic)

        // 商品标题
        val commodityTitleView =
            holder.getView<TextView>(R.id.commodityTitleView)
        // This adapter builds the title from itemshorttitle, not itemtitle, again through
        // setCommodityLeftImage with the fixed "0".
        commodityTitleView.text = CommodityImageHelper.setCommodityLeftImage(
            context, "0", item.itemshorttitle
        )

        // 实际付款价格

        holder.setText(R.id.commodityPriceView, item.itemendprice)

        // 划线价
        val comCommodityOldPrice = holder.getView<TextView>(R.id.commodityOldPrice)
        // An empty or null itemprice clears the text. For example, "39.9" is shown as "¥39.9" with
        // an underline.
        if (!TextUtils.isEmpty(item.itemprice)) {
            comCommodityOldPrice.text = "¥${item.itemprice}"
            comCommodityOldPrice.setUnderLine()
        } else {
            comCommodityOldPrice.text = ""
        }
        // 销售数量
        holder.setText(
            R.id.commoditySaleNumber,
            "已售" + TelroZoHelper.getSaleNumber(item.itemsale) + "件"
        )

        // 优惠券信息
        val couponRootLayout = holder.getView<LinearLayout>(R.id.couponRootLayout)
        if ((item.couponmoney.toDoubleOrNull() ?: 0.0) > 0) {
            holder.setText(R.id.couponNameView, couponName)
            holder.setText(R.id.commodityCouponPrice, "${item.couponmoney}元")
            couponRootLayout.showViews()
        } else {
            couponRootLayout.goneViews()
        }

    }
}

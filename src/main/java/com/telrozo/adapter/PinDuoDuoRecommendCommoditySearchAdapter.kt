/*
 * Binds each TelroZoSuperSearchListBean from a search result to a horizontal row with image,
 * title, price, old price, coupon, sales count and shop name. The title reads goodsname. The
 * coupon label comes from StringHelper.getCouponName(context) on every bind rather than from a
 * constructor property.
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
import com.telrozo.bean.TelroZoSuperSearchListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.utils.GlideHelper
import com.belsaren.cn.R

/**
 * 商品推荐列表-搜索页面
 */
class PinDuoDuoRecommendCommoditySearchAdapter(
    data: MutableList<TelroZoSuperSearchListBean>
) : BaseQuickAdapter<TelroZoSuperSearchListBean, BaseViewHolder>(R.layout.item_tao_shop_commodity_horizontal, data) {
    /**
     * Each view below is set in both branches, because a recycled holder still shows the previous
     * item until it is overwritten.
     */
    override fun convert(holder: BaseViewHolder, item: TelroZoSuperSearchListBean) {
        //商品图片
        val commodityImageView = holder.getView<ImageView>(zennodex.hklm.top.R.id.commodityImageView)
        GlideHelper.loadImage(context, commodityImageView, item.itempic)

        //标题
        val commodityTitleView = holder.getView<TextView>(zennodex.hklm.top.R.id.commodityTitleView)
        commodityTitleView.text = CommodityImageHelper.setCommodityLeftImage(context, "1", item.goodsname)

        //商品价格
        holder.setText(zennodex.hklm.top.R.id.commodityPriceView, item.itemendprice)

        //原价格
        val commodityOldPrice = holder.getView<TextView>(zennodex.hklm.top.R.id.commodityOldPrice)
        // An empty or null itemprice sets the text to "" instead of leaving it alone, so a reused
        // row never shows another product's old price.
        if (!TextUtils.isEmpty(item.itemprice)) {
            commodityOldPrice.text = "¥${item.itemprice}"
            setUnderLine(commodityOldPrice)
        } else {
            commodityOldPrice.text = ""
        }

        val couponRootLayout = holder.getView<LinearLayout>(zennodex.hklm.top.R.id.couponRootLayout)
        if (!TextUtils.isEmpty(item.couponmoney) && item.couponmoney.toDouble() > 0) {
            holder.setText(R.id.couponNameView, StringHelper.getCouponName(context))
            holder.setText(R.id.commodityCouponPrice, "${item.couponmoney}元")
            showViews(couponRootLayout)
        } else {
            goneViews(couponRootLayout)
        }

        //销量
        holder.setText(zennodex.hklm.top.R.id.commoditySaleNumber, "已售${TelroZoHelper.getSaleNumber(item.itemsale)}件")

        //店铺名称
        holder.setText(zennodex.hklm.top.R.id.shopNameText, "店铺：${item.shopname}")
    }
}

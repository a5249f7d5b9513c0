/*
 * Binds each TelroZoCommodityListBean to one list row showing the image, a title with a leading
 * image from CommodityImageHelper, the final price, an underlined original price, a sales count
 * and an optional coupon row. The coupon label comes from the couponName property, so a caller can
 * change it before rows are bound.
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
 * 猜你喜欢的商品列表
 */
class PinDuoDuoLikeCommodityAdapter(
    data: MutableList<TelroZoCommodityListBean>,
    var couponName: String = "专享抵扣"
) : BaseQuickAdapter<TelroZoCommodityListBean, BaseViewHolder>(R.layout.item_jin_dong_like_commodity, data) {

    /**
     * BaseQuickAdapter calls this for each bound row, and holders are recycled, so every branch
     * below sets or clears its view and no value from an earlier item is left behind.
     */
    override fun convert(holder: BaseViewHolder, item: TelroZoCommodityListBean) {

        //商品图片
        val commodityImageView = holder.getView<ImageView>(zennodex.hklm.top.R.id.commodityImageView)
        GlideHelper.loadImage(context,commodityImageView,item.itempic)

        //标题
        val commodityTitleView = holder.getView<TextView>(zennodex.hklm.top.R.id.commodityTitleView)
        commodityTitleView.text = CommodityImageHelper.setCommodityLeftImage(context, "1",item.itemshorttitle)

        //商品价格
        holder.setText(zennodex.hklm.top.R.id.commodityPriceView,item.itemendprice)

        //原价格
        val commodityOldPrice = holder.getView<TextView>(zennodex.hklm.top.R.id.commodityOldPrice)
        // TextUtils.isEmpty is true for both null and "". An itemprice of "29.9" shows as ¥29.9
        // with setUnderLine applied, while an empty one clears the text.
        if (!TextUtils.isEmpty(item.itemprice)) {
            commodityOldPrice.text = "¥${item.itemprice}"
            setUnderLine(commodityOldPrice)
        } else {
            commodityOldPrice.text = ""
        }

        //销量
        holder.setText(zennodex.hklm.top.R.id.commoditySaleNumber, "已售${TelroZoHelper.getSaleNumber(item.itemsale)}件")

        val couponRootLayout = holder.getView<LinearLayout>(zennodex.hklm.top.R.id.couponRootLayout)
        if (!TextUtils.isEmpty(item.couponmoney) && item.couponmoney.toDouble() > 0) {
            holder.setText(R.id.couponNameView, couponName)
            holder.setText(R.id.commodityCouponPrice, "${item.couponmoney}元")
            showViews(couponRootLayout)
        } else {
            goneViews(couponRootLayout)
        }
    }
}

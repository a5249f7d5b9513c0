/*
 * Binds a guess-you-like product card with these parts: image, title text, a nested label list,
 * final price, underlined original price, an optional coupon block and a sold count. Every bind
 * builds a fresh label adapter from the item's labels. A tap on any label opens the detail screen
 * for the item's id.
 */
package com.telrozo.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.base.utils.StringHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.setUnderLine
import com.ixbevan.showViews
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.utils.GlideHelper
import com.belsaren.cn.R
import zennodex.hklm.top.R as TopR

/**
 *猜你喜欢商品
 */
class TelroZoLikeCommodityGridAdapter(data: MutableList<TelroZoCommodityListBean>) :
    BaseQuickAdapter<TelroZoCommodityListBean, BaseViewHolder>(R.layout.item_tao_shop_like_commodity_grid, data) {
    override fun convert(holder: BaseViewHolder, item: TelroZoCommodityListBean) {
        val commodityImageView = holder.getView<ImageView>(TopR.id.commodityImageView)
        GlideHelper.loadImage(context, commodityImageView, item.itempic)
        val commodityTitleView = holder.getView<TextView>(TopR.id.commodityTitleView)
        /*设置商品文字图标*/
        CommodityImageHelper.setCommodityLeftImage(context, item.shoptype, item.itemshorttitle).also {
            commodityTitleView.text = it
        }
        /*商品标签*/
        val labelRecyclerView = holder.getView<RecyclerView>(TopR.id.labelRecyclerView)
        // Keeps the nested label list from taking focus inside the card.
        labelRecyclerView.setFocusable(false)
        val labelList = ArrayList<String>()
        labelList.clear()
        labelList.addAll(item.label)
        if (labelList.isNotEmpty()) {
            labelRecyclerView.initRecyclerView(context, 1)
            val adapter = CommodityBannerLabelAdapter(labelList)
            labelRecyclerView.adapter = adapter
            // Every label tap ignores the tapped position and opens the details for item.id.
            adapter.setOnItemClickListener { mAdapter, view, position ->
                TelroZoCommodityDetailsActivity.startActivity(context, item.id)
            }
            adapter.notifyDataSetChanged()
        } else {
            // Holders are recycled, so clearing the adapter stops a previous item's labels from
            // showing on a card that has none.
            labelRecyclerView.adapter = null
        }
        holder.setText(TopR.id.commodityPriceView, item.itemendprice)
        val commodityOldPrice = holder.getView<TextView>(TopR.id.commodityOldPrice)
        // The original price is prefixed with ¥ before setUnderLine, so itemprice 39.9 shows as
        // ¥39.9.
        commodityOldPrice.text = "¥" + item.itemprice
        commodityOldPrice.setUnderLine()
        /*优惠券*/
        val couponRootLayout = holder.getView<LinearLayout>(TopR.id.couponRootLayout)
        if (!TextUtils.isEmpty(item.couponmoney) && item.couponmoney.toDouble() > 0) {
            holder.setText(R.id.couponNameView, StringHelper.getCouponName(context))
            holder.setText(R.id.commodityCouponPrice, item.couponmoney + "元")
            showViews(couponRootLayout)
        } else {
            goneViews(couponRootLayout)
        }
        // The sale count is formatted by getSaleNumber and wrapped between 已售 and 件.
        holder.setText(TopR.id.commoditySaleNumber, "已售" + TelroZoHelper.getSaleNumber(item.itemsale) + "件")
    }
}

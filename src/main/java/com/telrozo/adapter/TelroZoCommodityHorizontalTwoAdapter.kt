/*
 * Binds each TelroZoCommodityListBean to a horizontal product row with image, title, a wrapping
 * row of text labels, current and original price, coupon, sales count and shop name. The labels
 * get their own CommodityBannerLabelAdapter inside the row, built again on every bind. A tap on
 * any label opens TelroZoCommodityDetailsActivity for the row's item.id.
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
import com.ixbevan.inVisibleViews
import com.ixbevan.setUnderLine
import com.ixbevan.showViews
import com.google.android.flexbox.FlexboxLayoutManager
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.utils.GlideHelper
import com.belsaren.cn.R

/**
 * 商品推荐列表
 */
class TelroZoCommodityHorizontalTwoAdapter(
    data: MutableList<TelroZoCommodityListBean>
) : BaseQuickAdapter<TelroZoCommodityListBean, BaseViewHolder>(R.layout.item_tao_shop_commodity_horizontal_two, data) {
    override fun convert(holder: BaseViewHolder, item: TelroZoCommodityListBean) {

        //商品图片
        val commodityImageView = holder.getView<ImageView>(zennodex.hklm.top.R.id.commodityImageView)
        GlideHelper.loadImage(context, commodityImageView, item.itempic)

        //标题
        val commodityTitleView = holder.getView<TextView>(zennodex.hklm.top.R.id.commodityTitleView)
        // item.shoptype is passed where the other adapters pass "1", so the leading image can
        // differ from row to row.
        commodityTitleView.text =
            CommodityImageHelper.setCommodityLeftImage(context, item.shoptype, item.itemtitle)

        val labelRecyclerView = holder.getView<RecyclerView>(zennodex.hklm.top.R.id.labelRecyclerView)
        // The labels are copied from item.label on each bind, so the nested adapter works on its
        // own list.
        labelRecyclerView.setFocusable(false)
        val labelList = mutableListOf<String>()
        labelList.clear()
        labelList.addAll(item.label)

        if (labelList.isNotEmpty()) {
            // FlexboxLayoutManager flows the labels onto new lines once the row width is filled.
            labelRecyclerView.layoutManager = FlexboxLayoutManager(context)
            val labelAdapter = CommodityBannerLabelAdapter(labelList)
            labelRecyclerView.adapter = labelAdapter
            // The label position i is ignored, so every label opens the same item's details.
            labelAdapter.setOnItemClickListener { _, _, i ->
                TelroZoCommodityDetailsActivity.startActivity(context, item.id)
            }

            labelAdapter.notifyDataSetChanged()
            showViews(labelRecyclerView)
        } else {
            // With no labels, the label list is hidden with inVisibleViews rather than goneViews,
            // which the coupon row uses.
            inVisibleViews(labelRecyclerView)
        }

        //商品现价
        holder.setText(zennodex.hklm.top.R.id.commodityPriceView, item.itemendprice)

        val commodityOldPrice = holder.getView<TextView>(zennodex.hklm.top.R.id.commodityOldPrice)
        // This row prefixes the price with "原价¥", so an itemprice of "39" shows as 原价¥39. An empty
        // value clears the text so recycled holders show nothing stale.
        if (!TextUtils.isEmpty(item.itemprice)) {
            commodityOldPrice.text = "原价¥${item.itemprice}"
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
        holder.setText(zennodex.hklm.top.R.id.shopNameView, "店铺：${item.shopname}")
    }
}

/*
 * Binds one commodity row of a brand detail list: image, title with a shop-type marker from
 * CommodityImageHelper, label strip, final price, struck original price, coupon amount, sales
 * count and shop name. Each convert call builds a fresh CommodityBannerLabelAdapter for the row's
 * labels. A tap on any label opens TelroZoCommodityDetailsActivity with the row's id, not with
 * anything tied to the label.
 */
package com.telrozo.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.initRecyclerView
import com.ixbevan.inVisibleViews
import com.ixbevan.setUnderLine
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.bean.BrandDetailsItemListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.utils.GlideHelper
import com.belsaren.cn.R

class BrandDetailsListAdapter(data: MutableList<BrandDetailsItemListBean>) : BaseQuickAdapter<BrandDetailsItemListBean, BaseViewHolder>(
    R.layout.item_brand_details_list,
    data
) {

    override fun convert(holder: BaseViewHolder, item: BrandDetailsItemListBean) {
        val commodityImageView = holder.getView<ImageView>(zennodex.hklm.top.R.id.commodityImageView)
        GlideHelper.loadImage(context, commodityImageView, item.itempic)

        val commodityTitleView = holder.getView<TextView>(zennodex.hklm.top.R.id.commodityTitleView)
        commodityTitleView.text = CommodityImageHelper.setCommodityLeftImage(context, item.shoptype, item.itemtitle)

        val labelRecyclerView = holder.getView<RecyclerView>(zennodex.hklm.top.R.id.labelRecyclerView)
        labelRecyclerView.isFocusable = false
        // Labels are copied into a new list owned by the nested adapter, so later changes to
        // item.label do not reach it.
        val labelList = ArrayList<String>()
        labelList.clear()
        labelList.addAll(item.label)
        if (labelList.isNotEmpty()) {
            labelRecyclerView.visibility = View.VISIBLE
            labelRecyclerView.initRecyclerView(context, 1)
            val labelAdapter = CommodityBannerLabelAdapter(labelList)
            labelRecyclerView.adapter = labelAdapter
            labelAdapter.setOnItemClickListener { _, _, _ ->
                TelroZoCommodityDetailsActivity.startActivity(context, item.id)
            }
            labelAdapter.notifyDataSetChanged()
        } else {
            // Both branches set visibility because rows are recycled, so a row without labels has
            // to undo the VISIBLE set by an earlier bind.
            labelRecyclerView.inVisibleViews()
        }

        holder.setText(zennodex.hklm.top.R.id.commodityPriceView, item.itemendprice)

        val commodityOldPrice = holder.getView<TextView>(zennodex.hklm.top.R.id.commodityOldPrice)
        // The else branch clears the text for the same recycling reason; for an itemprice of
        // "59.9" the view reads ¥59.9.
        if (!TextUtils.isEmpty(item.itemprice)) {
            commodityOldPrice.text = "¥${item.itemprice}"
            commodityOldPrice.setUnderLine()
        } else {
            commodityOldPrice.text = ""
        }

        if (!TextUtils.isEmpty(item.couponmoney)) {
            holder.setText(R.id.commodityCouponPrice, item.couponmoney + "元")
        } else {
            holder.setText(R.id.commodityCouponPrice, "元")
        }

        // The sales text is "已售" + getSaleNumber(itemsale) + "件", and TelroZoHelper decides how
        // the count is formatted.
        holder.setText(zennodex.hklm.top.R.id.commoditySaleNumber, "已售${TelroZoHelper.getSaleNumber(item.itemsale)}件")
        holder.setText(zennodex.hklm.top.R.id.shopNameText, "店铺：${item.shopname}")
    }

}

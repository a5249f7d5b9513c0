/*
 * Binds each TelroZoCommodityListBean to an item_personal_center_your_like_commodity_grid cell:
 * image by URL, a recent-buyers line, a title built by CommodityImageHelper from shoptype, a row
 * of labels, current and old price, coupon amount and sales count. Every field is rewritten on
 * each convert call, so a recycled holder keeps none of the previous item's values. The label row
 * gets a new adapter on every bind.
 */
package com.telrozo.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.initRecyclerView
import com.ixbevan.setUnderLine
import com.ixbevan.setViewAlpha
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.utils.GlideHelper
import com.belsaren.cn.R

class PersonalCenterYourLikeCommodityGridAdapter(data: MutableList<TelroZoCommodityListBean>) :
    BaseQuickAdapter<TelroZoCommodityListBean, BaseViewHolder>(
        R.layout.item_personal_center_your_like_commodity_grid,
        data
    ) {


    override fun convert(holder: BaseViewHolder, item: TelroZoCommodityListBean) {

        val imageView = holder.getView<ImageView>(R.id.commodityImageView)
        GlideHelper.loadImage(context, imageView, item.itempic)


        val todaySaleNumber = holder.getView<TextView>(R.id.todaySaleNumber)
        setViewAlpha(todaySaleNumber, 100)
        // todaysale "12" gives 最近2小时已有12人购买; the value is inserted as it comes, with no check.
        todaySaleNumber.text = "最近2小时已有" + (item.todaysale) + "人购买"

        //标题
        holder.getView<TextView>(R.id.commodityTitleView).text =
            CommodityImageHelper.setCommodityLeftImage(context, flag = item.shoptype, msg = item.itemshorttitle)

        val labelRecyclerView = holder.getView<RecyclerView>(R.id.labelRecyclerView)
        labelRecyclerView.isFocusable = false
        val labelList = ArrayList<String>()
        labelList.clear()
        labelList.addAll(item.label)
        // Only a non-empty label list sets the layout manager and a new label adapter; an empty
        // list removes the label adapter.
        if (labelList.isNotEmpty()) {
            labelRecyclerView.initRecyclerView(
                context,
                spanCount = 1
            )
            val commodityLabelAdapter = CommodityBannerLabelAdapter(data = labelList)
            labelRecyclerView.adapter = commodityLabelAdapter
            // Tapping any label opens TelroZoCommodityDetailsActivity for this item's id.
            commodityLabelAdapter.setOnItemClickListener { _, _, _ ->
                TelroZoCommodityDetailsActivity.startActivity(context, item.id)
            }
            commodityLabelAdapter.notifyDataSetChanged()
        } else {
            // Clearing the adapter matters because a recycled holder would otherwise still list
            // the labels of the item bound before it.
            labelRecyclerView.adapter = null
        }

        //现价
        holder.setText(R.id.commodityPriceView, item.itemendprice)

        //原价
        val commodityOldPrice = holder.getView<TextView>(R.id.commodityOldPrice)
        // itemprice "59.9" shows ¥59.9; the prefix is added with no emptiness check, so "" shows a
        // lone ¥.
        commodityOldPrice.text = "¥" + (item.itemprice)
        //加中划线
        commodityOldPrice.setUnderLine()

        //券额
        holder.setText(R.id.commodityCouponPrice, "专享抵扣" + (item.couponmoney) + "元")

        //一件的销售量
        holder.setText(R.id.commoditySaleNumber, "已售" + TelroZoHelper.getSaleNumber(item.itemsale) + "件")
    }

}

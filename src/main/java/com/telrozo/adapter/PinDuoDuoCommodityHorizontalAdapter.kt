/*
 * Binds each TelroZoCommodityListBean to an item_tao_shop_commodity_horizontal_two row: image, a
 * title passed to CommodityImageHelper with a fixed flag "1", a flexbox row of labels, current and
 * old price, an optional coupon block, sales count and shop name. Each optional part has a show
 * branch and a hide or clear branch, so a recycled row never keeps the previous item's labels, old
 * price or coupon.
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
import com.telrozo.activity.PinDuoDuoCommodityDetailsActivity
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.utils.GlideHelper
import com.belsaren.cn.R

/**
 * 拼多多商品横向适配器
 */
class PinDuoDuoCommodityHorizontalAdapter(data: MutableList<TelroZoCommodityListBean>) :
    BaseQuickAdapter<TelroZoCommodityListBean, BaseViewHolder>(
        R.layout.item_tao_shop_commodity_horizontal_two,
        data
    ) {


    override fun convert(holder: BaseViewHolder, item: TelroZoCommodityListBean) {

        val commodityImageView = holder.getView<ImageView>(R.id.commodityImageView)
        GlideHelper.loadImage(context, commodityImageView, item.itempic)

        //标题
        holder.getView<TextView>(R.id.commodityTitleView).text =
            CommodityImageHelper.setCommodityLeftImage(context, flag = "1", item.itemtitle)

        val labelRecyclerView = holder.getView<RecyclerView>(R.id.labelRecyclerView)
        labelRecyclerView.isFocusable = false
        val labelList = ArrayList<String>()
        labelList.clear()
        labelList.addAll(item.label)
        // A non-empty list gets a new FlexboxLayoutManager and CommodityBannerLabelAdapter on
        // every bind; an empty list keeps whatever adapter was attached and only hides the
        // RecyclerView.
        if (labelList.isNotEmpty()) {
            val commodityChangeTextViewAdapter = CommodityBannerLabelAdapter(data = labelList)
            val flexboxLayoutManager = FlexboxLayoutManager(context)
            labelRecyclerView.layoutManager = flexboxLayoutManager
            labelRecyclerView.adapter = commodityChangeTextViewAdapter
            // Tapping any label opens PinDuoDuoCommodityDetailsActivity for this item's id.
            commodityChangeTextViewAdapter.setOnItemClickListener { _, _, _ ->
                PinDuoDuoCommodityDetailsActivity.startActivity(
                    context, commodityId = item.id
                )
            }
            commodityChangeTextViewAdapter.notifyDataSetChanged()
            // showViews is needed because a recycled row may have been hidden by the empty branch
            // for an earlier item.
            labelRecyclerView.showViews()
        } else {
            labelRecyclerView.inVisibleViews()
        }

        //现价
        holder.setText(R.id.commodityPriceView, item.itemendprice)

        //原价
        val commodityOldPrice = holder.getView<TextView>(R.id.commodityOldPrice)
        // itemprice "29.9" shows 原价¥29.9; TextUtils.isEmpty is true for null or "", and then the
        // text is cleared.
        if (!TextUtils.isEmpty(item.itemprice)) {
            commodityOldPrice.text = "原价¥" + (item.itemprice)
            //加中划线
            commodityOldPrice.setUnderLine()
        } else {
            commodityOldPrice.text = ""
        }


        //优惠券
        val couponRootLayout = holder.getView<LinearLayout>(R.id.couponRootLayout)
        // The block shows only when couponmoney is non-empty and parses above zero: "3" gives the
        // coupon name from StringHelper.getCouponName and 3元, while "0" or "" hides it with
        // goneViews.
        if (!TextUtils.isEmpty(item.couponmoney)) {
            if (item.couponmoney.toDouble() > 0) {
                holder.setText(R.id.couponNameView,StringHelper.getCouponName(context= context))
                holder.setText(R.id.commodityCouponPrice, (item.couponmoney) + "元")
                couponRootLayout.showViews()
            }else{
                couponRootLayout.goneViews()
            }
        } else {
            couponRootLayout.goneViews()
        }

        //一件的销售量
        holder.setText(R.id.commoditySaleNumber, "已售" + TelroZoHelper.getSaleNumber(item.itemsale) + "件")
        //店铺名称
        holder.setText(R.id.shopNameView, "店铺：" + (item.shopname))
    }

}

/*
 * Binds TelroZoCommodityListBean search results to an item_tao_shop_commodity_horizontal row:
 * image, a title with fixed flag "1", a label row, current and old price, an optional coupon
 * block, sales count and shop name, which here goes to shopNameText. The label row gets its layout
 * from initRecyclerView with spanCount 1 instead of a flexbox manager.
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
import com.ixbevan.initRecyclerView
import com.ixbevan.setUnderLine
import com.ixbevan.showViews
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.utils.GlideHelper
import com.belsaren.cn.R

/**
 * 拼多多搜索布局数据
 */
class PinDuoDuoCommoditySearchAdapter(data: MutableList<TelroZoCommodityListBean>) :
    BaseQuickAdapter<TelroZoCommodityListBean, BaseViewHolder>(
        R.layout.item_tao_shop_commodity_horizontal,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: TelroZoCommodityListBean) {
        val commodityImageView = holder.getView<ImageView>(R.id.commodityImageView)
        GlideHelper.loadImage(context, commodityImageView, item.itempic)

        //标题
        holder.getView<TextView>(R.id.commodityTitleView).text =
            CommodityImageHelper.setCommodityLeftImage(context, flag = "1", item.itemtitle)

        //标签
        val labelRecyclerView = holder.getView<RecyclerView>(R.id.labelRecyclerView)
        labelRecyclerView.isFocusable = false
        val labelList = ArrayList<String>()
        labelList.clear()
        labelList.addAll(item.label)
        // A non-empty list is shown first, then given a layout from initRecyclerView and a new
        // CommodityBannerLabelAdapter; an empty list is only hidden with inVisibleViews, so an
        // adapter left from a recycled row stays attached but unseen.
        if (labelList.isNotEmpty()) {
            labelRecyclerView.showViews()
            labelRecyclerView.initRecyclerView(
                context,
                spanCount = 1
            )
            val commodityChangeTextViewAdapter = CommodityBannerLabelAdapter(data = labelList)
            labelRecyclerView.adapter = commodityChangeTextViewAdapter
            commodityChangeTextViewAdapter.setOnItemClickListener { _, _, _ ->

            }
            commodityChangeTextViewAdapter.notifyDataSetChanged()
        } else {
            labelRecyclerView.inVisibleViews()
        }

        //现价
        holder.setText(R.id.commodityPriceView, item.itemendprice)

        //原价
        val commodityOldPrice = holder.getView<TextView>(R.id.commodityOldPrice)
        // itemprice "39" shows ¥39; null or "" clears the text so a recycled row loses its old
        // price.
        if (!TextUtils.isEmpty(item.itemprice)) {
            commodityOldPrice.text = "¥"+(item.itemprice)
            //加中划线
            commodityOldPrice.setUnderLine()
        } else {
            commodityOldPrice.text =  ""
        }

        //优惠券
        val couponRootLayout = holder.getView<LinearLayout>(R.id.couponRootLayout)
        // Shown only when couponmoney is non-empty and parses above zero: "10" gives the coupon
        // name and 10元, while "0" and "" both reach a goneViews branch.
        if (!TextUtils.isEmpty(item.couponmoney)) {
            if (item.couponmoney.toDouble() > 0) {
                holder.setText(R.id.couponNameView,StringHelper.getCouponName(context))
                holder.setText(R.id.commodityCouponPrice, (item.couponmoney) + "元")
                // showViews restores a block that an earlier item on this recycled row may have
                // hidden.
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
        holder.setText(R.id.shopNameText, "店铺：" + (item.shopname))
    }

}

/*
 * Binds TelroZoCommodityListBean items into the item_tao_shop_commodity_horizontal_two row. Each
 * row shows the image, a prefixed title, a nested flexbox list of labels, the end price, an
 * underlined original price, an optional coupon block, the sales count and the shop name. The
 * label list gets a new CommodityBannerLabelAdapter on every bind, and tapping any label opens
 * JinDongCommodityDetailsActivity for the item's id. Empty values clear or hide the matching view,
 * so recycled rows never keep another item's text.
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
import com.telrozo.activity.JinDongCommodityDetailsActivity
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.utils.GlideHelper
import com.belsaren.cn.R

/**
 * 商品横向样式适配器--2
 */
class JinDongCommodityHorizontalAdapter(data: MutableList<TelroZoCommodityListBean>) :
    BaseQuickAdapter<TelroZoCommodityListBean, BaseViewHolder>(
        R.layout.item_tao_shop_commodity_horizontal_two,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: TelroZoCommodityListBean) {

        val itemCommodityImageView = holder.getView<ImageView>(R.id.commodityImageView)

        // 加载商品图片
        GlideHelper.loadImage(context, itemCommodityImageView, item.itempic)

        val itemCommodityTitleView =
            holder.getView<TextView>(R.id.commodityTitleView)
        // The title comes from CommodityImageHelper.setCommodityLeftImage, called with the fixed
        // argument "0" and the item's itemtitle, so that helper decides what is placed before the
        // title text.
        itemCommodityTitleView.text =
            CommodityImageHelper.setCommodityLeftImage(
                context, "0", item.itemtitle
            )
        val itemCommodityLabelRecyclerView =
            holder.getView<RecyclerView>(R.id.labelRecyclerView)
        itemCommodityLabelRecyclerView.isFocusable = false

        // 设置商品标签
        val comCommodityLabelList: MutableList<String> = arrayListOf()
        comCommodityLabelList.clear()
        // The labels are copied into a new list on each bind, so the label adapter works on its
        // own list and not on the bean's label list.
        comCommodityLabelList.addAll(item.label)

        if (comCommodityLabelList.isNotEmpty()) {
            itemCommodityLabelRecyclerView.showViews()

            // A new FlexboxLayoutManager and adapter are attached on every bind, so labels wrap
            // across lines. A tap on any label opens the details screen, passing null for the
            // first two arguments and the item's id as the third.
            itemCommodityLabelRecyclerView.layoutManager =
                FlexboxLayoutManager(context)

            // 商品标签列表适配器
            val comCommodityLabelAdapter =
                CommodityBannerLabelAdapter(comCommodityLabelList)
            itemCommodityLabelRecyclerView.adapter = comCommodityLabelAdapter

            // 设置标签列表点击事件
            comCommodityLabelAdapter.setOnItemClickListener { _, _, _ ->
                JinDongCommodityDetailsActivity.startActivity(
                    context, null, null, item.id
                )
            }

            comCommodityLabelAdapter.notifyDataSetChanged()
        } else {
            // 隐藏标签布局
            itemCommodityLabelRecyclerView.inVisibleViews()
        }
        // 设置实际价格
        holder.setText(R.id.commodityPriceView, item.itemendprice)

        // 划线价
        val comCommodityOldPrice =
            holder.getView<TextView>(R.id.commodityOldPrice)
        // TextUtils.isEmpty also accepts null, so a missing or empty itemprice clears the text.
        // Otherwise "99.9" becomes "原价¥99.9" and the underline style is applied.
        if (!TextUtils.isEmpty(item.itemprice)) {
            comCommodityOldPrice.text = "原价¥${item.itemprice}"
            comCommodityOldPrice.setUnderLine()
        } else {
            comCommodityOldPrice.text = ""
        }
        // 优惠券信息
        val comCommodityCouponRootLayout =
            holder.getView<LinearLayout>(R.id.couponRootLayout)
        if (!TextUtils.isEmpty(item.couponmoney) && item.couponmoney.toDouble() > 0) {
            holder.setText(R.id.couponNameView, StringHelper.getCouponName(context))
            holder.setText(R.id.commodityCouponPrice, "${item.couponmoney}元")
            comCommodityCouponRootLayout.showViews()
        } else {
            comCommodityCouponRootLayout.goneViews()
        }

        // 销售数量
        holder.setText(
            R.id.commoditySaleNumber,
            "已售" + TelroZoHelper.getSaleNumber(item.itemsale) + "件"
        )

        // 店铺名称
        holder.setText(R.id.shopNameView, "店铺：" + item.shopname)
    }
}

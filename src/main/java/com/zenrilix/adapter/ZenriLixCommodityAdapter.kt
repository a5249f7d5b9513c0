/*
 * Binds one point-store commodity card: image, title, redeemed count, up to two tags, point price
 * and a currency label. Every value comes from the bean except the label, which is read from
 * PreferenceHelper's user info on each bind.
 */
package com.zenrilix.adapter

import android.widget.ImageView
import android.widget.TextView

import com.base.utils.PreferenceHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilix.bean.ZenriLixCommodityListBean
import com.ixbevan.setViewAlpha
import com.utils.GlideHelper
import com.utils.TextViewHelper
import com.belsaren.cn.R

/**
 * 积分商城商品列表
 */
class ZenriLixCommodityAdapter(data: MutableList<ZenriLixCommodityListBean>) :
    BaseQuickAdapter<ZenriLixCommodityListBean, BaseViewHolder>(
        R.layout.item_exchange_shop_commodity,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: ZenriLixCommodityListBean) {
        val saleView = holder.getView<TextView>(zennodex.hklm.top.R.id.commoditySaleNumber)
        saleView.setViewAlpha(100)

        // The redeemed count is total minus remaining, so totle_number "20" and number "5" show
        // 已兑15件. toInt throws NumberFormatException if either string is not a whole number.
        val saleNumber = item.totle_number.toInt() - item.number.toInt()
        saleView.text = "已兑${saleNumber}件"

        val imageView = holder.getView<ImageView>(zennodex.hklm.top.R.id.commodityImageView)
        GlideHelper.loadImage(context, imageView, item.img)

        val commodityTitle = item.name
        // When is_jhs is "1", TextViewHelper.setLeftImage builds the title with the 聚划算 tag placed
        // before the name.
        if ("1" == item.is_jhs) {
            holder.setText(
                zennodex.hklm.top.R.id.commodityTitleView,
                TextViewHelper.setLeftImage(context, "聚划算", commodityTitle)
            )
        } else {
            holder.setText(zennodex.hklm.top.R.id.commodityTitleView, commodityTitle)
        }

        val tag = item.tag
        val tagList = tag.split(",")
        // tagViewTwo is cleared first because a one-entry tag string never reaches index 1, and a
        // recycled card would keep the old second tag. tagViewOne needs no reset, since split
        // always returns at least one element. For example, "new,hot,sale" shows new and hot and
        // drops sale.
        holder.setText(R.id.tagViewTwo, "")
        for (index in tagList.indices) {
            when (index) {
                0 -> {
                    holder.setText(R.id.tagViewOne, tagList[index])
                }
                1 -> {
                    holder.setText(R.id.tagViewTwo, tagList[index])
                }
            }
        }

        val commodityPriceView = holder.getView<TextView>(zennodex.hklm.top.R.id.commodityPriceView)
        // needpoint_vip is shown only when both is_vip and discount are "1"; every other
        // combination shows needpoint.
        val commodityPrice = if ("1" == item.is_vip) {
            if ("1" == item.discount) {
                item.needpoint_vip
            } else {
                item.needpoint
            }
        } else {
            item.needpoint
        }
        commodityPriceView.text = commodityPrice

        val couponName = PreferenceHelper.getInstance(context).userInfo.gold
        holder.setText(R.id.couponNameView, couponName)
    }
}

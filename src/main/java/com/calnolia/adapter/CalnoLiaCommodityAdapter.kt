/*
 * Fills each row of the shop commodity list from one bean. It loads the image, sets the title, and
 * shows the gold and cash price lines only when their amounts are positive.
 */
package com.calnolia.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.base.utils.PreferenceHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnolia.bean.SuperCouponCommodityListBean
import com.utils.GlideHelper
import com.belsaren.cn.R

class CalnoLiaCommodityAdapter(data: MutableList<SuperCouponCommodityListBean>) : BaseQuickAdapter<SuperCouponCommodityListBean, BaseViewHolder>(R.layout.item_super_coupon_shop_commodity, data) {

    override fun convert(holder: BaseViewHolder, item: SuperCouponCommodityListBean) {
        GlideHelper.loadImage(context, holder.getView<ImageView>(zennodex.hklm.top.R.id.commodityImageView), item.img)
        holder.setText(zennodex.hklm.top.R.id.commodityTitleView, item.name)

        if (TextUtils.isEmpty(item.gold) || item.gold.toDouble() <= 0) {
            holder.setText(zennodex.hklm.top.R.id.balanceTextView, "")
        } else {
            // The label is the gold field of the stored user info, followed by this item's gold
            // amount.
            holder.setText(zennodex.hklm.top.R.id.balanceTextView, "${PreferenceHelper.getInstance(context).getUserInfo().gold }：${item.gold} ")
        }

        if (TextUtils.isEmpty(item.money) || item.money.toDouble() <= 0) {
            holder.setText(R.id.moneyTextView, "")
        } else {
            holder.setText(R.id.moneyTextView, "付现金：${item.money}")
        }
    }
}

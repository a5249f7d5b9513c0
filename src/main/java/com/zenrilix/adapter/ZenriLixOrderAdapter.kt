/*
 * Binds an exchange order card: merchant logo and name, status text, commodity details, a combined
 * cost line and the action buttons. pay_staus "1" means unpaid. Otherwise, status "0" means paid
 * but not shipped, and any other value means shipped. Both the status text and the visible buttons
 * follow these three cases.
 */
package com.zenrilix.adapter

import android.widget.ImageView
import android.widget.TextView

import com.base.utils.PreferenceHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilix.bean.ExchangeListBean
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.utils.GlideHelper
import com.belsaren.cn.R

/**
 * 积分商城订单
 */
class ZenriLixOrderAdapter(data: MutableList<ExchangeListBean>) :
    BaseQuickAdapter<ExchangeListBean, BaseViewHolder>(
        R.layout.item_exchange_shop_order,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: ExchangeListBean) {
        val merchantLogoImage = holder.getView<ImageView>(zennodex.hklm.top.R.id.merchantLogoImage)
        GlideHelper.setRoundPicture(context, merchantLogoImage, item.mz_log)
        holder.setText(zennodex.hklm.top.R.id.merchantNameText, item.mz_title)

        val orderStatusText = holder.getView<TextView>(R.id.orderStatusText)
        if (item.pay_staus == "1") {
            orderStatusText.text = "未支付"
        } else {
            if ("0" == item.status) {
                orderStatusText.text = "已支付未发货"
            } else {
                orderStatusText.text = "已支付已发货"
            }
        }

        val commodityImageView = holder.getView<ImageView>(zennodex.hklm.top.R.id.commodityImageView)
        GlideHelper.loadImage(context, commodityImageView, item.img)

        holder.setText(zennodex.hklm.top.R.id.commodityTitleText, item.p_name)
        // The two specification titles are joined by two spaces, and the quantity shows as X
        // followed by num.
        holder.setText(R.id.specificationTextView, item.title1 + "  " + item.title2)
        holder.setText(R.id.numberTextView, "X" +item.num)

        var couponCost = ""
        var goldCost = ""
        var moneyCost = ""

        // Each cost part appears only when its amount parses to a number above zero; text that
        // fails to parse counts as 0.0 and is skipped. For example, balance "10", gold "0" and
        // money "5.5" give the balance label, then " 10 ", then "付现金 ¥5.5 ".
        var tempBalance = item.balance
        if ((tempBalance.toDoubleOrNull() ?: 0.0) > 0) {
            couponCost = PreferenceHelper.getInstance(context).userInfo.balance + " " + tempBalance + " "
        }
        var tempGold = item.gold
        if ((tempGold.toDoubleOrNull() ?: 0.0) > 0) {
            goldCost = PreferenceHelper.getInstance(context).userInfo.gold + " " + tempGold + " "
        }
        var tempMoney = item.money
        if ((tempMoney.toDoubleOrNull() ?: 0.0) > 0) {
            moneyCost = "付现金 ¥" + tempMoney + " "
        }
        holder.setText(R.id.priceTextView, couponCost + goldCost + moneyCost)

        val cancelTextView = holder.getView<TextView>(R.id.cancelTextView)
        val payTextView = holder.getView<TextView>(R.id.payTextView)
        val shippingTextView = holder.getView<TextView>(R.id.shippingTextView)
        val viewLogisticsText = holder.getView<TextView>(R.id.viewLogisticsText)

        // Every branch sets the visibility of all four buttons, so a recycled card keeps none of
        // the previous order's buttons. Unpaid orders show cancel and pay, paid unshipped orders
        // show shippingTextView, and shipped orders show viewLogisticsText.
        if (item.pay_staus == "1") {
            // 未支付：取消订单+现在支付
            showViews(cancelTextView, payTextView)
            goneViews(shippingTextView, viewLogisticsText)
        } else {
            goneViews(cancelTextView, payTextView)
            if("0" == item.status){
                showViews(shippingTextView)
                goneViews(viewLogisticsText)
            }else{
                showViews(viewLogisticsText)
                goneViews(shippingTextView)
            }
        }
    }
}

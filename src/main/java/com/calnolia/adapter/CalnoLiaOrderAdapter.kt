/*
 * Fills each order row from one bean. It sets the merchant logo and name, the order status and the
 * commodity details. It then builds a combined price line and shows the action view that matches
 * the payment and shipping state. Status text and action views follow the same branches: an unpaid
 * order first, then a paid order split by status.
 */
package com.calnolia.adapter

import android.widget.ImageView
import android.widget.TextView
import com.base.utils.PreferenceHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.calnolia.bean.CalnoLiaOrderListBean
import com.utils.GlideHelper
import com.belsaren.cn.R

class CalnoLiaOrderAdapter(data: MutableList<CalnoLiaOrderListBean>) : BaseQuickAdapter<CalnoLiaOrderListBean, BaseViewHolder>(R.layout.item_super_coupon_shop_order, data) {

    override fun convert(helper: BaseViewHolder, bean: CalnoLiaOrderListBean) {
        GlideHelper.setRoundPicture(context, helper.getView<ImageView>(zennodex.hklm.top.R.id.merchantLogoImage), bean.mzacct.brand_ico)
        helper.setText(zennodex.hklm.top.R.id.merchantNameText, bean.mzacct.appname)

        val statusTextView = helper.getView<TextView>(R.id.orderStatusText)
        // A pay_status of "0" means unpaid, whatever status holds. Only for paid orders does
        // status "0", or any other value, choose between the two paid texts.
        if (bean.pay_status == "0"){
            statusTextView.text = "未支付"
        }else{
            if ("0" == bean.status){
                statusTextView.text = "已支付未发货"
            }else{
                statusTextView.text = "已支付已发货"
            }
        }

        GlideHelper.loadImage(context, helper.getView<ImageView>(zennodex.hklm.top.R.id.commodityImageView), bean.img)
        helper.setText(zennodex.hklm.top.R.id.commodityTitleText, bean.p_name)
        helper.setText(R.id.specificationTextView, bean.attribute)

        helper.setText(R.id.numberTextView, "X${bean.num}")

        // Each price part appears only when its amount parses to a number above zero, and text
        // that cannot be parsed counts as 0.0. For example, p_balance "0", p_gold "12" and p_money
        // "3.5" give the gold label with 12, then the cash part with ¥3.5.
        var balance = ""
        if ((bean.p_balance.toDoubleOrNull() ?: 0.0) > 0)
            balance = "${PreferenceHelper.getInstance(context).getUserInfo().balance } ${bean.p_balance} "
        var coin = ""
        if ((bean.p_gold.toDoubleOrNull() ?: 0.0) > 0)
            coin = "${PreferenceHelper.getInstance(context).getUserInfo().gold } ${bean.p_gold} "
        var rmb = ""
        if ((bean.p_money.toDoubleOrNull() ?: 0.0) > 0)
            rmb = "付现金 ¥${bean.p_money} "
        helper.setText(R.id.priceTextView, "$balance$coin$rmb")

        val payTextView = helper.getView<TextView>(R.id.payTextView)
        val shippingTextView = helper.getView<TextView>(R.id.shippingTextView)
        val viewLogisticsText = helper.getView<TextView>(R.id.viewLogisticsText)
        // Every branch sets all three views, so a reused row shows exactly one of them: the pay
        // view when unpaid, the shipping view when paid with status "0", and the logistics view
        // otherwise.
        if (bean.pay_status == "0"){
            showViews(payTextView)
            goneViews(shippingTextView, viewLogisticsText)
        }else{
            goneViews(payTextView)
            if ("0" == bean.status){
                goneViews(viewLogisticsText)
                showViews(shippingTextView)
            }else{
                showViews(viewLogisticsText)
                goneViews(shippingTextView)
            }
        }
    }
}

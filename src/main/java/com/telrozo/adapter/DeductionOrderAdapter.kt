/*
 * Lists voucher deduction records. Each row shows the product image, the title, the original
 * price, the order time formatted from createtime by TimeHelper.timeYMDHMS and the discount
 * de_price, each placed after a fixed Chinese label with no further formatting.
 */
package com.telrozo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telrozo.bean.VoucherCollectionRecordBean
import com.utils.GlideHelper
import com.utils.TimeHelper
import com.belsaren.cn.R

class DeductionOrderAdapter(data: MutableList<VoucherCollectionRecordBean>) :
    BaseQuickAdapter<VoucherCollectionRecordBean, BaseViewHolder>(
        R.layout.item_deduction_order,
        data
    ) {


    override fun convert(holder: BaseViewHolder, item: VoucherCollectionRecordBean) {
        GlideHelper.loadImage(
            context,
            holder.getView(R.id.commodityImageView),
            item.item_pic
        )

        holder.setText(R.id.commodityTitleView, item.item_title)

        holder.setText(R.id.commodityOldPrice, "原价：${item.item_price}")

        holder.setText(R.id.timeTextView, "订单时间：${TimeHelper.timeYMDHMS(item.createtime)}")

        holder.setText(R.id.commodityCouponPrice,"已折扣：${item.de_price}")
    }
}

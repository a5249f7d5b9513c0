package com.fenviren.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenviren.bean.MyCouponBean
import com.belsaren.cn.R

/**
 * Rows use item_my_coupon; convert binds the one field MyCouponBean holds, its id.
 */
class MyCouponAdapter(data: MutableList<MyCouponBean>) : BaseQuickAdapter<MyCouponBean, BaseViewHolder>(R.layout.item_my_coupon,data) {
    override fun convert(holder: BaseViewHolder, item: MyCouponBean) {
        holder.setText(R.id.couponIdText, item.id)
    }
}

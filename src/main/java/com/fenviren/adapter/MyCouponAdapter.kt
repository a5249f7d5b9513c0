package com.fenviren.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenviren.bean.MyCouponBean
import com.belsaren.cn.R

/**
 * Rows use item_my_coupon as inflated, because convert binds no fields from MyCouponBean.
 */
class MyCouponAdapter(data: MutableList<MyCouponBean>) : BaseQuickAdapter<MyCouponBean, BaseViewHolder>(R.layout.item_my_coupon,data) {
    override fun convert(holder: BaseViewHolder, item: MyCouponBean) {

    }
}

/*
 * Renders each CommissionBean as an item_my_income row: account name, formatted created time, and
 * the direct, indirect and equal amounts, each prefixed with ¥.
 */
package com.member.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.member.bean.CommissionBean
import com.utils.TimeHelper
import com.belsaren.cn.R

class MyIncomeAdapter(data: MutableList<CommissionBean>) : BaseQuickAdapter<CommissionBean, BaseViewHolder>(R.layout.item_my_income, data) {
    override fun convert(holder: BaseViewHolder, item: CommissionBean) {
        holder?.setText(zennodex.hklm.top.R.id.userNameText, item.acctname)
        // A null created throws NullPointerException here, and convert does not catch it.
        holder?.setText(R.id.timeText, TimeHelper.timeYMDHM(item.created!!))
        holder?.setText(R.id.directText, "¥${item.direct}")
        holder?.setText(R.id.indirectText, "¥${item.indirect}")
        holder?.setText(R.id.equalText, "¥${item.equal}")
    }
}

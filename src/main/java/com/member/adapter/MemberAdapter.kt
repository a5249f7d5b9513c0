/*
 * Binds MemberBean items to item_member rows through BaseQuickAdapter; convert sets no views, so
 * rows keep the layout's defaults.
 */
package com.member.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.member.bean.MemberBean
import com.belsaren.cn.R

class MemberAdapter(data: MutableList<MemberBean>) : BaseQuickAdapter<MemberBean, BaseViewHolder>(R.layout.item_member, data) {
    override fun convert(holder: BaseViewHolder, item: MemberBean) {

    }
}

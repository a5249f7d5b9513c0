/*
 * Fills item_member_my_team rows with each team member's account name, member name and formatted
 * registration time, masking the account name when type is "2".
 */
package com.member.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.member.bean.MyTeamListBean
import com.utils.TimeHelper
import com.belsaren.cn.R
import kotlin.text.Regex

class MemberMyTeamFragmentAdapter(data: MutableList<MyTeamListBean>, val type: String) : BaseQuickAdapter<MyTeamListBean, BaseViewHolder>(R.layout.item_member_my_team, data) {
    override fun convert(holder: BaseViewHolder, item: MyTeamListBean) {
        var result = item.acctname
        if ("2" == type) {
            try {
                // A null acctname throws here and is caught below, leaving result null; eleven
                // digits are masked, e.g. 12345678901 becomes 123****8901.
                if (result!!.length == 11) {
                    result = Regex("(\\d{3})\\d{4}(\\d{4})").replace(result, "$1****$2")//运用$1和$2表示匹配的前3位和后4位
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        holder?.setText(zennodex.hklm.top.R.id.userNameText, result)
        holder?.setText(R.id.memberName, item.sy_name)
        holder?.setText(R.id.timeText, "注册时间：${TimeHelper.timeYMDHM(item.sy_created.toString())}")
    }
}

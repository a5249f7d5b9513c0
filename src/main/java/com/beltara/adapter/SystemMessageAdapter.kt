/*
 * Shows system messages with a rounded image and a fixed title. Each row gets a read/unread label
 * from comparing the message id with the user's stored pop value.
 */
package com.beltara.adapter

import android.text.TextUtils
import com.base.utils.PreferenceHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltara.bean.PopListBean
import com.utils.GlideHelper
import com.belsaren.cn.R

/**
 *  系统消息页面adapterItem
 */
class SystemMessageAdapter(data: MutableList<PopListBean>) : BaseQuickAdapter<PopListBean, BaseViewHolder>(R.layout.item_system_message, data) {

    override fun convert(holder: BaseViewHolder, item: PopListBean) {

        // The rounded image loads straight from item.img, with no base URL prefix.
        GlideHelper.setRoundPicture(context, holder.getView(R.id.headImageView), item.img)
        holder.setText(R.id.titleTextView, "系统消息")
        // Messages newer than the last read id stored for the user are unread
        if ((if (!TextUtils.isEmpty(PreferenceHelper.getInstance(context).userInfo.pop)) PreferenceHelper.getInstance(context).userInfo.pop.toInt() else 0) < item.id.toInt()) {
            // Example: stored pop "5" and item id "7" give 5 < 7, so the row shows unread. An
            // empty pop counts as 0, so every positive id is unread.
            holder.setText(zennodex.hklm.top.R.id.timeTextView, "未读")
        } else {
            holder.setText(zennodex.hklm.top.R.id.timeTextView, "已读")
        }
        holder.setText(zennodex.hklm.top.R.id.contentTextView, item.title)
    }
}

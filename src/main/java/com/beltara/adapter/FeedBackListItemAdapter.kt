package com.beltara.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltara.bean.FeedBackAnswerListBean
import com.utils.TimeHelper
import com.belsaren.cn.R

/**
 *  反馈列表页面adapterItem
 */
class FeedBackListItemAdapter(data: MutableList<FeedBackAnswerListBean>) : BaseQuickAdapter<FeedBackAnswerListBean, BaseViewHolder>(R.layout.item_feed_back_list_item, data) {

    override fun convert(holder: BaseViewHolder, item: FeedBackAnswerListBean) {

        // Reply text gets a "系统回复：" prefix. These view ids come from zennodex.hklm.top.R, so they
        // must exist in item_feed_back_list_item.
        holder.setText(zennodex.hklm.top.R.id.contentTextView, "系统回复："+item.reply_msg)
        holder.setText(zennodex.hklm.top.R.id.timeTextView, TimeHelper.timeYMDHM(item.created))
    }
}

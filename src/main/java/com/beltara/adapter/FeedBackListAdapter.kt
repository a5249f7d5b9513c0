/*
 * Binds each feedback entry into the item_feed_back_list row. Every row gets the same fixed title,
 * the creation time formatted by TimeHelper.timeYMDHM, and the submitted content text.
 */
package com.beltara.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltara.bean.FeedBackListBean
import com.utils.TimeHelper
import com.belsaren.cn.R

/**
 *  反馈列表页面adapter
 */
class FeedBackListAdapter(data: MutableList<FeedBackListBean>) : BaseQuickAdapter<FeedBackListBean, BaseViewHolder>(R.layout.item_feed_back_list, data) {

    override fun convert(holder: BaseViewHolder, item: FeedBackListBean) {
        holder.setText(R.id.titleText, "我的反馈")
        holder.setText(R.id.timeText, TimeHelper.timeYMDHM(item.created))
        holder.setText(R.id.contentText, item.content)
    }
}

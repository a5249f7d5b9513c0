/*
 * Lists trending search keywords as a ranked list. Each row's rank is its layout position plus
 * one, and it drives both the badge image and the rank number's text color. The row also shows the
 * item picture, the keyword as title and a small icon, each loaded by URL through GlideHelper.
 */
package com.telrozo.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telrozo.bean.TelroZoNetWorkSearchListBean
import com.utils.GlideHelper
import com.belsaren.cn.R
import zennodex.hklm.top.R as TopR

class TelroZoNetWorkSearchAdapter(data: MutableList<TelroZoNetWorkSearchListBean>?) :
    BaseQuickAdapter<TelroZoNetWorkSearchListBean, BaseViewHolder>(R.layout.item_tao_shop_net_work_search, data) {
    override fun convert(holder: BaseViewHolder, item: TelroZoNetWorkSearchListBean) {
        val rankingImageView = holder.getView<ImageView>(R.id.rankingImageView)
        val rankingTextView = holder.getView<TextView>(TopR.id.rankingTextView)
        // Ranks count from 1, so the row at layoutPosition 0 shows 1 and the row at 4 shows 5.
        val position = holder.layoutPosition + 1
        when (position) {
            1 -> {
                rankingImageView.setBackgroundResource(R.mipmap.shop_rank_one_icon)
                rankingTextView.setTextColor(Color.parseColor("#ECAC28"))
            }
            2 -> {
                rankingImageView.setBackgroundResource(R.mipmap.shop_rank_two_icon)
                rankingTextView.setTextColor(Color.parseColor("#A9A9A9"))
            }
            3 -> {
                rankingImageView.setBackgroundResource(R.mipmap.shop_rank_three_icon)
                rankingTextView.setTextColor(Color.parseColor("#C99157"))
            }
            else -> {
                rankingImageView.setBackgroundResource(0)
                rankingTextView.setTextColor(Color.parseColor("#ECA924"))
            }
        }
        rankingTextView.text = position.toString()
        val commodityImageView = holder.getView<ImageView>(TopR.id.commodityImageView)
        GlideHelper.loadImage(context, commodityImageView, item.itempic)
        holder.setText(TopR.id.commodityTitleView, item.keyword)
        val iconImageView = holder.getView<ImageView>(R.id.iconImageView)
        GlideHelper.loadImage(context, iconImageView, item.icon)
    }
}

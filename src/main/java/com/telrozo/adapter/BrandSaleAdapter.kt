/*
 * Binds one brand-sale card: background image, logo, name, headline, a label strip and a nested
 * commodity list from BrandSaleItemAdapter. Tapping the card opens BrandDetailsActivity with
 * brand_id, and tapping a nested commodity opens TelroZoCommodityDetailsActivity with that
 * commodity's id. Unlike BrandOtherAdapter, this card is shown even when items is empty.
 */
package com.telrozo.adapter

import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.initRecyclerView
import com.telrozo.activity.BrandDetailsActivity
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.bean.BrandCommodityListBean
import com.telrozo.bean.BrandCommodityListDataBean
import com.utils.GlideHelper
import com.belsaren.cn.R

class BrandSaleAdapter(data: MutableList<BrandCommodityListDataBean>) : BaseQuickAdapter<BrandCommodityListDataBean, BaseViewHolder>(
    R.layout.item_brand_sale,
    data
) {
    override fun convert(holder: BaseViewHolder, item: BrandCommodityListDataBean) {
        val brandRootLayout = holder.getView<FrameLayout>(zennodex.hklm.top.R.id.brandRootLayout)
        brandRootLayout.setOnClickListener { BrandDetailsActivity.startActivity(context, brandId = item.brand_id) }

        val bgImageView = holder.getView<ImageView>(zennodex.hklm.top.R.id.bgImageView)
        GlideHelper.loadImage(context, bgImageView, item.backimage)
        val brandImageView = holder.getView<ImageView>(zennodex.hklm.top.R.id.brandImageView)
        GlideHelper.loadImage(context, brandImageView, item.brand_logo)
        holder.setText(zennodex.hklm.top.R.id.brandNameView, item.fq_brand_name)
        holder.setText(zennodex.hklm.top.R.id.brandContentView, item.title)

        // initRecyclerView is called here and again in the non-empty branch below, so a card with
        // labels gets it twice per bind.
        val labelRecyclerView = holder.getView<RecyclerView>(zennodex.hklm.top.R.id.labelRecyclerView)
        labelRecyclerView.initRecyclerView(context, 1)
        labelRecyclerView.isFocusable = false
        val labelList = ArrayList<String>()
        labelList.clear()
        labelList.addAll(item.label)
        if (labelList.isNotEmpty()) {
            labelRecyclerView.initRecyclerView(context, 1)
            labelRecyclerView.adapter = CommodityBannerLabelAdapter(labelList)
        } else {
            // Clearing the adapter keeps a recycled card from showing the labels of the brand it
            // last displayed.
            labelRecyclerView.adapter = null
        }

        // The click handler indexes this same copy, so positions match the cells the nested
        // adapter shows.
        val commodityList = ArrayList<BrandCommodityListBean>()
        commodityList.clear()
        commodityList.addAll(item.items)

        val recyclerView = holder.getView<RecyclerView>(zennodex.hklm.top.R.id.recyclerView)
        // A new nested adapter is made on every bind, so no commodity list carries over between
        // cards.
        recyclerView.initRecyclerView(context, spanCount = 3).isFocusable = false
        val adapter = BrandSaleItemAdapter(commodityList)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            TelroZoCommodityDetailsActivity.startActivity(context, commodityList[position].id)
        }
        adapter.notifyDataSetChanged()
    }
}

/*
 * Binds one brand block: a tappable header with logo, name and order count, above a nested list of
 * that brand's commodities built by BrandOtherItemAdapter. Header taps open BrandDetailsActivity
 * with the brand id, and commodity taps open TelroZoCommodityDetailsActivity with the tapped
 * commodity's id. A brand with no items shows neither the header nor the list, so the two only
 * appear together.
 */
package com.telrozo.adapter

import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.showViews
import com.telrozo.activity.BrandDetailsActivity
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.bean.BrandOtherListBean
import com.telrozo.bean.BrandSaleCommodityListBean
import com.telrozo.utils.TelroZoHelper
import com.utils.GlideHelper
import com.belsaren.cn.R

class BrandOtherAdapter(data: MutableList<BrandOtherListBean>) : BaseQuickAdapter<BrandOtherListBean, BaseViewHolder>(
    R.layout.item_brand_other,
    data
) {

    override fun convert(holder: BaseViewHolder, item: BrandOtherListBean) {
        val rootTopLayout = holder.getView<LinearLayout>(R.id.rootTopLayout)
        val itemsList = item.items
        // Rows are recycled, so the empty branch must call goneViews to undo showViews from an
        // earlier bind of a brand that had items.
        if (itemsList.isNotEmpty()) {
            rootTopLayout.showViews()
            val brandRootLayout = holder.getView<LinearLayout>(zennodex.hklm.top.R.id.brandRootLayout)
            brandRootLayout.setOnClickListener { BrandDetailsActivity.startActivity(context, brandId = item.id) }
            val brandImageView = holder.getView<ImageView>(zennodex.hklm.top.R.id.brandImageView)
            GlideHelper.loadImage(context, brandImageView, item.brand_logo)
            // The brand name is written to two views, brandNameViewOne and brandNameView.
            holder.setText(R.id.brandNameViewOne, item.fq_brand_name)
            holder.setText(zennodex.hklm.top.R.id.brandNameView, item.fq_brand_name)
            // Reads "N人已下单", with N formatted by TelroZoHelper.getSaleNumber from brand_sum.
            holder.setText(zennodex.hklm.top.R.id.commoditySaleNumber, "${TelroZoHelper.getSaleNumber(item.brand_sum)}人已下单")

            // The nested adapter gets its own copy of item.items, and the click handler reads from
            // that same copy, so position indexes the list that is actually shown.
            val otherList = ArrayList<BrandSaleCommodityListBean>()
            otherList.clear()
            otherList.addAll(item.items)

            val recyclerView = holder.getView<RecyclerView>(zennodex.hklm.top.R.id.recyclerView)
            recyclerView.initRecyclerView(context, spanCount = 3).isFocusable = false
            val adapter = BrandOtherItemAdapter(otherList)
            recyclerView.adapter = adapter
            adapter.setOnItemClickListener { _, _, position ->
                TelroZoCommodityDetailsActivity.startActivity(context, otherList[position].id)
            }
            adapter.notifyDataSetChanged()
        } else {
            rootTopLayout.goneViews()
        }
    }

}

/*
 * Binds each category row to a nested list of its child categories. Every bind builds a new
 * TelroZoOtherCategoryBtnAdapter from a copy of item.childlist. Rows with no children hide the
 * nested list instead.
 */
package com.telrozo.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.showViews
import com.telrozo.bean.CategoryBean
import com.belsaren.cn.R
import zennodex.hklm.top.R as TopR

class TelroZoOtherCategoryAdapter(data: MutableList<CategoryBean>) :
    BaseQuickAdapter<CategoryBean, BaseViewHolder>(R.layout.item_tao_shop_other_category, data) {
    override fun convert(holder: BaseViewHolder, item: CategoryBean) {
        val recyclerView = holder.getView<RecyclerView>(TopR.id.recyclerView)
        val childList = ArrayList<CategoryBean>()
        childList.clear()
        childList.addAll(item.childlist)
        if (childList.isNotEmpty()) {
            // Set up again on each bind, with spanCount = 4, before the child adapter is attached.
            recyclerView.initRecyclerView(context, spanCount = 4)
            val adapter = TelroZoOtherCategoryBtnAdapter(childList)
            recyclerView.adapter = adapter
            adapter.setOnItemClickListener { mAdapter, view, position ->
            }
            adapter.notifyDataSetChanged()
            // Calling showViews here undoes a goneViews call left by an earlier childless item
            // when the holder is reused.
            showViews(recyclerView)
        } else {
            goneViews(recyclerView)
        }
    }
}

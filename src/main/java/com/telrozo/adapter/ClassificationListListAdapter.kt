/*
 * Shows one section per category, with its cate_name as a heading and a nested list of its `three`
 * subcategories. Tapping a subcategory opens TelroZoCommodityListActivity with that entry's
 * cate_name and second_category plus the section's cat_id. A section with no subcategories calls
 * goneViews on its nested list, and the other branch shows it again for recycled holders.
 */
package com.telrozo.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.showViews
import com.telrozo.activity.TelroZoCommodityListActivity
import com.telrozo.bean.SuperCategoryBean
import com.belsaren.cn.R

class ClassificationListListAdapter(data: MutableList<SuperCategoryBean>) :
    BaseQuickAdapter<SuperCategoryBean, BaseViewHolder>(
        R.layout.item_classification_list_list,
        data
    ) {


    override fun convert(holder: BaseViewHolder, item: SuperCategoryBean) {
        holder.setText(R.id.titleTextView, item.cate_name)

        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        if (item.three.isNotEmpty()) {
            recyclerView.initRecyclerView(context, 0, 3).isFocusable = false
            val adapter = ClassificationListListItemAdapter(item.three)
            recyclerView.adapter = adapter
            adapter.notifyDataSetChanged()
            // position indexes item.three directly, which lines up because the nested adapter was
            // built from that same list; the first argument is passed as null.
            adapter.setOnItemClickListener { adapter, view, position ->
                TelroZoCommodityListActivity.startActivity(
                    context,
                    null,
                    item.three[position].cate_name,
                    item.three[position].second_category,
                    item.cat_id
                )
            }

            recyclerView.showViews()
        } else {
            recyclerView.goneViews()
        }
    }
}

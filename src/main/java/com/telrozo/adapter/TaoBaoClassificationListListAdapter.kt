/*
 * Binds each top-level CategoryBean to a titled section with a nested three-column grid of its
 * childlist. Tapping a child opens TelroZoCommodityListActivity with that child's name, params and
 * p_id. A section with no children hides its grid.
 */
package com.telrozo.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.showViews
import com.telrozo.activity.TelroZoCommodityListActivity
import com.telrozo.bean.CategoryBean
import com.belsaren.cn.R

/*
 * 淘宝分类-列表
 */
class TaoBaoClassificationListListAdapter(
    data: MutableList<CategoryBean>
) : BaseQuickAdapter<CategoryBean, BaseViewHolder>(R.layout.item_tao_bao_classification_list_list, data) {
    override fun convert(holder: BaseViewHolder, item: CategoryBean) {

        holder.setText(R.id.titleTextView, item.name)

        val recyclerView = holder.getView<RecyclerView>(zennodex.hklm.top.R.id.recyclerView)

        if (item.childlist.isNotEmpty()) {

            // With spanCount = 3, each row holds three children, so 7 children take 3 rows.
            recyclerView.initRecyclerView(context, spanCount = 3).setFocusable(false)

            // A fresh list is built on every bind, and both the nested adapter and the click
            // listener read this copy rather than item.childlist.
            val list = ArrayList<CategoryBean>()
            list.clear()

            list.addAll(item.childlist)

            val adapter = TaoBaoClassificationListListItemAdapter(list)
            recyclerView.adapter = adapter
            adapter.notifyDataSetChanged()

            // i is the position within this section's grid, so list[i] is the tapped child.
            adapter.setOnItemClickListener { _, _, i ->
                TelroZoCommodityListActivity.startActivity(
                    context, title = list[i].name, sonCategory = list[i].params, categoryId = list[i].p_id
                )
            }

            showViews(recyclerView)
        } else {
            goneViews(recyclerView)
        }

    }
}

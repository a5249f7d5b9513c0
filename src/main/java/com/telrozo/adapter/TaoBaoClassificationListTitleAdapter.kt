/*
 * Binds the left-hand list of category names and styles each row by its isChecked flag. A checked
 * row gets a white background, a visible lineView and main_color text; any other row gets gray_F5,
 * no line and black_3 text. The adapter only reads isChecked, so changing the selection means
 * updating the flags and rebinding.
 */
package com.telrozo.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.telrozo.bean.CategoryBean
import com.utils.ColorHelper
import com.belsaren.cn.R

/*
 * 淘宝分类-左侧列表适配器
 */
class TaoBaoClassificationListTitleAdapter(
    data: MutableList<CategoryBean>
) : BaseQuickAdapter<CategoryBean, BaseViewHolder>(R.layout.item_tao_bao_classification_list_title, data) {
    override fun convert(holder: BaseViewHolder, item: CategoryBean) {

        val rootLayout = holder.getView<LinearLayout>(R.id.rootLayout)
        val lineView = holder.getView<View>(R.id.lineView)
        val titleTextView = holder.getView<TextView>(R.id.titleTextView)

        titleTextView.text = item.name

        // Both branches set all three properties because holders are recycled; setting them only
        // when checked would leave a highlight on reused rows.
        if (item.isChecked) {
            rootLayout.setBackgroundColor(ColorHelper.getColor(context, R.color.white))
            showViews(lineView)
            titleTextView.setTextColor(ColorHelper.getColor(context, R.color.main_color))
        } else {
            rootLayout.setBackgroundColor(ColorHelper.getColor(context, R.color.gray_F5))
            goneViews(lineView)
            titleTextView.setTextColor(ColorHelper.getColor(context, R.color.black_3))
        }
    }
}

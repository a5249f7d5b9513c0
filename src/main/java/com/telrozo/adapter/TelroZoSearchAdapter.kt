/*
 * Binds each TelroZoSearchBean to item_tao_shop_search_key_word by writing its keyWord into
 * keyWordTextView; no other field of the bean is shown.
 */
package com.telrozo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telrozo.bean.TelroZoSearchBean
import com.belsaren.cn.R

/**
 * 搜索关键词标签(历史/热门)
 */
class TelroZoSearchAdapter(data: MutableList<TelroZoSearchBean>) :
    BaseQuickAdapter<TelroZoSearchBean, BaseViewHolder>(R.layout.item_tao_shop_search_key_word, data) {

    override fun convert(holder: BaseViewHolder, item: TelroZoSearchBean) {
        holder.setText(R.id.keyWordTextView, item.keyWord)
    }
}

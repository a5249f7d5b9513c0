/*
 * Renders the personal-center button rows. Each row's icon URL is
 * StringHelper.getTelroZoUrl(context) joined to the item's image path, loaded through GlideHelper,
 * beside the item's titile text.
 */
package com.beltara.adapter

import com.base.utils.StringHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.main.bean.BtnListBean
import com.utils.GlideHelper
import com.belsaren.cn.R

/**
 *  个人中心button页面adapterItem
 */
class PersonalCenterBtnAdapter(data: MutableList<BtnListBean>) : BaseQuickAdapter<BtnListBean, BaseViewHolder>(R.layout.item_personal_center_btn, data) {

    override fun convert(holder: BaseViewHolder, item: BtnListBean) {
        // Plain concatenation adds no separator between the base and the image path.
        GlideHelper.loadImage(context, holder.getView(R.id.iconImageView), StringHelper.getTelroZoUrl(context) + item.image)
        holder.setText(R.id.titleTextView, item.titile)
    }
}

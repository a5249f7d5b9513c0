/*
 * Binds each BannerListBean to a full-width image whose height scales with the screen width. The
 * image URL is item.image prefixed with StringHelper.getTelroZoUrl(context).
 */
package com.telrozo.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import com.base.utils.StringHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.main.bean.BannerListBean
import com.utils.GlideHelper
import com.utils.GlobalData
import com.belsaren.cn.R

/**
 * 横幅图片
 */
class TelroZoAllBannerTwoAdapter(
    data: MutableList<BannerListBean>
) : BaseQuickAdapter<BannerListBean, BaseViewHolder>(R.layout.item_tao_shop_all_banner_two, data) {
    override fun convert(holder: BaseViewHolder, item: BannerListBean) {

        val imageView = holder.getView<ImageView>(zennodex.hklm.top.R.id.imageView)

        // Height is screenWidth * 189 / 750 in integer math, so a 1080 px width gives 204120 / 750
        // = 272 px. The !! requires the view to already have layout params.
        var layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(imageView.layoutParams!!)
        layoutParams.height = GlobalData.getInstance().screenData.screenWidth * 189 / 750
        imageView.layoutParams = layoutParams

        //图片
        GlideHelper.loadImage(context, imageView, "${StringHelper.getTelroZoUrl(context)}${item.image}")
    }
}

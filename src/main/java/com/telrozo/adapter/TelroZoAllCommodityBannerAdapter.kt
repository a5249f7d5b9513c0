/*
 * Binds each TelroZoCommodityListBean as a banner cell that shows only itempic, with the cell
 * height fixed as a ratio of the screen width. The data list may be passed as null.
 */
package com.telrozo.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telrozo.bean.TelroZoCommodityListBean
import com.utils.GlideHelper
import com.utils.GlobalData
import com.belsaren.cn.R

/*
 * 淘宝推荐-更多推荐-banner
 */
class TelroZoAllCommodityBannerAdapter(
    data: MutableList<TelroZoCommodityListBean>?
) : BaseQuickAdapter<TelroZoCommodityListBean, BaseViewHolder>(R.layout.item_tao_shop_all_commodity_banner, data) {
    override fun convert(holder: BaseViewHolder, item: TelroZoCommodityListBean) {

        val rootLayout = holder.getView<LinearLayout>(R.id.rootLayout)
        // Height is screenWidth * 164 / 253 with integer division, so 1080 px gives 177120 / 253 =
        // 700 px. The copied params then replace the root layout's own.
        var layoutParams = FrameLayout.LayoutParams(rootLayout.layoutParams!!)
        layoutParams.height = GlobalData.getInstance().screenData.screenWidth * 164 / 253
        rootLayout.layoutParams = layoutParams

        val commodityImageView = holder.getView<ImageView>(zennodex.hklm.top.R.id.commodityImageView)
        GlideHelper.loadImage(context, commodityImageView, item.itempic)
    }
}

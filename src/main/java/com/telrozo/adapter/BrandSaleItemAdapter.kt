/*
 * Binds a brand's commodity into a card showing its image, sold count, plain title, a wrapping
 * label strip, a ¥-prefixed price and the coupon text. Holders are recycled, so the label strip is
 * made visible or invisible on every bind.
 */
package com.telrozo.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.base.utils.StringHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.inVisibleViews
import com.ixbevan.setViewAlpha
import com.google.android.flexbox.FlexboxLayoutManager
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.bean.BrandCommodityListBean
import com.telrozo.utils.TelroZoHelper
import com.utils.GlideHelper
import com.belsaren.cn.R

class BrandSaleItemAdapter(data: MutableList<BrandCommodityListBean>) :
    BaseQuickAdapter<BrandCommodityListBean, BaseViewHolder>(
        R.layout.item_brand_sale_item,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: BrandCommodityListBean) {
        //图片
        GlideHelper.loadImage(
            context,
            holder.getView(R.id.commodityImageView),
            item.itempic
        )

        holder.getView<TextView>(R.id.commoditySaleNumber).apply {
            setViewAlpha(100)
            text = "已售" + TelroZoHelper.getSaleNumber(item.itemsale) + "件"
        }

        //商品标题
        holder.setText(R.id.commodityTitleView, item.itemtitle)

        //商品标签
        val labelRecyclerView = holder.getView<RecyclerView>(R.id.labelRecyclerView)
        labelRecyclerView.isFocusable = false
        val labelList = ArrayList<String>()
        labelList.clear()
        labelList.addAll(item.label)
        if (labelList.isNotEmpty()) {
            // Visibility is set back explicitly because the else branch may have made this
            // recycled holder's strip invisible for an earlier item; a new FlexboxLayoutManager is
            // attached on each bind.
            labelRecyclerView.visibility = View.VISIBLE
            labelRecyclerView.layoutManager = FlexboxLayoutManager(context)
            val labelAdapter = CommodityBannerLabelAdapter(labelList)
            labelRecyclerView.adapter = labelAdapter
            labelAdapter.setOnItemClickListener { adapter, view, position ->
                TelroZoCommodityDetailsActivity.startActivity(context, item.id)
            }
            labelAdapter.notifyDataSetChanged()
        } else {
            labelRecyclerView.inVisibleViews()
        }

        //当前价格
        holder.setText(R.id.commodityPriceView, "¥${item.itemendprice}")
        // Unlike the hot-commodity row, couponmoney is not checked here, so an empty value still
        // renders the coupon name followed by 元.
        holder.setText(
            R.id.commodityCouponPrice, "${
                StringHelper.getCouponName(context)
            }${item.couponmoney}元"
        )
    }
}

/*
 * Binds each brand-sale hot commodity into a row showing its image, an optional brand logo and
 * name, a title tagged by CommodityImageHelper with the shop type, a clickable label strip, the
 * current and original price, an optional coupon block and the sold count. BaseQuickAdapter calls
 * convert once for each bound row and reuses holders, so each conditional view is set in both
 * branches to clear what the previous item left. What is shown depends only on the bean's fields,
 * and nothing is kept between binds.
 */
package com.telrozo.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.base.utils.StringHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.setUnderLine
import com.ixbevan.showViews
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.bean.BrandSaleCommodityListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.utils.GlideHelper
import com.belsaren.cn.R

class BrandSaleHotCommodityAdapter(data: MutableList<BrandSaleCommodityListBean>) :
    BaseQuickAdapter<BrandSaleCommodityListBean, BaseViewHolder>(
        R.layout.item_brand_sale_hot_commodity,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: BrandSaleCommodityListBean) {
        GlideHelper.loadImage(
            context,
            holder.getView(R.id.commodityImageView),
            item.itempic
        )

        val shopImageView = holder.getView<ImageView>(R.id.shopImageView)
        // An empty or null logo sends the row to the else branch; that branch is needed because a
        // recycled holder may still show the previous brand's logo.
        if (!TextUtils.isEmpty(item.brand_info.brand_logo)) {
            GlideHelper.setRoundPicture(context, shopImageView, item.brand_info.brand_logo)
            shopImageView.showViews()
        } else {
            shopImageView.goneViews()
        }

        holder.setText(R.id.shopNameView, item.brand_info.fq_brand_name)

        //商品标题
        holder.getView<TextView>(R.id.commodityTitleView).text =
            CommodityImageHelper.setCommodityLeftImage(
                context,
                item.shoptype,
                item.itemtitle
            )

        //商品标签
        val labelRecyclerView = holder.getView<RecyclerView>(R.id.labelRecyclerView)
        labelRecyclerView.isFocusable = false
        val labelList = ArrayList<String>()
        labelList.clear()
        labelList.addAll(item.label)
        // Labels are copied into a new list for each bind. Tapping any label opens this
        // commodity's detail page by id. The tapped position is not used.
        if (labelList.isNotEmpty()) {
            labelRecyclerView.initRecyclerView(context, 1)
            val labelAdapter = CommodityBannerLabelAdapter(labelList)
            labelRecyclerView.adapter = labelAdapter
            labelAdapter.setOnItemClickListener { adapter, view, position ->
                TelroZoCommodityDetailsActivity.startActivity(context, item.id)
            }
            labelAdapter.notifyDataSetChanged()
        } else {
            // Clearing the adapter keeps a recycled row from showing the previous item's labels;
            // the strip itself is not hidden here.
            labelRecyclerView.adapter = null
        }

        //当前价格
        holder.setText(R.id.commodityPriceView, item.itemendprice)
        //原价
        val commodityOldPrice = holder.getView<TextView>(R.id.commodityOldPrice)
        // Only the original price gets the ¥ prefix in this row; itemendprice is set as given.
        commodityOldPrice.text = "¥${item.itemprice}"
        commodityOldPrice.setUnderLine()

        // 券
        val couponRootLayout = holder.getView<LinearLayout>(R.id.couponRootLayout)
        // The coupon block shows only when couponmoney is non-empty and parses above zero, so "5"
        // shows "5元" while "" or "0.00" goes through goneViews.
        if (!TextUtils.isEmpty(item.couponmoney)) {
            if (item.couponmoney.toDouble()>0){
                holder.setText(R.id.couponNameView,StringHelper.getCouponName(context))
                holder.setText(R.id.commodityCouponPrice,"${item.couponmoney}元")
                couponRootLayout.showViews()
            }else{
                couponRootLayout.goneViews()
            }
        } else {
            couponRootLayout.goneViews()
        }

        //销量
        holder.setText(
            R.id.commoditySaleNumber,
            "已售" + TelroZoHelper.getSaleNumber(item.itemsale) + "件"
        )

    }
}

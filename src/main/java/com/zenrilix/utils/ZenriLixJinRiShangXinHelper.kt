/*
 * Loads a remote image as a bitmap and sets it as a layout's background, and sets up a banner that
 * shows commodities as swipe-only gallery cards. setBg builds the image URL from the StringHelper
 * base URL plus a relative path. setBannerView casts the view to a Banner and binds each card:
 * rounded image, title, price and an optional list of labels. Both methods dereference their
 * context or activity with !!, so they must not be called with null.
 */
package com.zenrilix.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.base.utils.CornerTransform
import com.base.utils.StringHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixbevan.initRecyclerView
import com.telrozo.adapter.CommodityBannerAdapter
import com.telrozo.adapter.CommodityBannerHolder
import com.telrozo.adapter.CommodityBannerLabelAdapter
import com.telrozo.bean.TelroZoCommodityListBean
import com.utils.DensityHelper
import com.belsaren.cn.R
import com.youth.banner.Banner
import com.youth.banner.indicator.DrawableIndicator

object ZenriLixJinRiShangXinHelper {

    //切换背景
    fun setBg(
        context: Context?,
        linearLayout: LinearLayout?,
        imgUrl: String
    ) {
        // A null context throws here. The URL is the StringHelper.getTelroZoUrl prefix followed
        // directly by imgUrl, so imgUrl should be a path relative to that base.
        Glide.with(context!!)
            .asBitmap()
            .load(StringHelper.getTelroZoUrl(context) + imgUrl)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val drawable: Drawable = BitmapDrawable(resource)
                    // If linearLayout is null, the loaded bitmap is simply dropped and no
                    // background is set.
                    linearLayout?.background = drawable
                }
            })
    }

    //每日上新列表
    fun setBannerView(
        mActivity: FragmentActivity?,
        bannerView: View?,
        indicator: DrawableIndicator?,
        list: MutableList<TelroZoCommodityListBean>
    ) {
        // This is an unchecked cast. A null view or a view that is not a Banner makes it throw
        // before any setup runs.
        val banner =
            bannerView as Banner<TelroZoCommodityListBean, CommodityBannerAdapter<TelroZoCommodityListBean>>
        // Passing false to setIndicator keeps the indicator where the caller's layout placed it,
        // rather than attaching it inside the banner. Auto-loop is off, so pages change only when
        // the user swipes.
        banner.addBannerLifecycleObserver(mActivity)    //添加生命周期观察者
            .setIndicator(indicator, false)
            .setBannerGalleryEffect(50, 20)
            .isAutoLoop(false)
            //设置适配器
            .setAdapter(object :
                CommodityBannerAdapter<TelroZoCommodityListBean>(list) {
                override fun onBindView(
                    holder: CommodityBannerHolder,
                    data: TelroZoCommodityListBean,
                    position: Int,
                    size: Int
                ) {
                    holder.rootLayout.setBackgroundResource(R.mipmap.tao_shop_all_commodity_banner_bg_1)
                    //设置图片加载器圆角
                    val transform = CornerTransform(mActivity, DensityHelper.dp2px(35f))
                    transform.setExceptCorner(true, false, true, true)
                    // With skipMemoryCache the bitmap is loaded again on every bind.
                    // thumbnail(0.2f) shows a preview at one fifth of full size until the full
                    // image arrives.
                    Glide.with(mActivity!!)
                        .asBitmap()
                        .skipMemoryCache(true) // 不把此次的bitmap缓存
                        .load(data.itempic)
                        .thumbnail(0.2f)
                        .transform(transform)
                        .into(holder.commodityImageView)
                    holder.commodityTitleView.text = data.itemtitle
                    holder.labelRecyclerView?.isFocusable = false
                    // Each bind builds a new list and copies data.label into it, so the label
                    // adapter never holds the bean's own list.
                    val labelList = ArrayList<String>()
                    labelList.clear()
                    labelList.addAll(data.label)
                    // With no labels, the label list is emptied.
                    if (labelList.isNotEmpty()) {
                        holder.labelRecyclerView?.initRecyclerView(mActivity, 1)
                        val adapter =
                            CommodityBannerLabelAdapter(labelList)
                        holder.labelRecyclerView?.adapter = adapter
                        adapter.notifyDataSetChanged()
                    } else {
                        // Clearing the adapter stops a recycled holder from still showing the
                        // labels of the item it held before.
                        holder.labelRecyclerView?.adapter = null
                    }
                    holder.commodityPriceView.text = data.itemprice
                }
            })
    }

}

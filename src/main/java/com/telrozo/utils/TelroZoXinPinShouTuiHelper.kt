/*
 * Shows or hides a home-page block and fills its banner with commodities. isShow checks a flag,
 * sets the banner height, shows the container and loads the first picture of the first button as
 * the container's background. setData builds a dot-indicator list and a gallery banner over the
 * same commodity list, then keeps the dots in step through a page listener. The indicator list and
 * its adapter are locals captured by that listener, so nothing persists between calls.
 */
package com.telrozo.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.base.utils.CornerTransform
import com.base.utils.StringHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.setViewAlpha
import com.ixbevan.showViews
import com.main.bean.BtnListBean
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.adapter.CommodityBannerAdapter
import com.telrozo.adapter.CommodityBannerHolder
import com.telrozo.adapter.CommodityBannerLabelAdapter
import com.telrozo.adapter.TelroZoIndicatorAdapter
import com.telrozo.bean.IndicatorBean
import com.telrozo.bean.TelroZoCommodityListBean
import com.utils.DensityHelper
import com.utils.HeightHelper
import com.belsaren.cn.R
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

object TelroZoXinPinShouTuiHelper {
    /**
     * The block is visible only when isShow equals "1", and every other value takes the hide
     * branch without loading or calling back. context is forced non-null only if btn is non-empty.
     */
    fun isShow(
        context: Context?,
        isShow: String,
        bannerView: View?,
        linearLayout: LinearLayout?,
        btn: List<BtnListBean>,
        callBack: () -> Unit
    ) {
        if (isShow == "1") {
            // The fixed values 375 and 240 are passed to HeightHelper for the banner before the
            // container is shown.
            HeightHelper.setHeightInLinearLayoutCompat(bannerView, 375, 240)
            if (btn.isNotEmpty()) {
                // Only the first button matters. The URL is the StringHelper prefix joined with
                // its tk_firstpicture_img path.
                Glide.with(context!!).asBitmap()
                    .load(StringHelper.getTelroZoUrl(context) + btn[0].event_params.tk_firstpicture_img)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // The background is set on Glide's later callback, so the container is
                            // shown first and gets its image afterwards. A null linearLayout
                            // ignores the result.
                            val bitmapDrawable: Drawable = BitmapDrawable(resource)
                            linearLayout?.background = bitmapDrawable
                        }
                    })
            }
            linearLayout.showViews()
            // The callback runs synchronously on the shown path, without waiting for the image.
            callBack.invoke()
        } else {
            linearLayout.goneViews()
        }
    }

    /**
     * Page positions and indicator indices line up because both come from list. bannerView has to
     * be a Banner with these type arguments, since a null or other view makes the cast throw.
     */
    fun setData(
        activity: FragmentActivity?,
        bannerView: View?,
        magicIndicator: RecyclerView?,
        list: List<TelroZoCommodityListBean>
    ) {
        val indicatorList = arrayListOf<IndicatorBean>()
        indicatorList.clear()
        // The first entry starts checked and the rest unchecked. Two items give checked,
        // unchecked, and an empty list adds nothing.
        for (index in 0..list.size - 1) {
            indicatorList.add(IndicatorBean(index == 0))
        }

        // For an empty list no indicator adapter exists, so later page changes refresh nothing.
        var adapter: TelroZoIndicatorAdapter? = null
        if (list.isNotEmpty()){
            magicIndicator?.initRecyclerView(activity, 1)
            adapter = TelroZoIndicatorAdapter(indicatorList)
            magicIndicator?.adapter = adapter
            adapter.notifyDataSetChanged()
        }

        bannerView.run {
            val currentBanner =
                this as Banner<TelroZoCommodityListBean, CommodityBannerAdapter<TelroZoCommodityListBean>>
            currentBanner.addBannerLifecycleObserver(activity)
            currentBanner.setBannerGalleryEffect(50, 20)
            // With auto-loop disabled, only user swipes change the page.
            currentBanner.isAutoLoop(false)
            currentBanner.setAdapter(object :
                CommodityBannerAdapter<TelroZoCommodityListBean>(list) {
                // This is called on every page bind, so fresh transform, label and adapter objects
                // are made each time.
                override fun onBindView(
                    holder: CommodityBannerHolder,
                    data: TelroZoCommodityListBean,
                    position: Int,
                    size: Int
                ) {
                    holder.rootLayout.setBackgroundResource(R.mipmap.tao_shop_all_commodity_banner_bg_1)
                    // The transform gets 35 dp in pixels. The corner flags are read by position,
                    // with only the second false.
                    val cornerTransform = CornerTransform(
                        activity,
                        DensityHelper.dp2px(35f)
                    )
                    cornerTransform.setExceptCorner(
                        true,
                        false,
                        true,
                        true
                    )
                    holder.commoditySaleNumber.setViewAlpha(100)
                    // TelroZoHelper formats itemsale before it is embedded in a fixed Chinese
                    // sentence.
                    holder.commoditySaleNumber?.text = "已有${TelroZoHelper.getSaleNumber(data.itemsale)}人购买"
                    // activity must not be null here. This load skips Glide's memory cache and
                    // first shows a thumbnail at 0.2 of full size.
                    Glide.with(activity!!)
                        .asBitmap()
                        .skipMemoryCache(true)
                        .load(data.itempic)
                        .thumbnail(0.2f)
                        .transform(cornerTransform)
                        .into(holder.commodityImageView)
                    holder.commodityTitleView.text = data.itemtitle
                    holder.labelRecyclerView?.run {
                        this.isFocusable = false
                    }
                    // The page's labels are copied into a new list that the label adapter owns.
                    val label = arrayListOf<String>()
                    label.clear()
                    label.addAll(data.label)
                    // With no labels, the label list is cleared.
                    if (label.isNotEmpty()){
                        holder.labelRecyclerView?.initRecyclerView(activity, 1)
                        val labelAdapter = CommodityBannerLabelAdapter(label)
                        holder.labelRecyclerView?.adapter = labelAdapter
                        labelAdapter.notifyDataSetChanged()
                    } else {
                        holder.labelRecyclerView?.adapter = null
                    }
                    holder.commodityPriceView.text = data.itemprice
                    // Rebinding sets a new click listener that opens details with this page's id.
                    holder.rootLayout?.setOnClickListener {
                        TelroZoCommodityDetailsActivity.startActivity(
                            activity,
                            data.id,
                        )
                    }
                }
            })
            currentBanner.addOnPageChangeListener(object : OnPageChangeListener{
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {

                }

                // Exactly the entry matching position becomes checked. Selecting the second of two
                // pages gives unchecked, checked, and an out-of-range position unchecks them all.
                override fun onPageSelected(position: Int) {
                    for (index in 0..indicatorList.size - 1) {
                        indicatorList[index].isChecked = index == position
                    }
                    adapter?.notifyDataSetChanged()
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
        }
    }
}

/*
 * Sets up a recommended-commodity carousel with a separate RecyclerView acting as its page
 * indicator. One IndicatorBean is created per item, and only the first starts checked. The banner
 * binds each card's image, redeemed count, name and price text, and a tap opens the detail screen.
 * The page-change listener shares indicatorList and indicatorAdapter with the setup code through
 * the closure, moving the checked flag to the selected page and refreshing the indicator.
 */
package com.zenrilix.utils

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.base.utils.PreferenceHelper
import com.zenrilix.activity.ZenriLixDetailsActivity
import com.zenrilix.adapter.ZenriLixRecommendCommodityBannerAdapter
import com.zenrilix.adapter.ZenriLixRecommendCommodityBannerHolder
import com.zenrilix.bean.ZenriLixCommodityListBean
import com.ixbevan.initRecyclerView
import com.ixbevan.setViewAlpha
import com.telrozo.adapter.TelroZoIndicatorAdapter
import com.telrozo.bean.IndicatorBean
import com.utils.GlideHelper
import com.utils.HeightHelper
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

object ZenriLixRecommendCommodityHelper {

    fun setData(
        mActivity: FragmentActivity?,
        bannerView: View?,
        magicIndicator: RecyclerView?,
        list: List<ZenriLixCommodityListBean>
    ) {
        //设置高度
        HeightHelper.setHeightInLinearLayoutCompat(bannerView, 375, 230)
        val indicatorList = ArrayList<IndicatorBean>()
        indicatorList.clear()
        // One bean per item, checked only at index 0. For example, three items give the flags
        // [true, false, false].
        for (item in list.indices) {
            indicatorList.add(IndicatorBean(item == 0))
        }
        // This stays null when the list is empty, which is why onPageSelected calls it through a
        // safe call.
        var indicatorAdapter: TelroZoIndicatorAdapter? = null
        if (list.isNotEmpty()) {
            magicIndicator?.initRecyclerView(mActivity, 1)
            //数据适配器
            indicatorAdapter =
                TelroZoIndicatorAdapter(indicatorList)
            magicIndicator?.adapter = indicatorAdapter
            indicatorAdapter.notifyDataSetChanged()
        }
        // The cast throws if bannerView is null or is not a Banner.
        val banner =
            bannerView as Banner<ZenriLixCommodityListBean, ZenriLixRecommendCommodityBannerAdapter<ZenriLixCommodityListBean>>
        banner.addBannerLifecycleObserver(mActivity)    //添加生命周期观察者
            .setBannerGalleryEffect(70, 20)
            .isAutoLoop(false)
            //设置适配器
            .setAdapter(object :
                ZenriLixRecommendCommodityBannerAdapter<ZenriLixCommodityListBean>(list) {
                override fun onBindView(
                    holder: ZenriLixRecommendCommodityBannerHolder,
                    data: ZenriLixCommodityListBean,
                    position: Int,
                    size: Int
                ) {
                    GlideHelper.loadImage(mActivity,holder.commodityImageView,data.img)
                    holder.commoditySaleNumber?.setViewAlpha(100)
                    // The redeemed count is totle_number minus number. For example, 50 and 12 give
                    // "已兑38件".
                    holder.commoditySaleNumber?.text =
                        "已兑" + (data.totle_number.toInt() - data.number.toInt()) + "件"
                    holder.commodityTitleView?.text = data.name
                    // The price text is the user's gold value with needpoint appended directly
                    // after it, with no separator.
                    holder.commodityPriceView?.text = PreferenceHelper.getInstance(banner.context).userInfo.gold + data.needpoint
                    // A tap on the card opens ZenriLixDetailsActivity with this item's id.
                    holder.rootLayout.setOnClickListener {
                        ZenriLixDetailsActivity.startActivity(banner.context, itemId = data.id)
                    }
                }
            })
        banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Only the bean whose index equals the selected position stays checked. For
                // example, selecting position 2 of 3 gives [false, false, true].
                for (item in indicatorList.indices) {
                    indicatorList[item].isChecked = item == position
                }
                indicatorAdapter?.notifyDataSetChanged()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

}

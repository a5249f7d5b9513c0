/*
 * Shows or hides a top image banner depending on whether the isShow flag is "1". When shown, it
 * sizes the banner and attaches a circle indicator. Each page loads its image from the
 * StringHelper base URL plus the item's image path. On each page selection, the page's rgb value
 * is passed through ColorFilterHelper and handed to callBack. Any other flag hides frameLayout and
 * leaves the banner untouched.
 */
package com.zenrilix.utils

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.base.utils.ColorFilterHelper
import com.base.utils.StringHelper
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.main.bean.BannerListBean
import com.utils.GlideHelper
import com.utils.HeightHelper
import com.utils.LogHelper
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener

object ZenriLixTopBannerHelper {

    fun setData(
        mActivity: FragmentActivity?,
        bannerView: View?,
        frameLayout: FrameLayout,
        isShow: String,
        list: MutableList<BannerListBean>,
        callBack: (color: String) -> Unit
    ) {
        // This is an exact string match, so values such as "true" or "01" take the hide branch.
        if ("1" == isShow) {
            //设置高度
            HeightHelper.setHeightInLinearLayout(bannerView, 375, 150)
            //设置banner
            val banner =
                bannerView as Banner<BannerListBean, BannerImageAdapter<BannerListBean>>
            // The indicator is created here from mActivity and attached to the banner itself.
            banner.addBannerLifecycleObserver(mActivity)    //添加生命周期观察者
                .setIndicator(CircleIndicator(mActivity))     //设置指示器
            //设置适配器
            banner.setAdapter(object : BannerImageAdapter<BannerListBean>(list) {
                override fun onBindView(
                    holder: BannerImageHolder,
                    data: BannerListBean,
                    position: Int,
                    size: Int
                ) {
                    GlideHelper.loadImage(
                        mActivity,
                        holder.imageView,
                        StringHelper.getTelroZoUrl(mActivity) + data.image
                    )
                    // A tap on an image only logs its position.
                    holder.imageView?.setOnClickListener {
                        LogHelper.i("data===", "===position===$position")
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
                    // list[position] indexes the same list given to the adapter. The caller
                    // therefore gets the color of the page that was just selected.
                    callBack.invoke(ColorFilterHelper.getColorString(list[position].rgb))
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
            // frameLayout is made visible only after the banner is fully configured.
            frameLayout.showViews()
        } else {
            frameLayout.goneViews()
        }
    }

}

/*
 * Turns a MagicIndicator into a tab strip for a ViewPager, with one custom title view per entry in
 * titleDataList built by a CommonNavigator adapter. Each title inflates a layout with two
 * alternative blocks: onSelected shows the selected block and onDeselected shows the normal block.
 * The same callbacks switch text color, size and weight from the passed parameters. Tapping a
 * title moves the ViewPager to that page and then calls callBack with its index.
 */
package com.ixbevan

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.base.bean.CommonTabLayoutTitleBean
import com.utils.LogHelper
import com.belsaren.cn.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 秒杀自适应tab
 * 包含背景颜色 adjustMode自适应方式
 */
fun MagicIndicator.initFlashSaleMagicIndicator(context: Context?,
                                               titleDataList: List<CommonTabLayoutTitleBean>,
                                               viewPager: ViewPager,
                                               normalColor: Int = -1,
                                               selectedColor: Int = -1,
                                               normalTextSize: Float = 13f,
                                               selectedTextSize: Float = 14f,
                                               selectedBold: Boolean = true,
                                               bgColor: Int = -1,
                                               isAdjustMode: Boolean = false,
                                               callBack: (index: Int) -> Unit
): MagicIndicator {
    // Non-positive values, including the default -1, leave the background unchanged; a positive
    // value is read as a color resource id, and context is force-unwrapped only on this path, so a
    // null context with a positive bgColor throws.
    if (bgColor > 0) this.setBackgroundColor(ContextCompat.getColor(context!!, bgColor))
    val commonNavigator = CommonNavigator(context)
    // Adjust mode is on when requested; otherwise it is on only for three or fewer tabs, so 3
    // titles give true and 4 give false.
    commonNavigator.isAdjustMode = if (isAdjustMode) isAdjustMode else titleDataList.size <= 3
    commonNavigator.adapter = object : CommonNavigatorAdapter() {

        override fun getCount(): Int = titleDataList.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val commonPagerTitleView = CommonPagerTitleView(context)
            // A fresh layout is inflated for every index without a parent and is then handed to
            // setContentView.
            val customLayout = LayoutInflater.from(context).inflate(R.layout.layout_flash_sale_magic_indicator_tab_title_1, null)
            val tabRootLayout = customLayout.findViewById(R.id.tabRootLayout) as LinearLayout
            val tabTitleTextView = customLayout.findViewById(R.id.tabTitleTextView) as TextView
            val choiceRootLayout = customLayout.findViewById(R.id.choiceRootLayout) as LinearLayout
            val timeTextView1 = customLayout.findViewById(R.id.timeTextView1) as TextView
            val normalRootLayout = customLayout.findViewById(R.id.normalRootLayout) as LinearLayout
            val timeTextView2 = customLayout.findViewById(R.id.timeTextView2) as TextView
            // With more than five tabs, each title gets 10dp of horizontal padding on both sides,
            // converted to pixels for the screen density.
            if (titleDataList.size > 5) tabRootLayout.setPadding(UIUtil.dip2px(context, 10.0), 0, UIUtil.dip2px(context, 10.0), 0)
            tabTitleTextView.text = titleDataList[index].titleName
            commonPagerTitleView.setContentView(customLayout)
            commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onSelected(index: Int, totalCount: Int) {
                    // selectedColor, when a positive id is given, is resolved as a color resource
                    // id through the context on every selection.
                    if (selectedColor > 0) tabTitleTextView.setTextColor(ContextCompat.getColor(context, selectedColor))
                    if (selectedBold) tabTitleTextView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tabTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize)
                    // The selected block shows the title through timeTextView1 and the normal
                    // block through timeTextView2; each callback shows one block and hides the
                    // other.
                    timeTextView1.text = titleDataList[index].titleName
                    choiceRootLayout.showViews()
                    normalRootLayout.goneViews()
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    if (normalColor > 0) tabTitleTextView.setTextColor(ContextCompat.getColor(context, normalColor))
                    // Bold is reset here only when selectedBold is set, so with it false the
                    // layout's typeface is never changed.
                    if (selectedBold) tabTitleTextView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tabTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize)
                    timeTextView2.text = titleDataList[index].titleName
                    normalRootLayout.showViews()
                    choiceRootLayout.goneViews()
                }

                // Scroll progress is ignored; styling changes only in the select and deselect
                // callbacks.
                override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                }

                override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                }
            }
            commonPagerTitleView.setOnClickListener {
                LogHelper.i("initFlashSaleMagicIndicator===", "===setOnClickListener===index===${index}")
                // The page is switched before callBack runs, so the callback runs with the
                // ViewPager already on the tapped index.
                viewPager.currentItem = index
                callBack(index)
            }
            return commonPagerTitleView
        }

        // Returning null means no indicator is drawn under the titles.
        override fun getIndicator(context: Context): IPagerIndicator? = null

    }
    this.navigator = commonNavigator
    return this;
}

/*
 * Builds MagicIndicator tab strips on a CommonNavigator. Each init function installs an adapter
 * whose count is the list size, whose title views are built per index, and whose indicator is
 * either a line or null. It then sets that navigator on the receiver and returns the receiver for
 * chaining. A title click moves the ViewPager and then calls the caller's callback with the index.
 * Tab styling changes only in onSelected and onDeselected, which the library calls as the
 * indicator's page position changes; bindViewPager feeds ViewPager page events to the indicator.
 */
package com.ixbevan

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.Dimension
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.base.bean.CommonTabLayoutTitleBean
import com.belsaren.library.R

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.DummyPagerTitleView

/**
 * MagicIndicator指示器 下划线
 * @receiver MagicIndicator
 * @param context Context
 * @param titleDataList List<CommonTabLayoutTitleBean>
 * @param viewPager ViewPager
 * @param normalColor title正常状态颜色
 * @param selectedColor title选中状态颜色
 * @param normalTextSize title正常状态字号
 * @param selectedTextSize title选中状态字号
 * @param showLine 是否显示下划线
 * @param callBack 点击标题回调
 * @return MagicIndicator
 */
fun MagicIndicator.initMagicIndicator(
    context: Context?,
    titleDataList: List<CommonTabLayoutTitleBean>,
    viewPager: ViewPager,
    normalColor: Int = R.color.white,
    selectedColor: Int = R.color.white,
    normalTextSize: Float = 13f,
    selectedTextSize: Float = 14f,
    selectedBold: Boolean = true,
    bgColor: Int = Color.WHITE,
    lineHeight: Double = 2.0,
    lineWidth: Double = 12.0,
    roundRadius: Double = 3.0,
    lineColor: Int = R.color.white,
    showLine: Boolean = true,
    isAdjustMode: Boolean = false,
    callBack: (index: Int) -> Unit
): MagicIndicator {
    // Only a positive value is treated as a color resource id and resolved, and the context must
    // then be non-null. The default Color.WHITE is -1 as an Int, so by default no background is
    // set here.
    if (bgColor > 0) {
        this.setBackgroundColor(ContextCompat.getColor(context!!, bgColor))
    }
    val commonNavigator = CommonNavigator(context)
    // An explicit true always wins. With false, five or fewer titles still turn adjust mode on: 4
    // titles gives true and 7 titles gives false.
    commonNavigator.isAdjustMode =
        if (isAdjustMode) isAdjustMode else titleDataList.size <= 5
    commonNavigator.adapter = object : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return titleDataList.size
        }

        // Called per index to build that tab. It inflates the tab layout without a parent, fills
        // the text from the matching bean's titleName, and wires styling and clicks to this one
        // view.
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val commonPagerTitleView = CommonPagerTitleView(context)
            // 加载标题视图的布局
            val customLayout =
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_magic_indicator_tab_title, null)
            // The casts expect tabRootLayout to be a LinearLayout and tabTitleTextView to be a
            // TextView; any other type throws ClassCastException when the tab is built.
            val tabRootLayout = customLayout.findViewById<View>(R.id.tabRootLayout) as LinearLayout
            val tabTitleTextView = customLayout
                .findViewById<View>(R.id.tabTitleTextView) as TextView
            // Above five titles, adjust mode is off unless forced, so each tab gets 10dp on both
            // sides; with five or fewer, the layout's own padding is kept.
            if (titleDataList.size > 5) {
                tabRootLayout.setPadding(
                    UIUtil.dip2px(
                        context, 10.0
                    ), 0, UIUtil.dip2px(
                        context, 10.0
                    ), 0
                )
            }
            tabTitleTextView.text = titleDataList[index].titleName
            commonPagerTitleView.contentView = customLayout
            // The listener closes over this tab's tabTitleTextView, so each tab restyles only
            // itself when reported as selected or deselected.
            commonPagerTitleView.onPagerTitleChangeListener =
                object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    // selectedColor is a color resource id resolved here. Bold uses the paint's
                    // fake-bold flag, and the textSize property is in scaled pixels, so 14f means
                    // 14sp.
                    override fun onSelected(index: Int, totalCount: Int) {
                        tabTitleTextView.setTextColor(
                            ContextCompat.getColor(context, selectedColor)
                        )
                        tabTitleTextView.paint.isFakeBoldText = selectedBold
                        tabTitleTextView.textSize = selectedTextSize
                    }

                    // Deselecting always clears fake bold, whatever selectedBold was, and restores
                    // normalColor and normalTextSize.
                    override fun onDeselected(index: Int, totalCount: Int) {
                        tabTitleTextView.setTextColor(
                            ContextCompat.getColor(context, normalColor)
                        )
                        tabTitleTextView.paint.isFakeBoldText = false
                        tabTitleTextView.textSize = normalTextSize
                    }

                    // onEnter and onLeave are empty, so color and size switch at once on selection
                    // rather than blending during a swipe.
                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {
                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {
                    }
                }
            // The page is set first, then callBack receives the same index. The indicator itself
            // moves only through page-change events, such as those bindViewPager forwards.
            commonPagerTitleView.setOnClickListener {
                viewPager.currentItem = index
                callBack(index)
            }
            return commonPagerTitleView
        }

        // With showLine false this returns null, and no line is drawn under the titles.
        override fun getIndicator(context: Context): IPagerIndicator? {
            if (showLine) {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth. The dp sizes become pixels,
                // so lineWidth 12.0 on a density-3 screen gives 36px.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, lineHeight).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, lineWidth).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, roundRadius).toFloat()
                // The start end accelerates and the end one decelerates with factor 2.0, which
                // shapes how the line's two ends move between tabs.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ContextCompat.getColor(context, lineColor))
                return indicator
            }
            return null
        }
    }
    // Assigning the navigator attaches the adapter to this indicator; the receiver is returned so
    // calls can be chained.
    this.navigator = commonNavigator
    return this
}

/**
 * 绑定切换页面已有ViewPager
 */
fun MagicIndicator?.bindViewPager(viewPager: ViewPager?, callBack: (Int) -> Unit) {
    // With a null viewPager nothing is registered. With a null receiver the listener is still
    // added, so callBack still fires on each selected page. Each call adds another listener.
    viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // Forwarding the offsets lets the indicator follow a swipe as it happens, not only
            // when it ends.
            this@bindViewPager?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            // The indicator is told first, then callBack receives the selected position.
            this@bindViewPager?.onPageSelected(position)
            callBack(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            this@bindViewPager?.onPageScrollStateChanged(state)
        }
    })
}

/**
 * MagicIndicator指示器 无title
 * @receiver MagicIndicator
 * @param context Context
 * @param titleDataList List<String>
 * @param lineHeight Double
 * @param lineWidth Double
 * @param bgColor Int
 * @param lineColor Int
 */
fun MagicIndicator.initMagicIndicatorNoTab(
    context: Context?,
    titleDataList: List<String>,
    lineHeight: Double = 2.0,
    lineWidth: Double = 12.0,
    bgColor: Int = Color.WHITE,
    lineColor: Int = R.color.white
): MagicIndicator {
    // The same background rule applies here: the default Color.WHITE (-1) is not positive, so it
    // leaves the background untouched.
    if (bgColor > 0) {
        this.setBackgroundColor(ContextCompat.getColor(context!!, bgColor))
    }
    val commonNavigator = CommonNavigator(context)
    // The list supplies only a count. Adjust mode is on for five or fewer entries and cannot be
    // forced.
    commonNavigator.isAdjustMode = titleDataList.size <= 5
    commonNavigator.adapter = object : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return titleDataList.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            // Each entry gets a DummyPagerTitleView, so the strip has one slot per entry but shows
            // no title text.
            return DummyPagerTitleView(context)
        }

        // The line is always returned. Its dp sizes are converted to pixels and lineColor is read
        // as a color resource id; mode, radius and interpolators keep LinePagerIndicator's
        // defaults.
        override fun getIndicator(context: Context): IPagerIndicator? {
            val indicator = LinePagerIndicator(context)
            indicator.lineHeight = UIUtil.dip2px(context, lineHeight).toFloat()
            indicator.lineWidth = UIUtil.dip2px(context, lineWidth).toFloat()
            indicator.setColors(ContextCompat.getColor(context, lineColor))
            return indicator
        }
    }
    this.navigator = commonNavigator
    return this
}

/**
 * MagicIndicator指示器 两种样式
 * [tabType]1选中后显示背景，其他值选中后出现底部横线
 */
fun MagicIndicator.initMagicIndicatorTwo(
    context: Context?,
    titleDataList: List<CommonTabLayoutTitleBean>,
    viewPager: ViewPager,
    @ColorRes normalColor: Int = R.color.white,
    @ColorRes selectedColor: Int = R.color.white,
    @ColorRes bgColor: Int = Color.WHITE,
    isAdjustMode: Boolean = false,
    backgroundResource: Int = -1,
    lineBackgroundResource: Int = -1,
    tabType: Int = 1,
    callBack: (index: Int) -> Unit
): MagicIndicator {
    if (bgColor > 0) {
        this.setBackgroundColor(ContextCompat.getColor(context!!, bgColor))
    }
    val commonNavigator = CommonNavigator(context)
    // Here the title count has no effect; adjust mode is exactly the flag passed in.
    commonNavigator.isAdjustMode = isAdjustMode
    commonNavigator.adapter = object : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return titleDataList.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val commonPagerTitleView = CommonPagerTitleView(context)
            // 加载标题视图的布局
            val customLayout =
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_magic_indicator_tab_title, null)
            val tabTitleTextView = customLayout
                .findViewById<View>(R.id.tabTitleTextView) as TextView
            // lineView is looked up in both styles but is shown or hidden only when tabType is not
            // 1.
            val lineView = customLayout.findViewById<View>(R.id.lineView)
            // For tabType 1, the text gets a WRAP_CONTENT box with 6dp side margins and 6dp by 2dp
            // padding, so a selected background sits around the text. These params replace the
            // inflated ones.
            if (1 == tabType) {
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(
                    UIUtil.dip2px(
                        context, 6.0
                    ), 0, UIUtil.dip2px(
                        context, 6.0
                    ), 0
                )
                tabTitleTextView.layoutParams = layoutParams
                tabTitleTextView.setPadding(
                    UIUtil.dip2px(
                        context, 6.0
                    ),
                    UIUtil.dip2px(context, 2.0),
                    UIUtil.dip2px(context, 6.0),
                    UIUtil.dip2px(context, 2.0)
                )
            }
            tabTitleTextView.text = titleDataList[index].titleName
            // Text size is fixed at 13sp in both states. Dimension.SP has the value 2, the same as
            // TypedValue.COMPLEX_UNIT_SP.
            tabTitleTextView.setTextSize(Dimension.SP, 13f)
            commonPagerTitleView.contentView = customLayout
            commonPagerTitleView.onPagerTitleChangeListener =
                object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        tabTitleTextView.setTextColor(
                            ContextCompat.getColor(context, selectedColor)
                        )
                        // In style 1, a backgroundResource of -1 means no background is applied.
                        // In the other style, the line view is shown instead.
                        if (1 == tabType) {
                            if (-1 != backgroundResource) {
                                tabTitleTextView.setBackgroundResource(backgroundResource)
                            }
                        } else {
                            lineView.visibility = View.VISIBLE
                        }
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        tabTitleTextView.setTextColor(
                            ContextCompat.getColor(
                                context, normalColor
                            )
                        )
                        if (1 == tabType) {
                            // Resource 0 removes the background. This runs only when a background
                            // was configured, mirroring onSelected.
                            if (-1 != backgroundResource) {
                                tabTitleTextView.setBackgroundResource(0)
                            }
                        } else {
                            // INVISIBLE rather than GONE keeps the line's space, so tab height
                            // does not change as the selection moves.
                            lineView.visibility = View.INVISIBLE
                        }
                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {
                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {
                    }
                }
            commonPagerTitleView.setOnClickListener {
                viewPager.currentItem = index
                callBack(index)
            }
            return commonPagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator? {
            // There is no strip-wide indicator; selection shows only inside each title view.
            return null
        }
    }
    this.navigator = commonNavigator
    return this
}


/**
 * MagicIndicator指示器 不显示标题，选中后出现底部横线
 */
fun MagicIndicator.initMagicIndicatorThree(
    context: Context?,
    titleDataList: List<CommonTabLayoutTitleBean>,
    viewPager: ViewPager,
    @ColorRes normalColor: Int = Color.WHITE,
    @ColorRes selectedColor: Int = Color.WHITE,
    @ColorRes bgColor: Int = Color.WHITE,
    isAdjustMode: Boolean = false,
    backgroundResource: Int = -1,
    lineBackgroundResource: Int = -1,
    tabType: Int = 1,
    callBack: (index: Int) -> Unit
): MagicIndicator {
    // Unlike the other builders, this one does not touch the receiver's background. Each tab
    // inflates layout_magic_indicator_three, and only its lineView marks selection.
    val commonNavigator = CommonNavigator(context)
    commonNavigator.isAdjustMode = isAdjustMode
    commonNavigator.adapter = object : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return titleDataList.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val commonPagerTitleView = CommonPagerTitleView(context)
            // 加载标题视图的布局
            val customLayout =
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_magic_indicator_three, null)
            val lineView = customLayout.findViewById<View>(R.id.lineView)
            if (1 == tabType) {
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(
                    UIUtil.dip2px(
                        context, 6.0
                    ), 0, UIUtil.dip2px(
                        context, 6.0
                    ), 0
                )
            }
            commonPagerTitleView.contentView = customLayout
            commonPagerTitleView.onPagerTitleChangeListener =
                object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    // The selected tab shows its line, and deselected tabs hide it with INVISIBLE,
                    // which keeps its space.
                    override fun onSelected(index: Int, totalCount: Int) {
                        lineView.visibility = View.VISIBLE
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        lineView.visibility = View.INVISIBLE

                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {
                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {
                    }
                }
            // As in the other builders, the page changes first and then callBack receives the
            // index.
            commonPagerTitleView.setOnClickListener {
                viewPager.currentItem = index
                callBack(index)
            }
            return commonPagerTitleView
        }

        // No strip-wide indicator is drawn, so the per-tab lineView is the only selection mark.
        override fun getIndicator(context: Context): IPagerIndicator? {
            return null
        }
    }
    this.navigator = commonNavigator
    return this
}

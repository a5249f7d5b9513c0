// Stand-in for QMUI's QMUITabSegment (library not served in this API): one text tab per page title of the bound
// ViewPager's adapter; a tap selects the page and a page change selects the tab. Mode 0 scrolls, mode 1 gives the tabs
// equal widths. The indicator is a line under the selected tab, as wide as its text when setIndicatorWidthAdjustContent.
package com.qmuiteam.qmui.widget

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

class QMUITabSegment @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {
    private var mode = 0
    private var hasIndicator = false
    private var indicatorAdjustContent = false
    private var normalColor = Color.GRAY
    private var selectedColor = Color.BLACK
    private var selectedIndex = 0
    private var viewPager: ViewPager? = null
    private val indicatorPaint = Paint()
    private val tabs = object : LinearLayout(context) {
        override fun dispatchDraw(canvas: Canvas) {
            super.dispatchDraw(canvas)
            val tab = getChildAt(selectedIndex) as TextView? ?: return
            if (!hasIndicator) return
            val textWidth = tab.paint.measureText(tab.text.toString())
            val left = if (indicatorAdjustContent) tab.left + (tab.width - textWidth) / 2 else tab.left.toFloat()
            val right = if (indicatorAdjustContent) left + textWidth else tab.right.toFloat()
            indicatorPaint.color = selectedColor
            canvas.drawRect(left, height - 2 * resources.displayMetrics.density, right, height.toFloat(), indicatorPaint)
        }
    }
    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            selectTab(position)
        }
    }
    private val adapterObserver = object : DataSetObserver() {
        override fun onChanged() {
            fillTabs()
        }
    }

    init {
        isHorizontalScrollBarEnabled = false
        addView(tabs, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setMode(mode: Int) {
        this.mode = mode
        isFillViewport = mode == 1
        fillTabs()
    }

    fun setHasIndicator(hasIndicator: Boolean) {
        this.hasIndicator = hasIndicator
        tabs.invalidate()
    }

    fun setIndicatorWidthAdjustContent(adjustContent: Boolean) {
        indicatorAdjustContent = adjustContent
        tabs.invalidate()
    }

    fun setDefaultNormalColor(color: Int) {
        normalColor = color
        selectTab(selectedIndex)
    }

    fun setDefaultSelectedColor(color: Int) {
        selectedColor = color
        selectTab(selectedIndex)
    }

    fun reset() {
        tabs.removeAllViews()
        selectedIndex = 0
    }

    fun setupWithViewPager(viewPager: ViewPager?) {
        this.viewPager?.removeOnPageChangeListener(pageListener)
        this.viewPager?.adapter?.unregisterDataSetObserver(adapterObserver)
        this.viewPager = viewPager
        viewPager?.addOnPageChangeListener(pageListener)
        viewPager?.adapter?.registerDataSetObserver(adapterObserver)
        selectedIndex = viewPager?.currentItem ?: 0
        fillTabs()
    }

    private fun fillTabs() {
        val adapter = viewPager?.adapter ?: return
        tabs.removeAllViews()
        for (i in 0 until adapter.count) {
            val tab = TextView(context)
            tab.text = adapter.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            val padding = (16 * resources.displayMetrics.density).toInt()
            tab.setPadding(padding, 0, padding, 0)
            tab.setOnClickListener { viewPager?.currentItem = i }
            tabs.addView(
                tab, if (mode == 1) LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                else LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        selectTab(viewPager?.currentItem ?: 0)
    }

    private fun selectTab(index: Int) {
        selectedIndex = index
        for (i in 0 until tabs.childCount) {
            (tabs.getChildAt(i) as TextView).setTextColor(if (i == index) selectedColor else normalColor)
        }
        tabs.invalidate()
    }
}

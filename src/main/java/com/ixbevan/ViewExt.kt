/*
 * Null-tolerant helpers for common view setup. They cover visibility toggles, background alpha,
 * strike-through text and a colored HTML span. They also set up RecyclerView layout and spacing,
 * ViewPager wiring, and SmartRefreshLayout refresh and load-more. Several extensions have
 * plain-function twins for Java callers. Where both would compile to the same static signature,
 * @JvmName gives one of them another JVM name. The helpers share no state.
 */
package com.ixbevan

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleBoundaryDecider

/**
 * 显示
 */
fun showViews(vararg views: View?) {
    for (view in views) {
        view?.visibility = View.VISIBLE
    }
}

fun View?.showViews() {
    this?.visibility = View.VISIBLE
}

/**
 * This extension and vararg showViews would both compile to a static method taking View[], hence
 * the separate JVM name.
 */
@JvmName("showViewArray")
fun Array<out View?>.showViews() {
    showViews(*this)
}

/**
 * 隐藏(不占位)
 */
fun goneViews(vararg views: View?) {
    for (view in views) {
        view?.visibility = View.GONE
    }
}

fun View?.goneViews() {
    this?.visibility = View.GONE
}

@JvmName("goneViewArray")
fun Array<out View?>.goneViews() {
    goneViews(*this)
}

/**
 * 隐藏(占位)
 */
fun inVisibleViews(vararg views: View?) {
    for (view in views) {
        view?.visibility = View.INVISIBLE
    }
}

fun View?.inVisibleViews() {
    this?.visibility = View.INVISIBLE
}

/**
 * 背景透明度 0-255
 */
fun View?.setViewAlpha(alpha: Int) {
    // mutate() gives this view its own drawable state, so the alpha does not spill onto other
    // views sharing the same background. A null background means no change.
    this?.background?.mutate()?.alpha = alpha
}

@JvmName("setViewAlphaOf")
fun setViewAlpha(view: View?, alpha: Int) {
    view.setViewAlpha(alpha)
}

/**
 * 原价划线
 */
fun TextView?.setUnderLine() {
    // Replaces all paint flags with strike-through and anti-alias, which draws a line through the
    // text and clears any flags set before.
    this?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
}

@JvmName("setUnderLineOf")
fun setUnderLine(textView: TextView?) {
    textView.setUnderLine()
}

/**
 * normal 后接 color 色的 highlighted
 */
fun getHtmlString(color: String, normal: String, highlighted: String): Spanned {
    // Both texts are parsed as HTML. With color "#FF0000", normal "Price " and highlighted "9.9",
    // "Price " renders plain and "9.9" renders in that color.
    return HtmlCompat.fromHtml(
        "$normal<font color=\"$color\">$highlighted</font>",
        HtmlCompat.FROM_HTML_MODE_LEGACY
    )
}

/**
 * 列表: horizontal = 1 排成一行横向滚动, 否则竖向; spanCount > 1 为网格;
 * dividerHeight 为条目间距(px); orientation 可直接给 RecyclerView.VERTICAL / HORIZONTAL.
 */
fun RecyclerView.initRecyclerView(
    context: Context?,
    horizontal: Int = 0,
    spanCount: Int = 1,
    dividerHeight: Int = 0,
    reverseLayout: Boolean = false,
    orientation: Int = if (horizontal == 1) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL
): RecyclerView {
    layoutManager = if (spanCount > 1) {
        // In a grid, orientation sets the scroll direction, so spanCount 3 with HORIZONTAL gives
        // three rows.
        GridLayoutManager(context, spanCount, orientation, reverseLayout)
    } else {
        LinearLayoutManager(context, orientation, reverseLayout)
    }
    if (dividerHeight > 0) {
        // Each call adds another decoration, so calling twice doubles the spacing.
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (orientation == RecyclerView.HORIZONTAL) {
                    // Every item, the last one too, gets the gap after it: on the right when
                    // horizontal, below when vertical.
                    outRect.right = dividerHeight
                } else {
                    outRect.bottom = dividerHeight
                }
            }
        })
    }
    return this
}

fun ViewPager.initMyViewPager(adapter: PagerAdapter?, currentItem: Int = 0) {
    // Adapter first, because ViewPager ignores a current item while it has no adapter or no pages.
    this.adapter = adapter
    this.currentItem = currentItem
}

@JvmName("initMyViewPagerOf")
fun initMyViewPager(viewPager: ViewPager?, adapter: PagerAdapter?, currentItem: Int = 0) {
    viewPager?.initMyViewPager(adapter, currentItem)
}

/**
 * 下拉刷新/上拉加载, 设置完即自动刷新一次(首屏数据由 onRefresh 加载), autoRefresh = false 时不自动刷新.
 * disableContentWhenRefresh / disableContentWhenLoading: 刷新/加载时列表不可操作.
 * enableLoadMore = false 关闭上拉加载; hasDropDownRefresh / isEnableRefresh = false 关闭下拉手势(autoRefresh 仍可刷新).
 * onRefreshListener / refreshListener / refresh 与 onRefresh 同义,
 * onLoadMoreListener / loadMoreListener 与 onLoadMore 同义.
 */
fun SmartRefreshLayout.initSmartRefreshLayout(
    disableContentWhenRefresh: Boolean? = false,
    disableContentWhenLoading: Boolean? = false,
    onRefresh: ((RefreshLayout) -> Unit)? = null,
    onLoadMore: ((RefreshLayout) -> Unit)? = null,
    onRefreshListener: ((RefreshLayout) -> Unit)? = null,
    refreshListener: ((RefreshLayout) -> Unit)? = null,
    refresh: ((RefreshLayout) -> Unit)? = null,
    onLoadMoreListener: ((RefreshLayout) -> Unit)? = null,
    enableLoadMore: Boolean = true,
    hasDropDownRefresh: Boolean = true,
    isEnableRefresh: Boolean = true,
    autoRefresh: Boolean = true,
    loadMoreListener: ((RefreshLayout) -> Unit)? = null
) {
    // The first non-null alias wins, checked in this order.
    val refreshFun = onRefresh ?: onRefreshListener ?: refreshListener ?: refresh
    val loadMoreFun = onLoadMore ?: onLoadMoreListener ?: loadMoreListener
    // A null flag counts as false.
    setDisableContentWhenRefresh(disableContentWhenRefresh == true)
    setDisableContentWhenLoading(disableContentWhenLoading == true)
    // Refresh is on whenever a refresh function is given, whatever the gesture flags say.
    setEnableRefresh(refreshFun != null)
    setEnableLoadMore(enableLoadMore && loadMoreFun != null)
    if (!hasDropDownRefresh || !isEnableRefresh) {
        setScrollBoundaryDecider(object : SimpleBoundaryDecider() {
            override fun canRefresh(content: View) = false
        })
    }
    setOnRefreshListener { refreshFun?.invoke(it) }
    setOnLoadMoreListener { loadMoreFun?.invoke(it) }
    // Runs last, after the listeners are attached, so the first refresh reaches refreshFun.
    if (autoRefresh) autoRefresh()
}

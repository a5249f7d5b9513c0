/*
 * Pager adapter over views that are already built. A null list gives zero pages, and each page's
 * view is its own key, matched by identity.
 */
package com.telrozo.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * ViewPager 适配器：每页一个已建好的 View(分页的 GridView 等)
 */
class TelroZoViewPagerAdapter(private val viewList: List<View>?) : PagerAdapter() {

    override fun getCount(): Int {
        return viewList?.size ?: 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = viewList!![position]
        // The view is added as it is, so it must not already have a parent; destroyItem removes it
        // so it can be added again.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}

/*
 * Splits a commodity list into ViewPager pages. Each page is a GridView inflated from a layout and
 * given three columns. Its adapter receives the whole list together with the page index and the
 * page size. The finished grids are handed to a view-pager adapter. An empty list builds no pages,
 * and the pager gets an adapter with nothing in it.
 */
package com.calnolia.utils

import android.view.LayoutInflater
import android.view.View
import android.widget.GridView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.calnolia.adapter.CalnoLiaCommodityItemAdapter
import com.calnolia.bean.SuperCouponCommodityListBean
import com.telrozo.adapter.TelroZoViewPagerAdapter
import com.belsaren.cn.R
import kotlin.math.ceil

object CalnoLiaCommodityItemHelper {

    /**
     * 商品栏目分页：每页一个三列 GridView，每页 3 个商品
     */
    fun initList(
        activity: FragmentActivity?,
        viewPager: ViewPager?,
        list: List<SuperCouponCommodityListBean>,
    ) {
        val pageSize = 3
        // Rounds up, so 7 items give ceil(2.33) = 3 pages, 6 items give 2, and 0 items give none.
        val pageCount = ceil(list.size * 1.0 / pageSize).toInt()
        val viewPagerViews = ArrayList<View>()
        for (i in 0 until pageCount) {
            // Inflated against viewPager with attachToRoot false, so it is not added to the pager
            // here.
            val gridView = LayoutInflater.from(activity)
                .inflate(R.layout.item_tao_shop_all_grid_view, viewPager, false) as GridView
            gridView.numColumns = pageSize
            gridView.adapter = CalnoLiaCommodityItemAdapter(activity, list, i, pageSize)
            viewPagerViews.add(gridView)
        }
        viewPager?.adapter = TelroZoViewPagerAdapter(viewPagerViews)
    }
}

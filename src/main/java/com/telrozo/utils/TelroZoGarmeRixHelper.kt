/*
 * Shows or hides a goods section and pages its items, two per page, into a ViewPager of two-column
 * grids with a RecyclerView page indicator. setView builds the grids, an indicator list whose
 * first entry is checked, and a page listener that moves the check as pages change. The listener
 * and the indicator adapter share that one list, so a selection flows from the ViewPager through
 * the list to the RecyclerView.
 */
package com.telrozo.utils

import android.content.Context
import android.view.LayoutInflater
import android.widget.GridView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.showViews
import com.garmerix.bean.GarmeRixCommodityListBean
import com.telrozo.adapter.TelroZoIndicatorAdapter
import com.telrozo.adapter.TelroZoGarmeRixAdapter
import com.telrozo.adapter.TelroZoViewPagerAdapter
import com.telrozo.bean.IndicatorBean
import com.belsaren.cn.R
import kotlin.jvm.internal.Ref
import kotlin.math.ceil

object TelroZoGarmeRixHelper {


    fun isShow(
        layoutGarmeRix: LinearLayout?,
        isShow: String,
        callBack: () -> Unit
    ) {
        // Only the exact string "1" shows the layout, and the callback runs only in that case;
        // hiding never invokes it.
        if (isShow == "1") {
            layoutGarmeRix.showViews()
            callBack()
        } else {
            layoutGarmeRix.goneViews()
        }
    }

    fun setView(
        context: Context?,
        viewPager: ViewPager?,
        magicIndicator: RecyclerView?,
        list: ArrayList<GarmeRixCommodityListBean>
    ) {

        // An empty list changes nothing, so the ViewPager, indicator and listener keep whatever an
        // earlier call set.
        if (list.isNotEmpty()) {
            val indicatorList1 = arrayListOf<IndicatorBean>()
            val gridInflater = LayoutInflater.from(context)
            // Two items per page, rounded up: 5 items give 2.5, so 3 pages.
            val pageCount = ceil((list.size * 1.0 / 2)).toInt()  //根据数据计算页码
            val viewPagerViews = ArrayList<GridView>()

            for (i in 0 until pageCount) {
                val gridView1 =
                    gridInflater!!.inflate(R.layout.item_tao_shop_all_grid_view, viewPager, false) as GridView
                gridView1.numColumns = 2
                // Each page's adapter gets the full list, its page index i and the same 2 used for
                // the page count; context must be non-null here or !! throws.
                val adapter = TelroZoGarmeRixAdapter(
                    context!!,
                    list,
                    i,
                    2
                )

                gridView1.adapter = adapter
                viewPagerViews.add(gridView1)
            }
            viewPager?.adapter = TelroZoViewPagerAdapter(viewPagerViews)
            indicatorList1.clear()
            for (i in 0 until pageCount) {
                // Only the first page starts checked: 3 pages give [true, false, false].
                indicatorList1.add(IndicatorBean((i == 0)))
            }
            var adapter = Ref.ObjectRef<TelroZoIndicatorAdapter?>()
            if (indicatorList1.isNotEmpty()) {
                magicIndicator?.initRecyclerView(context, 1)
                adapter.element = TelroZoIndicatorAdapter(indicatorList1)
                magicIndicator?.adapter = adapter.element
                adapter.element?.notifyDataSetChanged()
            }
            // Each call replaces the previous listener with one bound to this call's indicator list.
            viewPager?.clearOnPageChangeListeners()
            val pageListener = object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Exactly one entry ends up checked: selecting page 2 of 3 gives [false,
                    // false, true].
                    for (i in 0..(indicatorList1.size - 1)) {
                        indicatorList1[i].isChecked = i == position
                    }
                    adapter.element?.notifyDataSetChanged()
                }
            }
            viewPager?.addOnPageChangeListener(pageListener)
            // A single page gets no indicator, so it is hidden.
            if (pageCount > 1) {
                magicIndicator.showViews()
            } else {
                magicIndicator.goneViews()
            }
        }
    }

}

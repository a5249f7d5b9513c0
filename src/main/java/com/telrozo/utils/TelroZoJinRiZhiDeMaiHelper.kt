/*
 * Shows or hides the daily picks section and pages its items into a ViewPager of single-column
 * grids with a RecyclerView page indicator. isShow also writes a random shopper count into a
 * rolling text view and reports the outcome through its callback. setView builds one grid per two
 * items, an indicator list with the first entry checked, and a page listener. That listener and
 * the indicator adapter share the same list, so changing the page updates which indicator entry is
 * checked.
 */
package com.telrozo.utils

import android.content.Context
import android.view.LayoutInflater
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.showViews
import com.telrozo.adapter.TelroZoIndicatorAdapter
import com.telrozo.adapter.TelroZoJinRiZhiDeMaiAdapter
import com.telrozo.adapter.TelroZoViewPagerAdapter
import com.telrozo.bean.IndicatorBean
import com.telrozo.bean.JinRIZhiDeMaiListBean
import com.belsaren.cn.R
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.random.Random

object TelroZoJinRiZhiDeMaiHelper {
    /**
     * @param isShow "1"显示，其他隐藏
     * @param callBack 回调是否显示
     */
    fun isShow(
        linearLayoutDanPin: LinearLayout?,
        rollView: TextView?,
        isShow: String,
        callBack: (isShowCallBack: Boolean) -> Unit,
    ) {
        // Only the exact string "1" shows the section; the callback gets true or false, so it runs
        // on both paths.
        if (isShow == "1") {
            // nextInt(8001) yields 0..8000, so the count shown is a random number from 2000 to
            // 10000, drawn again on every call.
            rollView?.text = "${Random.nextInt(8001) + 2000}人正在疯抢"
            linearLayoutDanPin.showViews()
            callBack(true)
        } else {
            linearLayoutDanPin.goneViews()
            callBack(false)
        }
    }

    /**
     * 处理今日值得买的分页和指示器
     */
    fun setView(
        context: Context?,
        viewPager: ViewPager?,
        magicIndicator: RecyclerView?,
        list: MutableList<JinRIZhiDeMaiListBean>,
    ) {
        // With an empty list nothing is touched, and the ViewPager, indicator and listener keep
        // the state from an earlier call.
        if (list.isNotEmpty()) {
            val indicatorList1 = arrayListOf<IndicatorBean>()
            val gridInflater = LayoutInflater.from(context)
            // Two items per page, rounded up: 3 items give 1.5, so 2 pages.
            val pageCount = ceil((list.size * 1.0 / 2)).toInt()  //根据数据计算页码
            val viewPagerViews =
                ArrayList<GridView>()

            for (i in 0 until pageCount) {
                val gridView1 =
                    gridInflater!!.inflate(R.layout.item_tao_shop_all_grid_view, viewPager, false) as GridView
                // The grid has one column, while the adapter still gets the full list, page index
                // i and the same 2 used for the page count; a null context makes !! throw.
                gridView1.numColumns = 1
                val adapter = TelroZoJinRiZhiDeMaiAdapter(context!!, list, i, 2)
                gridView1.adapter = adapter
                viewPagerViews.add(gridView1)

            }
            viewPager?.adapter = TelroZoViewPagerAdapter(viewPagerViews)
            indicatorList1.clear()
            for (i in 0 until pageCount) {
                // The first page starts checked: 2 pages give [true, false].
                indicatorList1.add(IndicatorBean((i == 0)))
            }
            var adapter = Ref.ObjectRef<TelroZoIndicatorAdapter?>()
            if (indicatorList1.isNotEmpty()) {
                magicIndicator?.initRecyclerView(context, 1)
                adapter.element = TelroZoIndicatorAdapter(indicatorList1)
                magicIndicator?.adapter = adapter.element
                adapter.element?.notifyDataSetChanged()
            }
            // Each call replaces the listener it added before, and the new one updates this indicator list.
            viewPager?.clearOnPageChangeListeners()
            val pageListener = object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Exactly one entry is left checked: selecting page 1 of 2 gives [false,
                    // true].
                    for (i in 0..(indicatorList1.size - 1)) {
                        indicatorList1[i].isChecked = (i == position)
                    }
                    adapter.element?.notifyDataSetChanged()
                }
            }
            viewPager?.addOnPageChangeListener(pageListener)
            // With only one page the indicator is hidden, since there is nothing to switch to.
            if (pageCount > 1) {
                magicIndicator.showViews()
            } else {
                magicIndicator.goneViews()
            }
        }
    }

}

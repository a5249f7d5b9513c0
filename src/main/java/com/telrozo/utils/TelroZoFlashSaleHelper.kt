/*
 * Sets up a screen's flash-sale section: a show/hide switch, a horizontal strip of time-slot tabs,
 * and a paged grid of commodities with a dot indicator. setTitle gets today's tabs from
 * TelroZoHelper.getFlashSaleStatusTitle and passes the chosen slot's hourType to the caller, both
 * at setup and on each tap. setView splits the commodity list into pages of three, one GridView
 * each, and a page-change listener keeps the indicator's checked flags in step with the pager.
 */
package com.telrozo.utils

import android.content.Context
import android.view.LayoutInflater
import android.widget.GridView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.base.view.CenterLayoutManager
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.showViews
import com.telrozo.adapter.TelroZoFlashSaleAdapter
import com.telrozo.adapter.TelroZoFlashSaleTitleAdapter
import com.telrozo.adapter.TelroZoIndicatorAdapter
import com.telrozo.adapter.TelroZoViewPagerAdapter
import com.telrozo.bean.IndicatorBean
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.bean.TelroZoFlashSaleTitleBean
import com.belsaren.cn.R

object TelroZoFlashSaleHelper {

    /**
     * Shows the layout and runs the callback only when the flag is exactly "1"; any other value
     * hides it and skips the callback.
     */
    fun isShow(linearLayout: LinearLayout?, isShow: String, callBack: () -> Unit) {
        if ("1" == isShow) {
            linearLayout.showViews()
            callBack.invoke()
        } else {
            linearLayout.goneViews()
        }
    }

    fun setTitle(context: Context?, recyclerView: RecyclerView?, callBack: (Int) -> Unit) {
        // The tabs run in this order: five fixed yesterday slots, five today slots whose status
        // depends on the current hour, then four fixed tomorrow slots.
        val list = ArrayList<TelroZoFlashSaleTitleBean>()
        var position = 0
        list.clear()
        list.add(TelroZoFlashSaleTitleBean("00:00", 1, "昨日已抢"))
        list.add(TelroZoFlashSaleTitleBean("10:00", 2, "昨日已抢"))
        list.add(TelroZoFlashSaleTitleBean("12:00", 3, "昨日已抢"))
        list.add(TelroZoFlashSaleTitleBean("15:00", 4, "昨日已抢"))
        list.add(TelroZoFlashSaleTitleBean("20:00", 5, "昨日已抢"))
        list.add(TelroZoHelper.getFlashSaleStatusTitle(0, 6))
        list.add(TelroZoHelper.getFlashSaleStatusTitle(10, 7))
        list.add(TelroZoHelper.getFlashSaleStatusTitle(12, 8))
        list.add(TelroZoHelper.getFlashSaleStatusTitle(15, 9))
        list.add(TelroZoHelper.getFlashSaleStatusTitle(20, 10))
        list.add(TelroZoFlashSaleTitleBean("00:00", 11, "明日开抢"))
        list.add(TelroZoFlashSaleTitleBean("12:00", 13, "明日开抢"))
        list.add(TelroZoFlashSaleTitleBean("15:00", 14, "明日开抢"))
        list.add(TelroZoFlashSaleTitleBean("20:00", 15, "明日开抢"))


        recyclerView?.layoutManager = CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.isFocusable = false
        val adapter = TelroZoFlashSaleTitleAdapter(list)
        recyclerView?.adapter = adapter
        // After a tap exactly one tab is checked, the strip redraws and that tab's hourType goes
        // to the caller.
        adapter.setOnItemClickListener { _, _, pos ->
            for (l in 0..list.size - 1) {
                list[l].isChecked = l == pos
            }
            adapter.notifyDataSetChanged()
            callBack.invoke(list[pos].hourType)
        }
        // Preselects the first tab whose status is "疯抢中" and reports its hourType before the
        // adapter redraws; if no tab has that status, nothing is checked, the callback is not
        // called and the strip scrolls to position 0.
        for (l in 0..list.size - 1) {
            if ("疯抢中" == list[l].statusTitle) {
                list[l].isChecked = true
                callBack.invoke(list[l].hourType)
                position = l
                break
            }
        }
        recyclerView?.scrollToPosition(position)
        adapter.notifyDataSetChanged()
    }

    fun setView(context: Context?, viewPager: ViewPager?, magicIndicator: RecyclerView?, list: List<TelroZoCommodityListBean>) {
        // With an empty list nothing is touched, so the pager, the indicator and their visibility
        // keep whatever an earlier call set.
        if (!list.isEmpty()) {
            val list1 = ArrayList<IndicatorBean>()
            val inflater = LayoutInflater.from(context)
            // Rounds up so a partial last page still gets a grid, e.g. 7 items give ceil(7 / 3) =
            // 3 pages.
            val page = Math.ceil(list.size * 1.0 / 3).toInt()

            val list2 = ArrayList<GridView>()
            for (index in 0 until page) {
                val nineGridView = inflater.inflate(R.layout.item_tao_shop_all_grid_view, viewPager, false) as GridView
                nineGridView.numColumns = 3
                // Each grid adapter gets the whole list with its page index and a page size of 3;
                // context is force-unwrapped, so a null context throws here.
                val adapter = TelroZoFlashSaleAdapter(context!!, list, index, 3)
                nineGridView.adapter = adapter
                list2.add(nineGridView)
            }

            viewPager?.adapter = TelroZoViewPagerAdapter(list2)
            list1.clear()
            for (l in 0 until page) {
                // One bean per page, with only the first checked.
                list1.add(IndicatorBean(l == 0))
            }

            var mAdapter: TelroZoIndicatorAdapter? = null
            if (!list1.isEmpty()) {
                magicIndicator?.initRecyclerView(context, 1)
                mAdapter = TelroZoIndicatorAdapter(list1)
                magicIndicator?.adapter = mAdapter
                mAdapter.notifyDataSetChanged()
            }
            // Each call replaces the listener that an earlier call added to the same pager.
            viewPager?.clearOnPageChangeListeners()
            val pageListener = object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Moves the single checked flag to the selected page and redraws the indicator.
                override fun onPageSelected(position: Int) {
                    for (l in 0..list1.size - 1) {
                        list1[l].isChecked = l == position
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            }
            viewPager?.addOnPageChangeListener(pageListener)


            // The indicator appears only with two or more pages, e.g. 4 items (2 pages) show it
            // and 3 items (1 page) hide it.
            if (page > 1) {
                magicIndicator.showViews()
            } else {
                magicIndicator.goneViews()
            }
        }
    }
}

/*
 * Builds a paged brand-sale section: one TelroZoBrandSaleFragment per data item in a ViewPager, a
 * MagicIndicator tab strip, and a RecyclerView row of indicator dots. isShow shows the container
 * and runs the callback only when the flag is "1". In setView the dot, title and fragment lists
 * are all built from one copy of the input, so they share indices. The tab strip's page-change
 * listener then checks only the dot at the selected index and refreshes the dot adapter.
 */
package com.telrozo.utils

import android.content.Context
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.ixbevan.bindViewPager
import com.ixbevan.goneViews
import com.ixbevan.initMagicIndicatorTwo
import com.ixbevan.initMyViewPager
import com.ixbevan.initRecyclerView
import com.ixbevan.showViews
import com.telrozo.adapter.TelroZoIndicatorAdapter
import com.telrozo.bean.BrandCommodityListDataBean
import com.telrozo.bean.IndicatorBean
import com.telrozo.fragment.TelroZoBrandSaleFragment
import com.belsaren.cn.R
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * 电商品牌抢卖Helper
 */
object TelroZoBrandSaleHelper {

    /**
     * 是否显示
     */
    fun isShow(linearLayout: LinearLayout?, isShow: String, callBack: () -> Unit) {
        if ("1" == isShow) {
            linearLayout.showViews()
            callBack()
        } else{
            linearLayout.goneViews()
        }

    }

    /**
     * 设置ViewPager及指示器
     */
    public fun setView(
        context: Context?,
        fragmentManager: FragmentManager,
        magicIndicator: MagicIndicator?,
        viewPager: ViewPager?,
        recyclerView: RecyclerView?,
        list: List<BrandCommodityListDataBean>
    ) {

        // Works on a copy of the caller's list from here on.
        val list2 = mutableListOf<BrandCommodityListDataBean>()
        list2.clear()
        list2.addAll(list)


        val list_point = mutableListOf<IndicatorBean>()//指示器
        list_point.clear()
        // Only index 0 starts checked, so three items give the dots true, false, false.
        for (index in 0 until list2.size) {//第一个显示
            list_point.add(
                IndicatorBean(if (index == 0) true else false)
            )
        }

        //RecyclerView
        var adapter: TelroZoIndicatorAdapter? = null

        // For an empty list the RecyclerView is left untouched and adapter stays null, so the
        // refresh in the page listener is skipped.
        if (list_point.isNotEmpty()) {

            recyclerView?.initRecyclerView(context, 1)
            adapter = TelroZoIndicatorAdapter(list_point)
            recyclerView?.adapter = adapter
            adapter.notifyDataSetChanged()
        }


        val list_title = mutableListOf<CommonTabLayoutTitleBean>()//标题
        val list_fragment = mutableListOf<Fragment>()//碎片
        // Titles are blank, one per item, so the pager adapter and tab strip get a count matching
        // the fragments.
        for (index in 0 until list2.size) {
            list_title.add(
                CommonTabLayoutTitleBean().apply {
                    id = ""
                    titleName = ""
                }
            )
        }


        for (index in 0 until list_title.size) {
            list_fragment.add(
                TelroZoBrandSaleFragment.newInstance(list2[index])
            )
        }


        val topicAdapter = CommonTabLayoutAdapter(fragmentManager, list_title, list_fragment)
        viewPager?.initMyViewPager(topicAdapter)

        // viewPager must be non-null here because it is dereferenced with !!.
        magicIndicator?.initMagicIndicatorTwo(
            context, list_title, viewPager!!,
            R.color.black_3,
            R.color.white,
            R.color.white,
            true,
            R.drawable.fillet_bg_main_color
        ) {

        }


        magicIndicator.bindViewPager(viewPager) {


            for (index in 0 until list_title.size) {
                // list_title and list_point have the same size, so each index is valid; with page
                // 2 selected, only dot 2 ends up checked.
                list_point[index].isChecked = (index == it)
            }

            adapter?.notifyDataSetChanged()
        }


        topicAdapter.notifyDataSetChanged()


        // The tab strip is shown only with at least two pages and hidden for one or none.
        if (list_point.size > 1) {
            magicIndicator.showViews()
        } else {
            magicIndicator.goneViews()
        }
    }

}

/*
 * Builds paged category button grids in two ways. initViewPager hands each sublist from
 * ListHelper.divisionList to its own TelroZoOtherBtnFragment in a fragment-backed ViewPager with
 * blank titles. setGridViewPager instead inflates one four-column GridView per eight categories. A
 * current-page counter, shared by every grid and set from the MagicIndicator's pager binding,
 * turns a tapped grid position into an index in the full list, and that index chooses the category
 * used to open the commodity list screen.
 */
package com.telrozo.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.ixbevan.bindViewPager
import com.ixbevan.goneViews
import com.ixbevan.initMagicIndicatorNoTab
import com.ixbevan.initMyViewPager
import com.ixbevan.showViews
import com.telrozo.activity.TelroZoCommodityListActivity
import com.telrozo.adapter.TelroZoViewPagerAdapter
import com.telrozo.adapter.TelroZoOtherBtnGridViewAdapter
import com.telrozo.bean.CategoryBean
import com.telrozo.fragment.TelroZoOtherBtnFragment
import com.utils.ListHelper
import com.utils.LogHelper
import com.belsaren.cn.R
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil

/**
 * 其他按钮宫格数据设置
 */
object TelroZoOtherBtnHelper {


    fun initViewPager(
        fragmentManager: FragmentManager?,
        viewPager: ViewPager?,
        list: List<CategoryBean>,
    ) {
        val titleList = arrayListOf<CommonTabLayoutTitleBean>()
        val fragmentList = arrayListOf<Fragment>()
        // Each sublist returned here becomes one fragment page, and the log records how many there
        // are.
        val getList = ListHelper.divisionList(list, 8)
        LogHelper.i("TelroZoOtherBtnHelper===", "===getList.size===${getList.size}")
        for (i in getList.indices) {
            val commonTabLayoutTitleBean = CommonTabLayoutTitleBean()
            // Titles are left blank but still added one per page, so the adapter gets as many
            // titles as fragments.
            commonTabLayoutTitleBean.id = ""
            commonTabLayoutTitleBean.titleName = ""
            titleList.add(commonTabLayoutTitleBean)
            fragmentList.add(
                TelroZoOtherBtnFragment.newInstance(
                    CategoryBean(childlist = getList[i])
                )
            )
        }
        val adapter = CommonTabLayoutAdapter(
            fragmentManager,
            titleList,
            fragmentList,
        )
        viewPager?.initMyViewPager(adapter)
        adapter.notifyDataSetChanged()
    }

    /**
     * 按钮分类2
     */
    fun setGridViewPager(
        context: Context?,
        viewPager: ViewPager?,
        magicIndicator: MagicIndicator?,
        list: List<CategoryBean>,
    ) {
        // Current page index shared by all grid click listeners; it starts at 0 and changes only
        // through the bindViewPager callback below.
        val curIndex = Ref.IntRef()
        val indicatorList = arrayListOf<String>()
        val gridInflater = LayoutInflater.from(context)
        // Eight buttons per page, rounded up: 17 categories give 2.125, so 3 pages; an empty list
        // gives 0 pages and no grids.
        val pageCount = ceil((list.size * 1.0 / 8)).toInt()  //根据数据计算页码
        val viewPagerViews = ArrayList<GridView>()
        for (i in 0 until pageCount) {
            val gridView1 =
                gridInflater!!.inflate(
                    R.layout.item_btn_group_grid_view,
                    viewPager,
                    false
                ) as GridView

            gridView1.numColumns = 4

            val adapter = TelroZoOtherBtnGridViewAdapter(context, list, i, 8)


            gridView1.adapter = adapter
            viewPagerViews.add(gridView1)
            gridView1.setOnItemClickListener { parent: AdapterView<*>?,
                                               view: View,
                                               position: Int,
                                               id: Long ->
                val itemIndex = curIndex.element * 8 + position
                TelroZoCommodityListActivity.startActivity(
                    context = context,
                    title = list[itemIndex].name,
                    sonCategory = list[itemIndex].params,
                    categoryId = list[itemIndex].p_id
                )
            }
        }
        viewPager?.adapter = TelroZoViewPagerAdapter(viewPagerViews)
        // Page-number strings "0", "1", ... are added only with two or more pages, so the
        // indicator setup below runs only then.
        if (pageCount > 1) {
            indicatorList.clear()
            for (i in 0 until pageCount) {
                indicatorList.add(i.toString())
            }
            magicIndicator.showViews()
        } else {
            magicIndicator.goneViews()
        }
        if (indicatorList.isNotEmpty()) {
            magicIndicator?.initMagicIndicatorNoTab(
                context,
                indicatorList,
                bgColor = R.color.gray_F5,
                lineColor = R.color.main_color
            )
            // The callback stores each reported pos in curIndex; with a single page this block
            // never runs and curIndex stays 0, the only page.
            magicIndicator.bindViewPager(viewPager) { pos ->
                curIndex.element = pos
            }
            val lp2 = LinearLayout.LayoutParams(magicIndicator?.layoutParams)
            // Sizes the indicator at 12dp per page and centres it: 3 pages give 36dp, converted to
            // pixels.
            lp2.width = UIUtil.dip2px(context, (pageCount * 12.0)).toInt()
            lp2.gravity = Gravity.CENTER
            magicIndicator?.layoutParams = lp2
        }
    }
}

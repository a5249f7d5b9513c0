/*
 * Lays out the child categories of a serialized CategoryBean as horizontally paged grids of up to
 * eight items in four columns. initData passes the children and the column count to
 * setGridViewPager. It inflates one GridView per page, gives each page's adapter its page index
 * and hands the pages to the ViewPager. With more than one page, a MagicIndicator is shown, sized
 * to the page count and bound to the pager, and its callback records the current page in
 * gridCurIndex.
 */
package com.telrozo.fragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.base.fragment.BaseFragment
import com.ixbevan.bindViewPager
import com.ixbevan.goneViews
import com.ixbevan.initMagicIndicatorNoTab
import com.ixbevan.showViews
import com.telrozo.adapter.TelroZoViewPagerAdapter
import com.telrozo.adapter.TelroZoOtherBtnGridViewAdapter
import com.telrozo.bean.CategoryBean
import com.belsaren.cn.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import kotlin.math.ceil

class TelroZoOtherBtnFragment : BaseFragment() {

    companion object {
        /**
         * Stores the category under "data" for the lazy bean property; the default is an empty
         * CategoryBean.
         */
        fun newInstance(bean: CategoryBean = CategoryBean()): TelroZoOtherBtnFragment {
            val fragment = TelroZoOtherBtnFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", bean)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The cast throws if the value under "data" is not a CategoryBean.
     */
    private val bean by lazy { arguments().getSerializable("data") as CategoryBean }
    private var titleDataList = ArrayList<String>()
    /**
     * Eight items per page; with the four columns passed from initData that is two rows of four.
     */
    private var gridPageSize = 8
    private var gridPageCount = 0
    private var gridPagerList: ArrayList<View>? = null
    private var gridCurIndex = 0
    private var gridLayoutInflater: LayoutInflater? = null

    override fun getLayout(): Int {
        return R.layout.fragment_tao_shop_other_btn
    }

    override fun initView() {

    }

    override fun setListener() {

    }

    override fun initData() {
        // The 4 becomes each grid's column count, so it and gridPageSize together decide the rows
        // per page.
        setGridViewPager(mBaseActivity() as Context, bean.childlist, 4)
    }

    private fun setGridViewPager(context: Context, list: List<CategoryBean>, lineNum: Int) {
        gridLayoutInflater = LayoutInflater.from(context)
        // Rounded up: 10 children give ceil(1.25) = 2 pages, the second holding 2 items; no
        // children give no pages and an empty pager.
        gridPageCount = ceil(list.size * 1.0 / gridPageSize).toInt()
        gridPagerList = ArrayList()
        for (i in 0 until gridPageCount) {
            // Not attached here; the built grids go to the pager adapter once the loop ends.
            val gridView = gridLayoutInflater!!.inflate(R.layout.item_btn_group_grid_view, view?.findViewById<ViewGroup>(R.id.viewPager), false) as GridView
            gridView.numColumns = lineNum
            // Each adapter receives the full list with its page index and page size, and chooses
            // that page's items from them.
            gridView.adapter = TelroZoOtherBtnGridViewAdapter(context, list, i, gridPageSize)
            gridPagerList?.add(gridView)
            gridView.setOnItemClickListener { _, _, index, _ ->
            }
       }
        view?.findViewById<ViewPager>(R.id.viewPager)?.adapter = TelroZoViewPagerAdapter(gridPagerList)
        // A single page hides the indicator and leaves titleDataList empty, so the setup below is
        // skipped.
        if (gridPageCount > 1) {
            titleDataList.clear()
            for (i in 0 until gridPageCount) {
                titleDataList.add(i.toString())
            }
            showViews(view?.findViewById(R.id.magicIndicator))
        } else {
            goneViews(view?.findViewById(R.id.magicIndicator))
        }
        if (titleDataList.isNotEmpty()) {
            view?.findViewById<MagicIndicator>(R.id.magicIndicator)?.initMagicIndicatorNoTab(mBaseActivity() as Context, titleDataList, 0.0, 0.0, R.color.gray_F5, R.color.main_color)
            // The callback keeps gridCurIndex in step with the page being shown.
            view?.findViewById<MagicIndicator>(R.id.magicIndicator).bindViewPager(view?.findViewById<ViewPager>(R.id.viewPager)) { position ->
                gridCurIndex = position
            }
            val layoutParams = LinearLayout.LayoutParams(view?.findViewById<MagicIndicator>(R.id.magicIndicator)?.layoutParams)
            // 12dp per page, so 2 pages give a 24dp-wide indicator, centred through LinearLayout
            // gravity.
            layoutParams.width = UIUtil.dip2px(context, (gridPageCount * 12).toDouble()).toInt()
            layoutParams.gravity = Gravity.CENTER
            view?.findViewById<MagicIndicator>(R.id.magicIndicator)?.layoutParams = layoutParams
        }
    }
}

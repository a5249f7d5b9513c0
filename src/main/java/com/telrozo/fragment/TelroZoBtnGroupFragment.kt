/*
 * Shows the buttons from a serialized BtnItemBean as horizontally paged grids of up to ten items,
 * five columns each, and turns a tap into a common click action. initData calls setGridViewPager.
 * It inflates one GridView per page, gives each page's adapter its page index and hands the pages
 * to the ViewPager. With more than one page, a MagicIndicator is shown, sized to the page count
 * and bound to the pager. Its page callback keeps gridCurIndex current, and the tap handler uses
 * that to map a grid position back into the full list.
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
import com.base.bean.CommonClickBean
import com.base.fragment.BaseFragment
import com.ixbevan.bindViewPager
import com.ixbevan.goneViews
import com.ixbevan.initMagicIndicatorNoTab
import com.ixbevan.showViews
import com.main.bean.BtnItemBean
import com.main.bean.BtnListBean
import com.main.bean.EventParamsBean
import com.telrozo.adapter.TelroZoBtnGroupGridViewAdapter
import com.telrozo.adapter.TelroZoViewPagerAdapter
import com.utils.CommonClickHelper
import com.belsaren.cn.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import kotlin.math.ceil

class TelroZoBtnGroupFragment : BaseFragment() {

    companion object {
        /**
         * Packs the bean into the arguments bundle under the "data" key, which the lazy bean
         * property reads back; the default argument yields an empty BtnItemBean.
         */
        fun newInstance(bean: BtnItemBean = BtnItemBean()): TelroZoBtnGroupFragment {
            val fragment = TelroZoBtnGroupFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", bean)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Resolved on first use; the cast throws if the value stored under "data" is not a
     * BtnItemBean.
     */
    private val bean by lazy { arguments().getSerializable("data") as BtnItemBean }
    private var titleDataList = ArrayList<String>()
    /**
     * Items per grid page; with five columns this gives two rows of five.
     */
    private var gridPageSize = 10
    private var gridPageCount = 0
    private var gridPagerList: ArrayList<View>? = null
    /**
     * Page the pager currently shows, set only by the indicator's page callback, so it stays 0
     * when there is a single page.
     */
    private var gridCurIndex = 0
    private var gridLayoutInflater: LayoutInflater? = null

    override fun getLayout(): Int {
        return R.layout.fragment_btn_group
    }

    override fun initView() {

    }

    override fun setListener() {

    }

    override fun initData() {
        setGridViewPager(mBaseActivity() as Context, bean.btn)
    }

    private fun setGridViewPager(context: Context, list: List<BtnListBean>) {
        gridLayoutInflater = LayoutInflater.from(context)
        // Rounds up so a partial last page still gets a grid: 23 buttons at 10 per page give
        // ceil(2.3) = 3 pages, and an empty list gives 0 pages.
        gridPageCount = ceil(list.size * 1.0 / gridPageSize).toInt()
        gridPagerList = ArrayList()
        for (i in 0 until gridPageCount) {
            // Attach is false, so the grid is not added to the pager here; the finished pages go
            // to the pager adapter after the loop.
            val gridView = gridLayoutInflater!!.inflate(R.layout.item_btn_group_grid_view, view?.findViewById<ViewGroup>(R.id.viewPager), false) as GridView
            gridView.numColumns = 5
            // Every grid gets the whole list plus its page index i and the page size, leaving the
            // adapter to pick that page's slice.
            gridView.adapter = TelroZoBtnGroupGridViewAdapter(context, list, i, gridPageSize)
            gridPagerList?.add(gridView)
            gridView.setOnItemClickListener { _, _, index, _ ->
                // index in the whole list: current page offset plus position on the page
                val eventParamsBean = list[index + gridCurIndex * gridPageSize].event_params ?: EventParamsBean()
                CommonClickHelper.commonClick(context, CommonClickBean(
                    list[index + gridCurIndex * gridPageSize].titile,
                    list[index + gridCurIndex * gridPageSize].click_event,
                    eventParamsBean
                ))

            }
       }
        view?.findViewById<ViewPager>(R.id.viewPager)?.adapter = TelroZoViewPagerAdapter(gridPagerList)
        // Page labels are just the page numbers as strings, giving the indicator one entry per
        // page.
        if (gridPageCount > 1) {
            titleDataList.clear()
            for (i in 0 until gridPageCount) {
                titleDataList.add(i.toString())
            }
            showViews(view?.findViewById(R.id.magicIndicator))
        } else {
            goneViews(view?.findViewById(R.id.magicIndicator))
        }
        // titleDataList is filled only in the multi-page branch above, so a single page skips the
        // indicator setup entirely.
        if (titleDataList.isNotEmpty()) {
            view?.findViewById<MagicIndicator>(R.id.magicIndicator)?.initMagicIndicatorNoTab(mBaseActivity() as Context, titleDataList, 0.0, 0.0, R.color.gray_F5, R.color.main_color)
            view?.findViewById<MagicIndicator>(R.id.magicIndicator).bindViewPager(view?.findViewById<ViewPager>(R.id.viewPager)) { position ->
                gridCurIndex = position
            }
            val layoutParams = LinearLayout.LayoutParams(view?.findViewById<MagicIndicator>(R.id.magicIndicator)?.layoutParams)
            // Indicator width grows by 12dp per page, so 3 pages give 36dp, and it is centred.
            layoutParams.width = UIUtil.dip2px(context, (gridPageCount * 12).toDouble()).toInt()
            layoutParams.gravity = Gravity.CENTER
            view?.findViewById<MagicIndicator>(R.id.magicIndicator)?.layoutParams = layoutParams
        }
    }
}

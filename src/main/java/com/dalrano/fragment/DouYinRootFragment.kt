/*
 * Hosts two swipeable tabs, a live tab and a goods tab, with a MagicIndicator strip tied to a
 * ViewPager, and an optional back button. The "showBack" argument set by newInstance decides
 * whether the back layout is visible, whether the title bar turns white and whether tapping back
 * finishes the host activity. setListener and initData look views up through the fragment's view,
 * so they expect the layout from getLayout to be inflated. initTabLayout fills the shared title
 * and fragment lists, then hands both to the adapter and the indicator.
 */
package com.dalrano.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.base.fragment.BaseFragment
import com.ixbevan.bindViewPager
import com.ixbevan.goneViews
import com.ixbevan.initMagicIndicator
import com.ixbevan.initMyViewPager
import com.ixbevan.showViews
import com.telrozo.activity.TelroZoSearchActivity
import com.utils.ColorHelper
import com.belsaren.cn.R
import net.lucode.hackware.magicindicator.MagicIndicator

class DouYinRootFragment : BaseFragment() {

    private var commonTabLayoutAdapter: CommonTabLayoutAdapter? = null
    private var titleDataList = ArrayList<CommonTabLayoutTitleBean>()
    private val fragmentsList = ArrayList<Fragment>()

    private val titles = arrayOf("抖音直播", "抖音好物")

    /**
     * Read lazily from the arguments once; a missing key gives "hide", and only the exact string
     * "show" turns on the back behaviour.
     */
    private val showBack: String by lazy {
        arguments().getString("showBack") ?: "hide"
    }


    companion object {
        /**
         * Stores showBack under the same "showBack" key that the lazy property reads.
         */
        fun newInstance(showBack: String = "hide"): DouYinRootFragment {
            val fragment = DouYinRootFragment()
            val bundle = Bundle()
            bundle.putString("showBack", showBack)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_dou_yin
    }

    override fun initView() {
    }

    override fun setListener() {
        // When showBack is not "show", the click does nothing.
        view?.findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }

        view?.findViewById<LinearLayout>(R.id.rightRootLayout)?.setOnClickListener {
            TelroZoSearchActivity.startActivity(mBaseActivity(), 3)
        }
    }

    override fun initData() {
        // The white title bar and the visible back layout come together; every other value hides
        // the back layout.
        if ("show" == showBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.white))
            showViews(view?.findViewById<View>(R.id.backLayout))
        } else {
            goneViews(view?.findViewById<View>(R.id.backLayout))
        }
        initTabLayout()
    }

    private fun initTabLayout() {
        // Both lists are cleared first, so a repeated call rebuilds the tabs instead of adding
        // duplicates.
        titleDataList.clear()
        for (i in titles.indices) {
            val commonTabLayoutTitleBean = CommonTabLayoutTitleBean()
            commonTabLayoutTitleBean.titleName = titles[i]
            titleDataList.add(commonTabLayoutTitleBean)
        }
        // Fragments are added in the same order as titles, so tab i ("抖音直播" at 0) pages to
        // fragment i (DouYinLiveFragment).
        fragmentsList.clear()
        fragmentsList.add(DouYinLiveFragment())
        fragmentsList.add(DouYinCommodityFragment())

        // Built with childFragmentManager, so the tab fragments belong to this fragment rather
        // than to the activity.
        commonTabLayoutAdapter = CommonTabLayoutAdapter(childFragmentManager, titleDataList, fragmentsList)
        // The indicator uses the same titleDataList as the adapter, with black_3 for normal text
        // and douYinColor_1 for selected text and the line; requireView throws if the view is
        // gone.
        view?.findViewById<MagicIndicator>(R.id.magicIndicator)?.initMagicIndicator(
            context = mBaseActivity(),
            titleDataList = titleDataList,
            viewPager = requireView().findViewById(R.id.viewPager),
            normalColor = R.color.black_3,
            selectedColor = R.color.douYinColor_1,
            lineColor = R.color.douYinColor_1,
        ) {

        }
        view?.findViewById<MagicIndicator>(R.id.magicIndicator).bindViewPager(view?.findViewById(R.id.viewPager)) {

        }
        view?.findViewById<ViewPager>(R.id.viewPager)?.initMyViewPager(commonTabLayoutAdapter)
        // Called after both lists are filled so the pager shows the current tabs.
        commonTabLayoutAdapter?.notifyDataSetChanged()

    }
}

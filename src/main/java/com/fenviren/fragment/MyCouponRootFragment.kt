/*
 * Builds the coupon screen: a header with an optional back button, and three tabs that each hold a
 * MyCouponFragment. The "showBack" argument decides whether the back button shows and whether
 * tapping it closes the activity; "title" sets the centre text. initTabLayout fills two parallel
 * lists of tab titles and fragments, passes both to the tab adapter, and binds the indicator to
 * the view pager so tabs and pages stay in step.
 */
package com.fenviren.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.base.fragment.BaseFragment
import com.ixbevan.bindViewPager
import com.ixbevan.initMagicIndicator
import com.ixbevan.initMyViewPager
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.utils.ColorHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_my_coupon.*

class MyCouponRootFragment : BaseFragment() {
    // Only the exact value "show" counts; any other value, including the default "hide", hides the
    // back button.
    private val getShowBack: String by lazy { arguments().getString("showBack") ?: "hide" }// hide,show
    private val getTitle: String by lazy { arguments().getString("title") ?: "" }

    companion object {
        fun newInstance(showBack: String = "hide", title: String = "我的券"): MyCouponRootFragment {
            val fragment = MyCouponRootFragment()
            val bundle = Bundle()
            bundle.putString("showBack", showBack)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val titleDataList = ArrayList<CommonTabLayoutTitleBean>()
    private val fragmentsList = ArrayList<Fragment>()
    private val titles = arrayOf("未使用", "已使用", "已失效")
    private var commonTabLayoutAdapter: CommonTabLayoutAdapter? = null


    override fun getLayout(): Int {
        return R.layout.activity_my_coupon
    }

    override fun initView() {

    }

    override fun setListener() {
        this.backLayout?.setOnClickListener {
            // The listener is always attached, but does nothing unless the back button is meant to
            // be shown.
            if ("show" == getShowBack) {
                mBaseActivity().finish()
            }
        }
    }

    override fun initData() {
        if ("show" == getShowBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(this.backLayout)
        } else {
            goneViews(this.backLayout)
        }
        this.centerTextView?.text = getTitle
        initTabLayout()
    }

    /**
     * initTabLayout
     */
    private fun initTabLayout() {
        // Both lists are cleared first, so running initData again rebuilds the tabs instead of
        // doubling them.
        titleDataList.clear()
        for (i in 0..(titles.size - 1)) {
            val titleBean = CommonTabLayoutTitleBean()
            titleBean.titleName = titles[i]
            titleDataList.add(titleBean)
        }
        fragmentsList.clear()
        for (i in 0..(titleDataList.size - 1)) {
            // Tab position maps to coupon type plus one: the first tab gets "1", the third gets
            // "3".
            fragmentsList.add(MyCouponFragment.newInstance((i + 1).toString()))
        }
        // Uses childFragmentManager, so the tab fragments belong to this fragment and not to the
        // activity.
        this.commonTabLayoutAdapter = CommonTabLayoutAdapter(
            childFragmentManager,
            titleDataList,
            fragmentsList
        )
        this.magicIndicator?.initMagicIndicator(
            mBaseActivity(),
            titleDataList,
            this.viewPager,
            R.color.white,
            R.color.white,
            lineColor = R.color.white
        ) { }
        this.magicIndicator.bindViewPager(this.viewPager) { }
        this.viewPager?.initMyViewPager(this.commonTabLayoutAdapter)
        this.commonTabLayoutAdapter?.notifyDataSetChanged()


    }

}

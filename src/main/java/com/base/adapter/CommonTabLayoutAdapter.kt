/*
 * Pages come from fragmentList by position and titles come from titleList at the same index, so
 * the two lists must line up. getCount follows fragmentList only, so a shorter titleList throws
 * when a missing title is asked for.
 */
package com.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.base.bean.CommonTabLayoutTitleBean

/**
 * ViewPager adapter over fragments, titled by CommonTabLayoutTitleBean.titleName.
 */
class CommonTabLayoutAdapter(
    fm: FragmentManager?,
    private val titleList: List<CommonTabLayoutTitleBean>,
    private val fragmentList: List<Fragment>
) : FragmentStatePagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titleList[position].titleName
    }
}

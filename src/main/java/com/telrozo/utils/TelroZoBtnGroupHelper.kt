/*
 * Shows up to four button pages in a ViewPager with a tab strip when the flag is "1", and
 * otherwise hides the container. isShow collects home_btn through home_btn3 in that fixed order,
 * skipping any whose status is "hidden". It passes the kept buttons to setViewPagerData, which
 * builds one tab title from each button's name and one TelroZoBtnGroupFragment per button, at
 * matching indices.
 */
package com.telrozo.utils

import android.content.Context
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.ixbevan.bindViewPager
import com.ixbevan.goneViews
import com.ixbevan.initMagicIndicatorTwo
import com.ixbevan.initMyViewPager
import com.ixbevan.showViews
import com.main.bean.BtnBean
import com.main.bean.BtnItemBean
import com.telrozo.fragment.TelroZoBtnGroupFragment
import com.belsaren.cn.R
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * 按钮集合Helper
 */
object TelroZoBtnGroupHelper {


    /**
     * 是否显示
     */
    fun isShow(
        context: Context?,
        fragmentManager: FragmentManager,
        magicIndicator: MagicIndicator?,
        viewPager: ViewPager?,
        isShow: String,
        linearLayout: LinearLayout?,
        btnBean: BtnBean

    ) {
        if ("1" == isShow) {
            val list = mutableListOf<BtnItemBean>()
            list.clear()
            // The order of these checks sets the tab order; if only home_btn1 is hidden, the tabs
            // are home_btn, home_btn2, home_btn3.
            if ("hidden" != btnBean.home_btn.status) {
                list.add(btnBean.home_btn)
            }
            if ("hidden" != btnBean.home_btn1.status) {
                list.add(btnBean.home_btn1)
            }
            if ("hidden" != btnBean.home_btn2.status) {
                list.add(btnBean.home_btn2)
            }
            if ("hidden" != btnBean.home_btn3.status) {
                list.add(btnBean.home_btn3)
            }

            setViewPagerData(context, fragmentManager, magicIndicator, viewPager, list);

            // The container is made visible only after the pager and tabs are filled.
            linearLayout.showViews()
        } else {
            linearLayout.goneViews()
        }
    }

    /**
     * vp must be non-null because the tab strip setup dereferences it with !!. An empty list
     * yields a pager with no pages.
     */
    private fun setViewPagerData(
        context: Context?,
        fm: FragmentManager,
       magicIndicator: MagicIndicator?,
        vp: ViewPager?,
        list: MutableList<BtnItemBean>
    ) {
        val list2 = mutableListOf<BtnItemBean>()
        list2.clear()
        list2.addAll(list)

        val list_title = mutableListOf<CommonTabLayoutTitleBean>()//标题
        val list_fragment = mutableListOf<Fragment>()//碎片

        for (index in 0 until list2.size) {
            list_title.add(
                CommonTabLayoutTitleBean().apply {
                    id = ""
                    titleName = list2[index].name
                }
            )
        }


        // list_title has the same size as list2, so each fragment gets the button at its tab's
        // index.
        for (index in 0 until list_title.size) {
            list_fragment.add(
                TelroZoBtnGroupFragment.newInstance(list2[index])
            )
        }

        val topicAdapter = CommonTabLayoutAdapter(fm, list_title, list_fragment)
        vp?.initMyViewPager(topicAdapter)

        magicIndicator?.initMagicIndicatorTwo(
            context, list_title, vp!!,
            R.color.black_3,
            R.color.white,
            R.color.white,
            true,
            R.drawable.fillet_bg_main_color
        ) {

        }


        // The page listener is empty, so page changes update no state here. Unlike the brand-sale
        // section, the tab strip is never hidden for a single page.
        magicIndicator.bindViewPager(vp) {
        }


        topicAdapter.notifyDataSetChanged()

    }

}

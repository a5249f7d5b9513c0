/*
 * Builds a tabbed commodity screen from a category request. initData creates DouYinViewModel and
 * sends a type 9 request. The observer turns a successful response into dataList and
 * titleDataList, putting a 精选 tab with id "0" ahead of the server's categories. initTabLayout then
 * makes one DouYinCommodityListFragment per title and wires the MagicIndicator and ViewPager to
 * one CommonTabLayoutAdapter. The three lists share indexes, so tab i takes its title and fragment
 * id from dataList[i].
 */
package com.dalrano.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.base.fragment.BaseFragment
import com.dalrano.bean.DouYinCategoryBean
import com.dalrano.bean.DouYinCategoryDataBean
import com.dalrano.viewmodel.DouYinViewModel
import com.ixbevan.bindViewPager
import com.ixbevan.initMagicIndicator
import com.ixbevan.initMyViewPager
import com.obralor.ParamsHelper
import com.utils.ToastHelper
import com.belsaren.cn.R
import net.lucode.hackware.magicindicator.MagicIndicator

class DouYinCommodityFragment : BaseFragment() {

    private var douYinViewModel: DouYinViewModel? = null
    private var dataList = ArrayList<DouYinCategoryBean>()
    private var titleDataList = ArrayList<CommonTabLayoutTitleBean>()
    private var fragmentsList = ArrayList<Fragment>()
    private var commonTabLayoutAdapter: CommonTabLayoutAdapter? = null

    override fun getLayout(): Int {
        return R.layout.fragment_dou_yin_commodity
    }

    override fun initView() {

    }

    override fun initData() {
        // This must run first: douYinViewModel stays null until then, and the ?. call below would
        // skip the request.
        initViewModel()

        val map = HashMap<String, Any>()
        map["type"] = 9
        douYinViewModel?.requestCategory(mBaseActivity(), ParamsHelper.getParams(map))
    }

    private fun initViewModel() {
        douYinViewModel = ViewModelProvider(this).get(DouYinViewModel::class.java)
        douYinViewModel?.apply {
            // errcode 1 and 200 both count as success. Any other code, or a null response, goes to
            // the toast branch with errmsg.
            requestCategoryResult()?.observe(this@DouYinCommodityFragment) { it ->
                if (it?.errcode == 1 || it?.errcode == 200) {
                    it.data?.apply {
                        val bean = this as DouYinCategoryDataBean
                        bean.category?.apply {
                            // For example, 3 server categories give 4 entries: 精选 (id "0")
                            // followed by those 3 in server order.
                            if (this.isNotEmpty()) {
                                dataList.clear()
                                val itemBean = DouYinCategoryBean()
                                itemBean.name = "精选"
                                itemBean.id = "0"
                                dataList.add(itemBean)
                                dataList.addAll(this@apply)
                            }
                        }

                        if (dataList.size > 0) {
                            titleDataList.clear()
                            for (i in 0..dataList.size -1) {
                                try {
                                    CommonTabLayoutTitleBean().apply {
                                        id = dataList[i].id
                                        titleName = dataList[i].name
                                        titleDataList.add(this)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        // This runs on every successful response that carries data, even when the
                        // category list was empty and dataList was left as it was.
                        initTabLayout()
                    }
                } else {
                    ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
                }
            }
        }
    }

    private fun initTabLayout() {
        // The list is cleared so that a repeated response rebuilds the pages instead of appending
        // to them.
        fragmentsList.clear()

        for (i in 0..titleDataList.size - 1) {
            fragmentsList.add(DouYinCommodityListFragment.newInstance(dataList[i].id))
        }
        val adapter = CommonTabLayoutAdapter(
            childFragmentManager, titleDataList,
            fragmentsList
        )
        commonTabLayoutAdapter = adapter

        // The indicator gets black_3 and douYinColor_1 as its two colours and douYinColor_1 again
        // as lineColor; its trailing callback is empty.
        view?.findViewById<MagicIndicator>(R.id.magicIndicator)?.initMagicIndicator(
            mBaseActivity(),
            titleDataList,
            requireView().findViewById(R.id.viewPager),
            R.color.black_3,
            R.color.douYinColor_1,
            lineColor = R.color.douYinColor_1
        ) {
        }

        requireView().findViewById<MagicIndicator>(R.id.magicIndicator)
            .bindViewPager(requireView().findViewById<ViewPager>(R.id.viewPager)) {

            }

        // The ViewPager gets the same adapter instance held in commonTabLayoutAdapter, so the
        // notify below refreshes these pages.
        view?.findViewById<ViewPager>(R.id.viewPager)?.initMyViewPager(adapter)

        commonTabLayoutAdapter?.notifyDataSetChanged()
    }

    override fun setListener() {

    }
}

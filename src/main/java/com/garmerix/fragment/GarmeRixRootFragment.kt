/*
 * Shows a titled screen whose tabs are the categories fetched from the server, with one child page
 * per category. initData sets up the header and back button, creates the view model, then requests
 * page 1 of categories. The observer copies the result into dataList, builds titleDataList from it
 * in the same order, and calls initTabLayout. initTabLayout pairs each title at index i with
 * dataList[i] to make one GarmeRixFragment per tab and binds the indicator and pager.
 */
package com.garmerix.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.base.fragment.BaseFragment
import com.ixbevan.bindViewPager
import com.ixbevan.goneViews
import com.ixbevan.initMagicIndicator
import com.ixbevan.initMyViewPager
import com.ixbevan.showViews
import com.garmerix.bean.GarmeRixCategoryBean
import com.garmerix.viewmodel.GarmeRixViewModel
import com.obralor.ParamsHelper
import com.obralor.TelroZoHttpResult
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_shake_coupon.*

class GarmeRixRootFragment : BaseFragment() {
    // Only the exact value "show" enables the back button; a missing argument falls back to
    // "hide".
    private val showBack by lazy {
        arguments().getString("showBack") ?: "hide"
    }
    private val title by lazy {
        arguments().getString("title") ?: "抖券"
    }

    private val dataList: ArrayList<GarmeRixCategoryBean> = ArrayList()
    private var titleDataList: ArrayList<CommonTabLayoutTitleBean> = ArrayList()
    private val fragmentsList: ArrayList<Fragment> = ArrayList()
    private var garmeRixViewModel: GarmeRixViewModel? = null

    companion object {
        /**
         * Both values go into the arguments bundle and are read lazily by showBack and title, so
         * they must be set before first access.
         */
        fun newInstance(showBack: String = "hide", title: String = "抖券"): GarmeRixRootFragment {
            val garmeRixRootFragment = GarmeRixRootFragment()
            val bundle = Bundle()
            bundle.putString("showBack", showBack)
            bundle.putString("title", title)
            garmeRixRootFragment.arguments = bundle
            return garmeRixRootFragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_shake_coupon
    }

    override fun initView() {
    }

    // The listener is attached in every mode but only finishes the activity when showBack is
    // "show".
    override fun setListener() {
        backLayout?.setOnClickListener {
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }
    }

    override fun initData() {
        // Any value other than "show", including the default, hides the back layout and leaves the
        // title bar colour unchanged.
        if ("show" == showBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.black_3))
            showViews(backLayout)
        } else {
            goneViews(backLayout)
        }
        centerTextView?.text = title

        // Must come before the request below, because garmeRixViewModel stays null until this
        // runs and the call would be skipped.
        initViewModel()

        val mapParams: HashMap<String, Any> = HashMap()
        mapParams["p"] = 1
        garmeRixViewModel?.requestCategory(mBaseActivity(), ParamsHelper.getParams(mapParams))
    }

    private var commonTabLayoutAdapter: CommonTabLayoutAdapter? = null
    private fun initTabLayout() {
        fragmentsList.clear()
        // With 3 titles this creates 3 pages built from the ids of dataList[0], dataList[1] and
        // dataList[2]; with no titles the range is empty and no pages are made.
        for (i in 0..titleDataList.size - 1) {
            val fragment = GarmeRixFragment.newInstance(dataList[i].id)
            fragmentsList.add(fragment)
        }
        // The child fragment manager keeps the pages owned by this fragment rather than by the
        // activity.
        commonTabLayoutAdapter = CommonTabLayoutAdapter(childFragmentManager, titleDataList, fragmentsList)
        magicIndicator?.initMagicIndicator(
            mBaseActivity(),
            titleDataList,
            viewPager,
            R.color.white,
            R.color.white
        ) {}
        magicIndicator.bindViewPager(viewPager) {}
        viewPager?.initMyViewPager(commonTabLayoutAdapter)
        commonTabLayoutAdapter?.notifyDataSetChanged()
    }

    private fun initViewModel() {
        garmeRixViewModel = ViewModelProvider(this).get(GarmeRixViewModel::class.java)
        // The observer follows this fragment's lifecycle; a status of 1 or 200 counts as success,
        // and anything else shows errmsg as a toast.
        garmeRixViewModel?.requestCategoryResult()?.observe(this, Observer<TelroZoHttpResult<*>> {
            if (it?.status == 1 || it?.status == 200) {
                if (it != null && it.data != null) {
                    // The response data already holds the parsed category list
                    val data = it.data as ArrayList<GarmeRixCategoryBean>
                    // An empty list keeps the previous categories, so the tabs are rebuilt from
                    // old data.
                    if (data.isNotEmpty()) {
                        dataList.clear()
                        dataList.addAll(data)
                    }
                    if (dataList.size > 0) {
                        titleDataList.clear()
                        for (i in 0..dataList.size - 1) {
                            // Each title is built inside its own try, so a failure skips that one
                            // tab and the loop continues.
                            try {
                                val bean = CommonTabLayoutTitleBean()
                                bean.id = dataList[i].id
                                bean.titleName = dataList[i].catename
                                titleDataList.add(bean)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // This runs for every non-null success, even when the list was empty, and
                    // rebuilds the adapter and indicator each time.
                    initTabLayout()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })
    }
}

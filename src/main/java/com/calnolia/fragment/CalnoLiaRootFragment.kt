/*
 * Builds a shop home screen as a fragment, with a title bar, search box, banner, scrolling LED
 * text, category tabs and two titled product lists. Its two arguments, set through newInstance,
 * decide whether a back button is shown and what the title reads. initData first sets up the view
 * model and its observers, then requests the banner and the category list. When the categories
 * arrive, they become tab titles and child fragments, and both product columns are fetched for the
 * first category. Later, each tab change fetches both columns again for the chosen category.
 */
package com.calnolia.fragment

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.base.fragment.BaseFragment
import com.ixbevan.initMagicIndicator
import com.ixbevan.bindViewPager
import com.ixbevan.showViews
import com.ixbevan.goneViews
import com.ixbevan.initMyViewPager
import com.calnolia.activity.CalnoLiaOrderActivity
import com.calnolia.activity.CalnoLiaSearchActivity
import com.calnolia.bean.GetSuperBannerBean
import com.calnolia.bean.GetSuperClassBean
import com.calnolia.bean.GetSuperItemColumnseBean
import com.calnolia.utils.CalnoLiaBannerHelper
import com.calnolia.utils.CalnoLiaCommodityItemHelper
import com.calnolia.viewmodel.CalnoLiaViewModel
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.base.view.MyText
import com.belsaren.cn.R

import java.util.ArrayList

import net.lucode.hackware.magicindicator.MagicIndicator

class CalnoLiaRootFragment : BaseFragment() {
    private var calnoLiaViewModel: CalnoLiaViewModel? = null

    private val showBack: String by lazy {
        // Read lazily from the arguments; any value other than "show", including the default,
        // hides the back button and turns its click into a no-op.
        arguments().getString("showBack") ?: "hide"
    }
    private val title: String by lazy {
        arguments().getString("title") ?: "自营商城"
    }

    private val dataList = ArrayList<GetSuperClassBean>()
    private var titleDataList = ArrayList<CommonTabLayoutTitleBean>()
    private val fragmentsList = ArrayList<Fragment>()
    private var commonTabLayoutAdapter: CommonTabLayoutAdapter? = null

    companion object {
        fun newInstance(showBack: String = "hide", title: String = "自营商城"): CalnoLiaRootFragment {
            val fragment = CalnoLiaRootFragment()
            val bundle = Bundle()
            bundle.putString("showBack", showBack)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The layout resource is shared with an activity screen; the ids looked up below must all
     * exist in it.
     */
    override fun getLayout(): Int {
        return R.layout.activity_super_coupon_shop
    }

    override fun initView() {

    }

    override fun setListener() {
        //返回按钮
        view?.findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            // Finishing the host activity only makes sense when this fragment fills its own
            // screen, which is what "show" marks.
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }
        //兑换记录
        view?.findViewById<LinearLayout>(R.id.rightRootLayout)?.setOnClickListener {
            CalnoLiaOrderActivity.startActivity(mBaseActivity())
        }
        //搜索商品
        view?.findViewById<TextView>(R.id.searchTextView)?.setOnClickListener {
            val searchInputView = view?.findViewById<EditText>(R.id.searchInputView)
            // An empty box shows the field's hint as the toast text and opens nothing, so the
            // search screen never gets a blank keyword.
            if (TextUtils.isEmpty(searchInputView?.text)) {
                ToastHelper.shortToast(mBaseActivity(), searchInputView?.hint)
                return@setOnClickListener
            }
            CalnoLiaSearchActivity.startActivity(
                mBaseActivity(),
                keyWord = searchInputView?.text.toString()
            )
        }
    }

    override fun initData() {
        // In "show" mode the title bar takes the main colour and the back layout is visible;
        // otherwise the back layout is gone.
        if ("show" == showBack) {
            setTitleLayoutColor(
                mBaseActivity(),
                ColorHelper.getColor(mBaseActivity(), R.color.main_color)
            )
            showViews(view?.findViewById(R.id.backLayout))
        } else {
            goneViews(view?.findViewById(R.id.backLayout))
        }

        view?.findViewById<TextView>(R.id.centerTextView)?.text = title
        showViews(view?.findViewById(R.id.rightTextView))
        view?.findViewById<TextView>(R.id.rightTextView)?.text = "兑换记录"

        // This must run before the two requests: until it does, calnoLiaViewModel is null and the
        // safe calls below would send nothing.
        initViewModel()

        calnoLiaViewModel?.requestGetSuperBanner1(mBaseActivity())
        calnoLiaViewModel?.requestGetSuperClass(mBaseActivity())
    }

    /**
     * All four observers treat a result as usable only when code is 1 or 200; a null result, or a
     * code such as 500, shows msg as a toast. A usable result with null data is ignored.
     */
    private fun initViewModel() {
        calnoLiaViewModel =
            ViewModelProvider(this).get(CalnoLiaViewModel::class.java)
        calnoLiaViewModel?.requestGetSuperBanner1Result()?.observe(this) { result ->
            if (result?.code != 1 && result?.code != 200) {
                ToastHelper.shortToast(mBaseActivity(), result?.msg)
            } else if (result.data != null) {
                val getSuperBannerBackBean = result.data as GetSuperBannerBean
                CalnoLiaBannerHelper.initBanner(
                    mBaseActivity(),
                    view?.findViewById(R.id.bannerView),
                    getSuperBannerBackBean.banner
                )
                setLedData(getSuperBannerBackBean.led)
            }
        }
        // Category results drive everything below: the tab titles, the child pages and the first
        // fetch of both product columns.
        calnoLiaViewModel?.requestGetSuperClassResult()?.observe(this) { result ->
            if (result?.code != 1 && result?.code != 200) {
                ToastHelper.shortToast(mBaseActivity(), result?.msg)
            } else if (result.data != null) {
                val getSuperClassBeans = result.data as ArrayList<GetSuperClassBean>
                // An empty list leaves dataList as it was, so a later empty reply keeps the tabs
                // from the last good reply.
                if (getSuperClassBeans.isNotEmpty()) {
                    dataList.clear()
                    dataList.addAll(getSuperClassBeans)
                }

                if (dataList.isNotEmpty()) {
                    titleDataList.clear()
                    // Each title keeps its category's id and name at the same position as in
                    // dataList, because initTabLayout and the tab callback index dataList by tab
                    // position.
                    for (index in dataList.indices) {
                        try {
                            val bean = CommonTabLayoutTitleBean()
                            bean.id = dataList[index].id
                            bean.titleName = dataList[index].name
                            titleDataList.add(bean)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Runs even when no categories exist, which gives an adapter with zero pages.
                initTabLayout()
                if (dataList.isNotEmpty()) {
                    // The first category's columns are fetched here directly, since no tab change
                    // has happened yet to trigger the fetch.
                    calnoLiaViewModel?.requestGetSuperItemColumnse1(
                        mBaseActivity(),
                        dataList[0].id
                    )
                    calnoLiaViewModel?.requestGetSuperItemColumnse2(
                        mBaseActivity(),
                        dataList[0].id
                    )
                }
            }
        }
        // Column 1 and column 2 fill separate title and pager views, so every re-request after a
        // tab change overwrites whatever those views showed before.
        calnoLiaViewModel?.requestGetSuperItemColumnse1Result()?.observe(this) { result ->
            if (result?.code != 1 && result?.code != 200) {
                ToastHelper.shortToast(mBaseActivity(), result?.msg)
            } else if (result.data != null) {
                val getSuperItemColumnsBackBean = result.data as GetSuperItemColumnseBean
                view?.findViewById<TextView>(R.id.oneTitleView)?.text =
                    getSuperItemColumnsBackBean.title
                CalnoLiaCommodityItemHelper.initList(
                    mBaseActivity(),
                    view?.findViewById(R.id.oneViewPager), getSuperItemColumnsBackBean.item.data
                )
            }
        }
        calnoLiaViewModel?.requestGetSuperItemColumnse2Result()?.observe(this) { result ->
            if (result?.code != 1 && result?.code != 200) {
                ToastHelper.shortToast(mBaseActivity(), result?.msg)
            } else if (result.data != null) {
                val getSuperItemColumnsBackBean = result.data as GetSuperItemColumnseBean
                view?.findViewById<TextView>(R.id.twoTitleView)?.text =
                    getSuperItemColumnsBackBean.title
                CalnoLiaCommodityItemHelper.initList(
                    mBaseActivity(),
                    view?.findViewById(R.id.twoViewPager), getSuperItemColumnsBackBean.item.data
                )
            }
        }
    }

    /**
     * A null or empty string skips all three calls, so the LED view keeps its previous text and
     * scrolling state.
     */
    private fun setLedData(ledDataString: String?) {
        if (!TextUtils.isEmpty(ledDataString)) {
            view?.findViewById<MyText>(R.id.ledTextView)?.setText(ledDataString)
            view?.findViewById<MyText>(R.id.ledTextView)?.init(mBaseActivity().windowManager)
            view?.findViewById<MyText>(R.id.ledTextView)?.startScroll()
        }
    }

    private fun initTabLayout() {
        // Clearing first stops a second category reply from adding duplicate pages next to the old
        // ones.
        fragmentsList.clear()
        // There is one page per title; for example, 3 titles create pages for dataList[0] to
        // dataList[2], each given its category id and an empty second argument.
        for (index in titleDataList.indices) {
            val calnoLiaFragment =
                CalnoLiaFragment.newInstance(dataList[index].id, "")
            fragmentsList.add(calnoLiaFragment)
        }

        // Child fragments go through childFragmentManager, so they belong to this fragment and not
        // to the host activity.
        commonTabLayoutAdapter = CommonTabLayoutAdapter(childFragmentManager, titleDataList, fragmentsList)

        // Unselected tabs use gray_A3, while the selected tab and its line use main_color.
        view?.findViewById<MagicIndicator>(R.id.magicIndicator)?.initMagicIndicator(mBaseActivity(), titleDataList,
            view?.findViewById<ViewPager>(R.id.viewPager)!!,
            R.color.gray_A3, R.color.main_color, lineColor = R.color.main_color) {

        }

        // Choosing a tab fetches both columns for that tab's category; for example, tab 2 sends
        // dataList[2].id to both requests.
        view?.findViewById<MagicIndicator>(R.id.magicIndicator)
            .bindViewPager(view?.findViewById(R.id.viewPager)) { position ->
                calnoLiaViewModel?.requestGetSuperItemColumnse1(
                    mBaseActivity(),
                    dataList[position].id
                )
                calnoLiaViewModel?.requestGetSuperItemColumnse2(
                    mBaseActivity(),
                    dataList[position].id
                )
            }

        view?.findViewById<ViewPager>(R.id.viewPager)?.initMyViewPager(commonTabLayoutAdapter)

        // The lists were filled before the adapter was built, so this refresh makes the pager show
        // the current pages.
        commonTabLayoutAdapter?.notifyDataSetChanged()
    }
}

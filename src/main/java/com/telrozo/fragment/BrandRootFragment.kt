/*
 * Brand page fragment that reads showBack and title from its arguments to set up the back button
 * and header. It shows a horizontal strip of brand images and builds category tabs below it.
 * initData registers observers on BrandViewModel, builds the image adapter, then requests the
 * image list and the categories. Each result refills a list that drives either the strip or the
 * tab pager, and the tab titles and their fragments are kept as two parallel lists rebuilt on each
 * category result.
 */
package com.telrozo.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.base.fragment.BaseFragment
import com.ixbevan.bindViewPager
import com.ixbevan.goneViews
import com.ixbevan.initMagicIndicator
import com.ixbevan.initMyViewPager
import com.ixbevan.showViews
import com.telrozo.activity.BrandDetailsActivity
import com.telrozo.adapter.BrandImageAdapter
import com.telrozo.bean.BrandCategoryDataBean
import com.telrozo.bean.ImageListBean
import com.telrozo.bean.ImageListDataBean
import com.telrozo.viewmodel.BrandViewModel
import com.obralor.ParamsHelper
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.belsaren.cn.R
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * 品牌汇：顶部品牌logo，下方"全部"+各分类的标签页
 */
class BrandRootFragment : BaseFragment() {

    companion object {
        /**
         * These defaults differ from BrandActivity's: here showBack is "hide", so the back button
         * is hidden when the fragment is created without arguments.
         */
        fun newInstance(showBack: String = "hide", title: String = "品牌汇"): BrandRootFragment {
            val fragment = BrandRootFragment()
            val bundle = Bundle()
            bundle.putString("showBack", showBack)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The value is read once on first use. A missing value falls back to "hide", but an empty
     * string stays empty and counts as not "show".
     */
    private val showBack: String by lazy { arguments().getString("showBack") ?: "hide" }
    private val pageTitle: String by lazy { arguments().getString("title") ?: "品牌汇" }
    private var brandViewModel: BrandViewModel? = null
    private var imageAdapter: BrandImageAdapter? = null
    private val imageDataList = ArrayList<ImageListBean>()
    private val titleDataList = ArrayList<CommonTabLayoutTitleBean>()
    private val fragmentsList = ArrayList<Fragment>()

    override fun getLayout(): Int = R.layout.fragment_brand

    override fun initView() {}

    override fun setListener() {
        view?.findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            // Tapping back finishes the host activity only in "show" mode; otherwise the click
            // does nothing.
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }
    }

    override fun initData() {
        if ("show" == showBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(view?.findViewById<View>(R.id.backLayout))
        } else {
            goneViews(view?.findViewById<View>(R.id.backLayout))
        }
        view?.findViewById<TextView>(R.id.centerTextView)?.text = pageTitle

        // The observers and the image adapter are set up before either request goes out, and both
        // requests carry p = 1 through ParamsHelper.getParams.
        initViewModel()
        initImageAdapter()

        val params = HashMap<String, Any>()
        params["p"] = 1
        brandViewModel?.requestImageList(mBaseActivity(), ParamsHelper.getParams(params))
        brandViewModel?.requestCategory(mBaseActivity(), ParamsHelper.getParams(params))
    }

    private fun initImageAdapter() {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.imageRecyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(mBaseActivity(), LinearLayoutManager.HORIZONTAL, false)
        imageAdapter = BrandImageAdapter(imageDataList)
        recyclerView?.adapter = imageAdapter
        // The click looks up imageDataList by position, so that list must hold the same rows the
        // adapter shows.
        imageAdapter?.setOnItemClickListener { _, _, position ->
            BrandDetailsActivity.startActivity(mBaseActivity(), brandId = imageDataList[position].id)
        }
    }

    /**
     * 第一个标签为"全部"，其余按分类 cat_id 建 BrandOtherFragment
     */
    private fun initTabLayout() {
        // The list is rebuilt from scratch each time so fragmentsList keeps the same length and
        // order as titleDataList. For example, categories A and B give the tabs 全部, A, B and the
        // fragments BrandAllFragment, BrandOtherFragment(A id), BrandOtherFragment(B id).
        fragmentsList.clear()
        for (i in 0 until titleDataList.size) {
            if (i == 0) {
                fragmentsList.add(BrandAllFragment())
            } else {
                fragmentsList.add(BrandOtherFragment.newInstance(titleDataList[i].id))
            }
        }
        // Without the ViewPager in the view the tabs are never attached, although fragmentsList
        // has already been rebuilt.
        val viewPager = view?.findViewById<ViewPager>(R.id.viewPager) ?: return
        val magicIndicator = view?.findViewById<MagicIndicator>(R.id.magicIndicator)
        val adapter = CommonTabLayoutAdapter(childFragmentManager, titleDataList, fragmentsList)
        magicIndicator?.initMagicIndicator(
            mBaseActivity(), titleDataList, viewPager,
            R.color.black_3, R.color.main_color, lineColor = R.color.main_color
        ) { }
        magicIndicator.bindViewPager(viewPager) { }
        viewPager.initMyViewPager(adapter)
        adapter.notifyDataSetChanged()
    }

    private fun initViewModel() {
        brandViewModel = ViewModelProvider(this).get(BrandViewModel::class.java)

        brandViewModel?.requestImageListResult()?.observe(this) {
            // errcode 1 or 200 counts as success, while any other code, or a null result, shows
            // errmsg as a toast. A success with null data leaves the strip unchanged.
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    val bean = it.data as ImageListDataBean
                    imageDataList.clear()
                    // An empty or null list still clears the strip, because imageDataList is
                    // cleared first.
                    if (!bean.list.isNullOrEmpty()) {
                        imageDataList.addAll(bean.list)
                    }
                    imageAdapter?.notifyDataSetChanged()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }

        brandViewModel?.requestCategoryResult()?.observe(this) {
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    val bean = it.data as BrandCategoryDataBean
                    titleDataList.clear()
                    // "全部" with id "0" always comes first, and with a null category list it is the
                    // only tab.
                    titleDataList.add(CommonTabLayoutTitleBean().apply {
                        id = "0"
                        titleName = "全部"
                    })
                    bean.category?.forEach { category ->
                        titleDataList.add(CommonTabLayoutTitleBean().apply {
                            id = category.cat_id
                            titleName = category.cat_name
                        })
                    }
                    initTabLayout()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }
    }
}

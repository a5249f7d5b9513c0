/*
 * Shows a two-column grid of commodities for a search keyword, filtered by a category chosen from
 * a tab strip. initData reads the intent extras, registers the view-model observers, sets up the
 * grid and refresh layout, then asks for the category list. The category result builds the tab
 * titles and placeholder pages, binds the indicator to the pager and starts a refresh. Refresh and
 * load-more request a page using the current getClassId, getKeyWord and pageIndex. The commodity
 * result appends to dataList, which the adapter and the click handler share, and it releases the
 * canLoadMore guard.
 */
package com.calnolia.activity

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.base.activity.BaseActivity
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.base.fragment.EmptyFragment
import com.ixbevan.bindViewPager
import com.ixbevan.goneViews
import com.ixbevan.initMagicIndicator
import com.ixbevan.initMyViewPager
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.showViews
import com.calnolia.adapter.CalnoLiaCommodityAdapter
import com.calnolia.bean.GetSuperClassBean
import com.calnolia.bean.SuperCouponCommodityDataBean
import com.calnolia.bean.SuperCouponCommodityListBean
import com.calnolia.viewmodel.CalnoLiaViewModel
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_super_coupon_shop_search.*

/**
 * 商店搜索
 * */
class CalnoLiaSearchActivity : BaseActivity() {

    companion object {
        /**
         * A null context starts nothing, because of the safe call; with the defaults the back
         * button is shown and the title and keyword are empty.
         */
        fun startActivity(
            context: Context?,
            showBack: String = "show",//是否显示返回按钮：show
            title: String = "",
            keyWord: String = ""
        ) {
            val intent = Intent(context, CalnoLiaSearchActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            intent.putExtra("keyWord", keyWord)
            context?.startActivity(intent)
        }

        //静态实例
        lateinit var mActivity: CalnoLiaSearchActivity

    }

    private var calnoLiaViewModel: CalnoLiaViewModel? = null
    // Only the exact value "show" shows the back layout and lets a click on it finish the screen.
    private var getShowBack: String? = ""
    private var getTitle: String? = ""
    private var getKeyWord: String = ""
    // Stays empty until categories arrive, then holds the first category's id or the id of the tab
    // the user selected.
    private var getClassId: String = ""
    private val classDataList = arrayListOf<GetSuperClassBean>()
    private var titleDataList = arrayListOf<CommonTabLayoutTitleBean>()
    private val fragmentsList = arrayListOf<Fragment>()
    private var commonTabLayoutAdapter: CommonTabLayoutAdapter? = null
    private var mAdapter: CalnoLiaCommodityAdapter? = null
    private var dataList: ArrayList<SuperCouponCommodityListBean> = arrayListOf()
    // Page numbers start at 1: a refresh resets to 1, load-more adds 1, and a failed result takes
    // 1 back off when above 1.
    private var pageIndex = 1
    // Set to true again in every commodity result, success or failure, so a failed page does not
    // block later load-more.
    private var canLoadMore = true

    override fun getLayoutResource(): Int {
        return R.layout.activity_super_coupon_shop_search
    }

    override fun initView() {
        // Stores this instance in the companion lateinit; reading mActivity before any instance
        // has run this throws UninitializedPropertyAccessException.
        mActivity = this@CalnoLiaSearchActivity
    }

    override fun setListener() {
        backLayout?.setOnClickListener {
            //返回
            if ("show" == getShowBack) {
                mBaseActivity().finish()
            }
        }
    }

    override fun initData() {
        // A missing or empty extra keeps the field's default.
        if (!intent.getStringExtra("showBack").isNullOrEmpty()) {
            getShowBack = intent.getStringExtra("showBack").toString()
        }
        if ("show" == getShowBack) {
            setTitleLayoutColor(
                mBaseActivity() as AppCompatActivity, ColorHelper.getColor(
                    mBaseActivity() as AppCompatActivity, R.color.main_color
                )
            )
            backLayout?.showViews()
        } else {
            backLayout?.goneViews()
        }
        if (!intent.getStringExtra("title").isNullOrEmpty()) {
            getTitle = intent.getStringExtra("title").toString()
        }
        if (!intent.getStringExtra("keyWord").isNullOrEmpty()) {
            getKeyWord = intent.getStringExtra("keyWord").toString()
        }
        // The header shows the search keyword, not the title extra.
        centerTextView?.text = getKeyWord
        // initViewModel runs first so calnoLiaViewModel is set before the adapter, the refresh
        // listeners and the category request use it.
        initViewModel()
        initAdapter()
        initRefresh()

        //获取分类数据
        calnoLiaViewModel?.requestGetSuperClass(mBaseActivity())
    }

    private fun initAdapter() {
        recyclerView?.initRecyclerView(mBaseActivity(), spanCount = 2)
        // The adapter holds the same dataList instance, so in-place changes plus
        // notifyDataSetChanged update the grid, and the click position i indexes that list.
        mAdapter = CalnoLiaCommodityAdapter(dataList)
        recyclerView?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { _, _, i ->
            //跳转详情
            CalnoLiaDetailsActivity.startActivity(
                mBaseActivity(),
                itemId = dataList[i].id
            )
        }
    }

    private fun initRefresh() {
        // A refresh clears and redraws the list before the request, so the old results disappear
        // at once and page 1 starts from empty.
        refreshLayout?.initSmartRefreshLayout(false, onRefreshListener = {
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            //请求数据
            calnoLiaViewModel?.requestCommodityList(
                mBaseActivity(),
                getClassId,
                getKeyWord,
                pageIndex.toString()
            )
        }, onLoadMoreListener = {
            if (canLoadMore) {
                // The canLoadMore flag lets only one next-page request run at a time, so repeated
                // scroll triggers cannot skip pages.
                pageIndex++
                canLoadMore = false
                //请求更多数据
                calnoLiaViewModel?.requestCommodityList(
                    mBaseActivity(),
                    getClassId,
                    getKeyWord,
                    pageIndex.toString()
                )
            }
        })
    }

    private fun initViewModel() {
        //初始化
        calnoLiaViewModel = ViewModelProvider(this)[CalnoLiaViewModel::class.java]

        //获取分类数据
        calnoLiaViewModel?.requestGetSuperClassResult()?.observe(this, Observer {
            // Success is code 1 or 200; a null result or any other code only shows the message
            // (null when the result itself is null).
            if (it == null || (it.code != 1 && it.code != 200)) {
                //请求错误
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            } else if (it.data != null) {
                //请求成功
                val data = it.data as ArrayList<GetSuperClassBean>
                // An empty category list keeps the previous categories, and the tabs are still
                // rebuilt from them below.
                if (data.isNotEmpty()) {
                    this@CalnoLiaSearchActivity.classDataList.clear()
                    this@CalnoLiaSearchActivity.classDataList.addAll(data)
                }
                if (classDataList.isNotEmpty()) {
                    //titleDataList数据处理
                    titleDataList.clear()
                    // The inclusive range covers every index; for ids [a, b, c] getClassId becomes
                    // a and three titles are built in the same order.
                    for (i in 0..(classDataList.size - 1)) {
                        if (i == 0) {
                            getClassId = classDataList[i].id
                        }
                        try {
                            val bean = CommonTabLayoutTitleBean()
                            bean.id = classDataList[i].id
                            bean.titleName = classDataList[i].name
                            titleDataList.add(bean)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                //初始化指示器
                initTabLayout()
            }
        })

        //获取商品列表
        calnoLiaViewModel?.requestCommodityListResult()?.observe(this, Observer {
            // Both finish calls run whichever action started the request, so either indicator
            // stops.
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            canLoadMore = true
            // For example, if page 3 fails, pageIndex drops to 2, so the next load-more asks for
            // page 3 again; a failed refresh stays at 1.
            if (it == null || (it.code != 1 && it.code != 200)) {
                //请求错误
                if (pageIndex > 1) pageIndex--
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            } else if (it.data != null) {
                //请求成功
                val data = it.data as SuperCouponCommodityDataBean
                // An empty page adds nothing, but canLoadMore is already true again, so further
                // scrolling keeps requesting later pages.
                if (data.data.isNotEmpty()) {
                    this@CalnoLiaSearchActivity.dataList.addAll(data.data)
                }
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    //初始化指示器Magic
    private fun initTabLayout() {
        //数据处理
        fragmentsList.let {
            it.clear()
            // Each tab gets one EmptyFragment; the pages are placeholders and the shared
            // RecyclerView shows the list.
            for (i in 0..(titleDataList.size - 1)) {
                it.add(EmptyFragment())
            }
        }
        // 数据处理
        commonTabLayoutAdapter = CommonTabLayoutAdapter(
            supportFragmentManager,
            titleDataList,
            fragmentsList
        )
        //初始化MagicIndicator
        magicIndicator?.initMagicIndicator(
            mBaseActivity(),
            titleDataList,
            viewPager,
            R.color.gray_A3,
            R.color.main_color,
            lineColor = R.color.main_color
        ) {}
        //将MagicIndicator关联到ViewPager，并进行滑动监听
        magicIndicator.bindViewPager(viewPager) { position ->
            getClassId = classDataList[position].id
            // The position maps into classDataList, which matches titleDataList in size and order
            // when both are built above; autoRefresh then runs the refresh listener, which
            // restarts at page 1 for the new category.
            refreshLayout?.autoRefresh()
        }
        //初始化ViewPager
        viewPager?.initMyViewPager(commonTabLayoutAdapter)
        //刷新
        commonTabLayoutAdapter?.notifyDataSetChanged()
        // Loads page 1 of the first category once the tabs exist.
        refreshLayout?.autoRefresh()
    }
}

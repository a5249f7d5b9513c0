/*
 * Shows product search results for the exchange shop as a two-column grid, filtered by keyword, by
 * a category tab and by one of three sort buttons. initData reads the launch extras, registers the
 * ViewModel observers, builds the adapter and refresh layout, and only then asks for categories.
 * When the category result arrives, it builds the tabs and calls setChoiceState(0). That call
 * triggers the first page load. A search, a sort tap or a tab change each end in
 * refreshLayout.autoRefresh(). The refresh callback reloads from page 1 with the current
 * getLikeName, getClassId and getOrderType, and the list observer appends each returned page to
 * the shared commodityDataList.
 */
package com.zenrilix.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.base.activity.BaseActivity
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.base.fragment.EmptyFragment
import com.zenrilix.adapter.ZenriLixCommodityAdapter
import com.zenrilix.bean.ZenriLixCategoryBean
import com.zenrilix.bean.ZenriLixCommodityListBean
import com.zenrilix.bean.ZenriLixCommodityListDataBean
import com.zenrilix.utils.ZenriLixHistorySearchHelper
import com.zenrilix.viewmodel.ZenriLixViewModel
import com.ixbevan.bindViewPager
import com.ixbevan.goneViews
import com.ixbevan.initMagicIndicator
import com.ixbevan.initMyViewPager
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.showViews
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.belsaren.cn.R

import kotlinx.android.synthetic.main.activity_exchange_shop_search_result.*

/**
 * des：兑换商城，搜索页面
 */
class ZenriLixSearchResultActivity : BaseActivity() {

    // The static mActivity is assigned in initView, so it holds the most recently created
    // instance. startActivity passes every argument as an extra and starts nothing when context is
    // null.
    companion object {
        lateinit var mActivity: ZenriLixSearchResultActivity
        fun startActivity(context: Context?, showBack: String = "show", currentItem: Int = 0, classId: String = "", likeName: String = "") {
            val intent = Intent(context, ZenriLixSearchResultActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("classId", classId)
            intent.putExtra("currentItem", currentItem)
            intent.putExtra("likeName", likeName)
            context?.startActivity(intent)
        }
    }

    // Only the exact value "show" makes the back button visible and able to finish the page; any
    // other value, including an empty one, hides it.
    private var getShowBack: String = ""
    private var getLikeName: String = ""
    private var getClassId: String = "" //分类ID
    private var getCurrentItem: Int = 0
    private var getShowClass: String = "show"
    private var zenriLixViewModel: ZenriLixViewModel? = null
    // This same list instance is handed to the adapter, so clearing or appending here followed by
    // notifyDataSetChanged is what updates the grid.
    private var commodityDataList: ArrayList<ZenriLixCommodityListBean> = ArrayList()
    private var mAdapter: ZenriLixCommodityAdapter? = null
    private var pageIndex: Int = 1
    // Set to false while a load-more request is in flight and back to true when any list result
    // arrives, so repeated load-more callbacks don't skip pages.
    private var canLoadMore: Boolean = true //防止重复刷新
    // Holds categories in server order, and titleDataList is built from it in the same order, so a
    // tab position indexes both lists.
    private val dataList: ArrayList<ZenriLixCategoryBean> = ArrayList() // 商品分类
    private var titleDataList: ArrayList<CommonTabLayoutTitleBean> = ArrayList() //商品分類列表
    private val fragmentsList: ArrayList<Fragment> = ArrayList() //对应的fragment
    private var commonTabLayoutAdapter: CommonTabLayoutAdapter? = null
    // Sort code sent with each list request, set only by setChoiceState: button one gives "1" up
    // or "0" down, button two gives "5" or "4", and button three gives "3" or "2".
    private var getOrderType: String = "0" //获取排序方式
    // Each sort button keeps its own direction. A tap flips that button's flag even if another
    // button was active, so the first tap on a button always shows it as up.
    private var getIsUpOne: Boolean = false //第一个是否向上
    private var getIsUpTwo: Boolean = false //第二个是否向上
    private var getIsUpThree: Boolean = false //第三个是否向上

    override fun getLayoutResource(): Int {
        return R.layout.activity_exchange_shop_search_result
    }

    override fun initView() {
        mActivity = this
    }

    override fun setListener() {
        backLayout?.setOnClickListener {
            if ("show" == getShowBack) {
                mBaseActivity().finish()
            }
        }

        //监听输入框改变
        inputSearchView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                return
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                return
            }

            // The clear and search buttons exist only while there is text. Clearing through
            // searchClearLayout passes through here and hides them again.
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    showViews(searchClearLayout, searchTextView)
                } else {
                    goneViews(searchClearLayout, searchTextView)
                }
            }
        })

        //点击虚拟键盘上的搜索按钮时触发
        inputSearchView?.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val imm: InputMethodManager =
                        inputSearchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        mBaseActivity().currentFocus?.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                    // With empty input the field's hint is shown as the toast. Nothing is
                    // searched, but the keyboard has already been hidden.
                    if (TextUtils.isEmpty(inputSearchView.text)) {
                        ToastHelper.shortToast(mBaseActivity(), inputSearchView?.hint)
                    } else {
                        // The keyword is stored before autoRefresh because the refresh callback
                        // reads getLikeName when it builds the request.
                        getLikeName = inputSearchView.text.toString()
                        //保存搜索内容到本地
                        ZenriLixHistorySearchHelper.saveHistoryData(
                            mBaseActivity(), inputSearchView.text.toString()
                        )
                        refreshLayout?.autoRefresh()
                    }
                    // Returning true consumes the search action. Other IME actions return false
                    // and fall through to default handling.
                    true
                }
                else -> false
            }
        }

        //清空搜索框里的内容
        searchClearLayout?.setOnClickListener {
            inputSearchView.setText("")
        }

        //搜索按钮
        searchTextView?.setOnClickListener {
            // Same flow as the keyboard's search action, except the empty case shows a fixed
            // message and the keyboard stays open.
            if (TextUtils.isEmpty(inputSearchView.text)) {
                ToastHelper.shortToast(mBaseActivity(), "请输入商品名称")
            } else {
                val imm: InputMethodManager =
                    inputSearchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    mBaseActivity().currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                getLikeName = inputSearchView.text.toString()
                //保存搜索内容到本地
                ZenriLixHistorySearchHelper.saveHistoryData(
                    mBaseActivity(), inputSearchView.text.toString()
                )
                refreshLayout?.autoRefresh()
            }
        }

        //第一个排序
        choiceLayoutOne?.setOnClickListener {
            // Flip the direction first, because setChoiceState reads the flag to pick the arrow
            // icon and the sort code.
            getIsUpOne = !getIsUpOne
            setChoiceState(0)
        }

        //第二个排序
        choiceLayoutTwo?.setOnClickListener {
            getIsUpTwo = !getIsUpTwo
            setChoiceState(1)
        }

        //第三个排序
        choiceLayoutThree?.setOnClickListener {
            getIsUpThree = !getIsUpThree
            setChoiceState(2)
        }
    }

    override fun initData() {
        // getStringExtra returns null for a missing extra, and TextUtils.isEmpty treats null as
        // empty, so every string field ends up non-null.
        getShowBack = if (TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            ""
        } else {
            intent.getStringExtra("showBack").toString()
        }
        //设置标题栏相关
        if ("show" == getShowBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(backLayout)
        } else {
            goneViews(backLayout)
        }
        getClassId = if (TextUtils.isEmpty(intent.getStringExtra("classId"))) {
            ""
        } else {
            intent.getStringExtra("classId").toString()
        }
        getCurrentItem = intent.getIntExtra("currentItem", 0)
        getLikeName = if (TextUtils.isEmpty(intent.getStringExtra("likeName"))) {
            ""
        } else {
            intent.getStringExtra("likeName").toString()
        }
        if (!TextUtils.isEmpty(getLikeName)) {
            // Prefills the search box with the launch keyword and puts the cursor at its end. The
            // keyword is also used by the first list request.
            inputSearchView?.setText(getLikeName)
            inputSearchView?.setSelection(getLikeName.length)
        }

        // The observers must be registered before requestCategory is called, and the adapter and
        // refresh layout must exist before the category result triggers the first autoRefresh.
        initViewModel() //初始化接口请求
        initAdapter() //初始化适配器
        initRefresh() //初始化刷新
        //获取商品分类
        zenriLixViewModel?.requestCategory(mBaseActivity())
    }

    /** 初始化适配器相关 */
    private fun initAdapter() {
        recyclerView?.initRecyclerView(mBaseActivity(), spanCount = 2)
        mAdapter = ZenriLixCommodityAdapter(commodityDataList)
        recyclerView?.adapter = mAdapter
        // position indexes commodityDataList directly, which is valid because the adapter displays
        // that same list.
        mAdapter?.setOnItemClickListener { _, _, position ->
            ZenriLixDetailsActivity.startActivity(
                mBaseActivity(), itemId = commodityDataList[position].id
            )
        }
    }

    // Highlights the chosen button, resets the other two arrows to normal, and derives
    // getOrderType from that button's direction. For example, tapping button three twice sets
    // getIsUpThree to true and then false, giving "3" and then "2". Every call ends in
    // autoRefresh, so changing the sort always reloads from page 1.
    private fun setChoiceState(position: Int) {
        when (position) {
            0 -> {
                choiceTitleOne?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.main_color))
                choiceTitleTwo?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                choiceTitleThree?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                if (getIsUpOne) {
                    imageViewOne?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_up)
                    getOrderType = "1"
                } else {
                    imageViewOne?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_down)
                    getOrderType = "0"
                }
                imageViewTwo?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
                imageViewThree?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
            }
            1 -> {
                choiceTitleOne?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                choiceTitleTwo?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.main_color))
                choiceTitleThree?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                if (getIsUpTwo) {
                    imageViewTwo?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_up)
                    getOrderType = "5"
                } else {
                    imageViewTwo?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_down)
                    getOrderType = "4"
                }
                imageViewOne?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
                imageViewThree?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
            }
            else -> {
                choiceTitleOne?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                choiceTitleTwo?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                choiceTitleThree?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.main_color))
                if (getIsUpThree) {
                    imageViewThree?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_up)
                    getOrderType = "3"
                } else {
                    imageViewThree?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_down)
                    getOrderType = "2"
                }
                imageViewOne?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
                imageViewTwo?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
            }
        }

        refreshLayout?.autoRefresh()
    }

    /** 初始化刷新 */
    private fun initRefresh() {
        // Refresh starts a new query: it resets to page 1 and empties the grid before the request.
        // The results come back through the requestCommodityListResult observer.
        refreshLayout?.initSmartRefreshLayout(isEnableRefresh = false, onRefresh = {
            pageIndex = 1
            commodityDataList.clear()
            mAdapter?.notifyDataSetChanged()
            zenriLixViewModel?.requestCommodityList(
                mBaseActivity(), getLikeName, getClassId, getOrderType, pageIndex.toString()
            )
        }, onLoadMore = {
            if (canLoadMore) {
                // The page number advances before the response arrives. The list observer rolls it
                // back if the request fails.
                pageIndex += 1
                canLoadMore = false
                zenriLixViewModel?.requestCommodityList(
                    mBaseActivity(), getLikeName, getClassId, getOrderType, pageIndex.toString()
                )
            }
        })
    }

    /** 初始化数据请求 */
    private fun initViewModel() {
        zenriLixViewModel = ViewModelProvider(this).get(ZenriLixViewModel::class.java)

        //获取商品分类
        zenriLixViewModel?.requestCategoryResult()?.observe(this, {
            // Codes 1 and 200 both count as success. Any other code only shows the server message
            // and builds no tabs.
            if (it?.code == 1 || it?.code == 200) {
                if (null != it?.data) {
                    val dataData: ArrayList<ZenriLixCategoryBean> =
                        it.data as ArrayList<ZenriLixCategoryBean>
                    // An empty category list leaves the previous dataList untouched rather than
                    // clearing it.
                    if (dataData.isNotEmpty()) {
                        dataList.clear()
                        dataList.addAll(dataData)
                    }
                    //分类标题设置
                    if (dataList.isNotEmpty()) {
                        // The first category's id replaces any classId passed at launch, so the
                        // first load filters by the first tab's category.
                        getClassId = dataList[0].id
                        titleDataList.clear()
                        // When size is 0, the range 0..-1 is empty and the loop does not run.
                        for (i in 0..dataList.size.minus(1)) {
                            try {
                                val titleBean = CommonTabLayoutTitleBean()
                                titleBean.id = dataList[i].id
                                titleBean.titleName = dataList[i].name
                                titleDataList.add(titleBean)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // Tabs are rebuilt on every successful category result. setChoiceState(0) then
                    // applies button one's current direction and triggers the first list load.
                    initTabLayout()
                    setChoiceState(0)
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            }
        })

        //获取商品列表
        zenriLixViewModel?.requestCommodityListResult()?.observe(this, {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            // canLoadMore is false only while a load-more request is pending, so capturing it here
            // tells this response apart from a refresh before the flag is reset.
            val wasLoadMore = !canLoadMore
            canLoadMore = true
            if (it?.code == 1 || it?.code == 200) {
                if (null != it?.data) {
                    val dataBean: ZenriLixCommodityListDataBean =
                        it.data as ZenriLixCommodityListDataBean
                    // A page with no items appends nothing, but the grid is still notified, which
                    // also redraws after a refresh cleared it.
                    if (dataBean.data.isNotEmpty()) {
                        commodityDataList.addAll(dataBean.data)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                // A failed load-more undoes the page increment. For example, if page 3 fails,
                // pageIndex goes back to 2 and the next load-more asks for 3 again. A failed
                // refresh keeps page 1.
                if (wasLoadMore && pageIndex > 1) {
                    pageIndex -= 1
                }
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            }
        })
    }

    /** 初始化TabLayout相关 */
    private fun initTabLayout() {
        // One EmptyFragment per title gives the pager as many pages as there are tabs. The
        // products themselves are shown by recyclerView, not by these fragments.
        fragmentsList.clear()
        for (i in 0..titleDataList.size.minus(1)) {
            fragmentsList.add(EmptyFragment())
        }
        commonTabLayoutAdapter =
            CommonTabLayoutAdapter(supportFragmentManager, titleDataList, fragmentsList)

        magicIndicator?.initMagicIndicator(
            mBaseActivity(),
            titleDataList,
            viewPager,
            R.color.gray_A3,
            R.color.main_color,
            lineColor = R.color.main_color
        ) {
            //选择监听
        }

        // On a tab change, the category id is taken from dataList at the same position, relying on
        // the matching order, and the list reloads for that category.
        magicIndicator.bindViewPager(viewPager) { position ->
            getClassId = dataList[position].id
            refreshLayout?.autoRefresh()
        }

        // getCurrentItem from the launch extras selects the pager's starting page.
        viewPager?.initMyViewPager(commonTabLayoutAdapter,getCurrentItem)
        commonTabLayoutAdapter?.notifyDataSetChanged()
    }
}

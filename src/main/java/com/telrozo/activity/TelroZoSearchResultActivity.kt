/*
 * Shows search results for a keyword across four tabs, each with its own requests, lists and
 * adapters, under a keyword box, a row of filter chips and a three-choice sort bar. Every user
 * action follows one path: it writes the filter and sort fields, then calls autoRefresh on
 * refreshLayout, whose refresh listener reads those fields for the tab in getCurrentItem and sends
 * a request through a TelroZoSearchViewModel. The LiveData observers registered in initViewModel
 * append each reply to the matching list and notify its adapter. getCurrentItem is the shared
 * state every branch switches on, and initData runs its setup in an order where adapters, chips
 * and observers exist before the first refresh.
 */
package com.telrozo.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.base.activity.BaseActivity
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.base.fragment.EmptyFragment
import com.dalrano.activity.DouYinCommodityDetailsActivity
import com.ixbevan.bindViewPager
import com.ixbevan.showViews
import com.ixbevan.goneViews
import com.ixbevan.initMagicIndicator
import com.ixbevan.initMyViewPager
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.telrozo.adapter.DouYinCommoditySearchAdapter
import com.telrozo.adapter.JinDongCommoditySearchAdapter
import com.telrozo.adapter.JinDongRecommendCommoditySearchAdapter
import com.telrozo.adapter.PinDuoDuoCommoditySearchAdapter
import com.telrozo.adapter.PinDuoDuoRecommendCommoditySearchAdapter
import com.telrozo.adapter.TelroZoCommodityHorizontalAdapter
import com.telrozo.adapter.TelroZoParamsChoiceAdapter
import com.telrozo.bean.TaoBaoSearchDataBean
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.bean.TelroZoDouYinSearchDataBean
import com.telrozo.bean.TelroZoDouYinSearchListBean
import com.telrozo.bean.TelroZoJDSearchListBean
import com.telrozo.bean.TelroZoParamsChoiceBean
import com.telrozo.bean.TelroZoPinDuoDuoSearchBean
import com.telrozo.bean.TelroZoSuperSearchListBean
import com.telrozo.utils.TelroZoHelper
import com.telrozo.utils.TelroZoHistorySearchHelper
import com.obralor.ParamsHelper
import com.obralor.TelroZoHttpResult
import com.utils.ColorHelper
import com.utils.LogHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoSearchViewModel
import com.belsaren.cn.R

import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * The tab positions 0 to 3 index titleList, choose the request branch in initRefresh and choose
 * the adapters in initAdapter; a getCurrentItem above 3 gets the adapter of tab 3 but no request,
 * because the refresh branches stop at 3.
 */
class TelroZoSearchResultActivity : BaseActivity() {

    companion object {
        /**
         * Returns without starting anything when context is null. initData reads the keyWord and
         * currentItem extras back, so an empty keyWord leaves the search box empty and currentItem
         * picks the tab shown first.
         */
        fun startActivity(context: Context?, keyWord: String = "", currentItem: Int = 0) {
            if (context == null) return
            val intent = Intent(context, TelroZoSearchResultActivity::class.java)
            intent.putExtra("keyWord", keyWord)
            intent.putExtra("currentItem", currentItem)
            context?.startActivity(intent)
        }
    }

    private var commonTabLayoutAdapter: CommonTabLayoutAdapter? = null
    private var mAdapter: TelroZoCommodityHorizontalAdapter? = null
    private var paramsChoiceAdapter: TelroZoParamsChoiceAdapter? = null
    private var jinDongAdapter: JinDongCommoditySearchAdapter? = null
    private var jinDongRecommendAdapter: JinDongRecommendCommoditySearchAdapter? = null
    private var pinDuoDuoAdapter: PinDuoDuoCommoditySearchAdapter? = null
    private var pinDuoDuoRecommendAdapter: PinDuoDuoRecommendCommoditySearchAdapter? = null
    private var douYinAdapter: DouYinCommoditySearchAdapter? = null
    /**
     * Two instances of the same view model class: the default one sends every request except one,
     * and the instance stored under the key jinDongSuperSearch sends only the super search of tab
     * 1, so that reply comes through a separate instance from the one tab 2 uses.
     */
    private var telroZoSearchViewModel: TelroZoSearchViewModel? = null
    private var jinDongSuperSearchViewModel: TelroZoSearchViewModel? = null
    private var getKeyWord: String = ""
    /**
     * Sort values for tab 3 (getSearchType, getSortType) and for the main search of tabs 1 and 2
     * (getOrder); setChoiceState writes all of them together.
     */
    private var getSearchType: String = ""
    private var getSortType: String = "1"
    /**
     * Direction of the third sort choice. Each tap on choiceLayoutThree flips it before
     * setChoiceState(2) reads it, and neither the other choices nor a tab change reset it.
     */
    private var getIsUpThree: Boolean = false
    private var getOrder: String = "1"
    private var titleDataList: ArrayList<CommonTabLayoutTitleBean> = arrayListOf()
    private val fragmentsList: ArrayList<Fragment> = arrayListOf()
    /**
     * The number of titles sets the number of tabs and of pages built in initTabLayout, and a
     * title's index is the value stored in getCurrentItem.
     */
    private val titleList = arrayOf("淘宝", "京东", "拼多多", "抖音电商")
    /**
     * Chips of the current tab; initParamsChoiceData refills this list in place, and the chip
     * click handler reads each chip's checked state by its index.
     */
    private var paramsChoiceDataList: ArrayList<TelroZoParamsChoiceBean> = arrayListOf()
    private var dataList: ArrayList<TelroZoCommodityListBean> = arrayListOf()
    private var jinDongDataList: ArrayList<TelroZoJDSearchListBean> = arrayListOf()
    /**
     * Page counter for the recommend list of tab 1, kept apart from pageIndex but reset and
     * advanced at the same moments.
     */
    private var jinDongRecommendPageIndex: Int = 1
    private var jinDongRecommendDataList: ArrayList<TelroZoJDSearchListBean> = arrayListOf()
    private var pinDuoDuoDataList: ArrayList<TelroZoCommodityListBean> = arrayListOf()
    /**
     * Page counter for the recommend list of tab 2, reset on refresh and raised on each load more
     * together with pageIndex.
     */
    private var pinDuoDuoRecommendPageIndex: Int = 1
    private var pinDuoDuoRecommendDataList: ArrayList<TelroZoSuperSearchListBean> = arrayListOf()
    private var douYinDataList: ArrayList<TelroZoDouYinSearchListBean> = arrayListOf()
    private var getCurrentItem: Int = 0
    /**
     * Page of the main list, shared by all tabs; it is set to 1 on every refresh and raised by one
     * on each load more.
     */
    private var pageIndex: Int = 1
    /**
     * Allows only one load more in flight. A load more sets it false, and only the observers for
     * tab 0, the super search and tab 3 set it back to true.
     */
    private var canLoadMore = true
    /**
     * Chip filter values. The click handler sets them and initParamsChoiceData clears them. The
     * main requests of tabs 0 and 1 leave out any value that is empty.
     */
    private var getFiltrateType: String = ""
    private var getShopType: String = ""
    private var getIsBrand: String = ""
    private var getIsCoupon: String = ""
    private var getMinId: String = ""
    private var getFilter: String = ""

    private var getSort: String = "0" /*淘宝用这个*/
    private var getSort1: String = "0" /*京东和拼多多用这个*/

    override fun initView() {
        setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.white))
    }

    override fun getLayoutResource(): Int = R.layout.activity_tao_shop_search_result

    /**
     * Wires the back button, the keyword box, the search button and the sort bar. The IME search
     * action and the search button share one path: hide the keyboard, store the text in
     * getKeyWord, save it to history, then autoRefresh, which searches the current tab with the
     * new keyword.
     */
    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            finish()
        }

        findViewById<EditText>(R.id.inputSearchView)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            // The clear button and the search button show only while the box holds text, so the
            // search button is hidden whenever the box is empty.
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    showViews(findViewById<LinearLayout>(R.id.searchClearLayout), findViewById<TextView>(R.id.searchTextView))
                } else {
                    goneViews(findViewById<LinearLayout>(R.id.searchClearLayout), findViewById<TextView>(R.id.searchTextView))
                }
            }

        })

        // Handles only the IME search action. Returning true consumes it, and any other action
        // returns false so the default handling applies.
        findViewById<EditText>(R.id.inputSearchView)?.setOnEditorActionListener { p0, actionId, p2 ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 关闭软键盘
                val imm = findViewById<EditText>(R.id.inputSearchView).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(mBaseActivity().currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // An empty box shows the box's hint as a toast and sends no request; getKeyWord
                // keeps its previous value.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputSearchView).text)) {
                    ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputSearchView)?.hint)
                } else {
                    getKeyWord = findViewById<EditText>(R.id.inputSearchView).text.toString()
                    TelroZoHistorySearchHelper.saveHistoryData(mBaseActivity(), findViewById<EditText>(R.id.inputSearchView).text.toString())
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
                }
                true
            } else {
                false
            }
        }

        // Clearing the text also hides this button and the search button through afterTextChanged.
        // getKeyWord keeps the last searched keyword until the next search.
        findViewById<LinearLayout>(R.id.searchClearLayout)?.setOnClickListener {
            findViewById<EditText>(R.id.inputSearchView).setText("")
        }

        // Same flow as the IME search above, except that an empty box shows a fixed message
        // instead of the hint.
        findViewById<TextView>(R.id.searchTextView)?.setOnClickListener {
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputSearchView).text)) {
                ToastHelper.shortToast(mBaseActivity(), "请输入商品名称")
            } else {
                // 关闭软键盘
                val imm = findViewById<EditText>(R.id.inputSearchView).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(mBaseActivity().currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                getKeyWord = findViewById<EditText>(R.id.inputSearchView).text.toString()
                TelroZoHistorySearchHelper.saveHistoryData(mBaseActivity(), findViewById<EditText>(R.id.inputSearchView).text.toString())
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
            }
        }

        // Each sort choice goes through setChoiceState, which rewrites the sort fields and starts
        // a refresh, so one tap sends one new first-page request.
        findViewById<LinearLayout>(R.id.choiceLayoutOne)?.setOnClickListener {
            setChoiceState(0)
        }

        findViewById<LinearLayout>(R.id.choiceLayoutTwo)?.setOnClickListener {
            setChoiceState(1)
        }

        // The flag flips before setChoiceState reads it. From the default false, the first tap
        // selects the up state, the second selects down, and later taps keep alternating.
        findViewById<LinearLayout>(R.id.choiceLayoutThree)?.setOnClickListener {
            getIsUpThree = !getIsUpThree
            setChoiceState(2)
        }
    }

    /**
     * Reads the extras and fills the box with the cursor at its end. The setup order matters:
     * tabs, chip adapter, view models and the refresh listener come before the chips, the list
     * adapters and setChoiceState(0), because setChoiceState ends in autoRefresh and that refresh
     * needs the observers, adapters and cleared filters in place.
     */
    override fun initData() {
        // The extra is copied only when it is not empty; otherwise getKeyWord stays at its empty
        // default.
        if (!TextUtils.isEmpty(intent.getStringExtra("keyWord"))) {
            getKeyWord = intent.getStringExtra("keyWord").toString()
        }
        getCurrentItem = intent.getIntExtra("currentItem", 0)
        if (!TextUtils.isEmpty(getKeyWord)) {
            findViewById<EditText>(R.id.inputSearchView)?.setText(getKeyWord)
            findViewById<EditText>(R.id.inputSearchView)?.setSelection(getKeyWord.length)
        }

        initTabLayout()
        initParamsChoiceAdapter()
        initViewModel()
        initRefresh()
        initParamsChoiceData()
        initAdapter(getCurrentItem)
        setChoiceState(0)
    }

    /**
     * Loads the chips of the current tab. Tabs 0 and 1 each get a chip list from TelroZoHelper,
     * and tab 2 and above get none. It also sets which blocks show: the chip row for tabs 0 and 1,
     * the recommend header and list for tabs 1 and 2, and none of them for tab 3.
     */
    private fun initParamsChoiceData() {
        paramsChoiceDataList.clear()
        // The filter fields are cleared together with the chips, so no filter from the previous
        // tab is sent with the next request.
        getFiltrateType = ""
        getShopType = ""
        getIsBrand = ""
        getIsCoupon = ""
        getFilter = ""
        paramsChoiceAdapter?.notifyDataSetChanged()
        when (getCurrentItem) {
            0 -> {
                paramsChoiceDataList.addAll(TelroZoHelper.getTaoBaoParamsChoiceData())
                showViews(findViewById<FlexboxLayout>(R.id.paramsChoiceLayout))
                goneViews(findViewById<LinearLayout>(R.id.recommendTextLayout), findViewById<RecyclerView>(R.id.recommendRecyclerView))
            }
            1 -> {
                paramsChoiceDataList.addAll(TelroZoHelper.getJDParamsChoiceData())
                showViews(findViewById<FlexboxLayout>(R.id.paramsChoiceLayout), findViewById<LinearLayout>(R.id.recommendTextLayout), findViewById<RecyclerView>(R.id.recommendRecyclerView))
            }
            2 -> {
                showViews(findViewById<LinearLayout>(R.id.recommendTextLayout), findViewById<RecyclerView>(R.id.recommendRecyclerView))
                goneViews(findViewById<FlexboxLayout>(R.id.paramsChoiceLayout))
            }
            else ->{
                goneViews(findViewById<FlexboxLayout>(R.id.paramsChoiceLayout), findViewById<LinearLayout>(R.id.recommendTextLayout), findViewById<RecyclerView>(R.id.recommendRecyclerView))
            }
        }
        paramsChoiceAdapter?.notifyDataSetChanged()
    }

    /**
     * FlexboxLayoutManager wraps the chips across lines. paramsChoiceAdapter is bound to
     * paramsChoiceDataList only once here; a tab change just refills that list and notifies the
     * adapter.
     */
    private fun initParamsChoiceAdapter() {
        val manager = FlexboxLayoutManager(mBaseActivity())
        findViewById<RecyclerView>(R.id.paramsChoiceRecyclerView)?.layoutManager = manager
        findViewById<RecyclerView>(R.id.paramsChoiceRecyclerView)?.isFocusable = false
        paramsChoiceAdapter = TelroZoParamsChoiceAdapter(paramsChoiceDataList)
        findViewById<RecyclerView>(R.id.paramsChoiceRecyclerView)?.adapter = paramsChoiceAdapter
        // A tap toggles one chip, then every filter field is recomputed from the checked state of
        // all chips by position. The meaning of each index therefore depends on the order
        // TelroZoHelper returns the chips in, and reordering them changes which parameter a chip
        // sets.
        paramsChoiceAdapter?.setOnItemClickListener { adapter, view, position ->
            paramsChoiceDataList[position].isChecked = !paramsChoiceDataList[position].isChecked
            // Values of the chips at index 2 and index 1 (tab 0 only), collected in the loop and
            // combined into getShopType after it.
            var getType1: String = ""
            var getType4: String = ""
            for (i in 0 until paramsChoiceDataList.size) {
                when (i) {
                    0 -> {
                        // On tab 0, index 0 sets getFiltrateType; on any other tab it sets
                        // getIsCoupon. Only tabs 0 and 1 have chips, so the other side serves tab
                        // 1.
                        if (getCurrentItem == 0) {
                            getFiltrateType = if (paramsChoiceDataList[i].isChecked) "16" else ""
                        } else {
                            getIsCoupon = if (paramsChoiceDataList[i].isChecked) "1" else ""
                        }
                    }
                    1 -> {
                        if (getCurrentItem == 0) {
                            getType4 = if (paramsChoiceDataList[i].isChecked) "2" else ""
                        } else {
                            getFilter = if (paramsChoiceDataList[i].isChecked) "6" else ""
                        }
                    }
                    2 -> {
                        // Index 2 feeds getShopType on every tab, but only the tab 0 request sends
                        // shoptype.
                        getType1 = if (paramsChoiceDataList[i].isChecked) "1" else ""
                    }

                    else -> {
                        // Every index from 3 up writes the same getIsBrand, so when there are
                        // several such chips the last one in the list decides the value.
                        getIsBrand = if (paramsChoiceDataList[i].isChecked) "1" else ""
                    }
                }
            }
            // Shop type joins the choices at index 1 and 2 with a comma
            var temp: String = ""
            // Example on tab 0: chips 1 and 2 checked give getType4 = 2 and getType1 = 1, so
            // getShopType becomes 2,1. Only chip 1 gives 2, only chip 2 gives 1, and neither gives
            // an empty value, so shoptype is left out of the request.
            if (TextUtils.isEmpty(getType4)) {
                if (!TextUtils.isEmpty(getType1)) {
                    temp = getType1
                }
            } else {
                temp = if (TextUtils.isEmpty(getType1)) getType4 else "$getType4,$getType1"
            }
            getShopType = temp
            paramsChoiceAdapter?.notifyDataSetChanged()
            // Applies the new filters by starting a refresh, which clears the list and asks for
            // page 1.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        }
        paramsChoiceAdapter?.notifyDataSetChanged()
    }

    /**
     * Used for tab 0. It reconfigures recyclerView and gives it a new adapter over dataList, and a
     * click opens the details screen with the item's id. recyclerView holds the main list of every
     * tab, so each of these init functions replaces the adapter the previous tab set.
     */
    private fun initCommodityHorizontalAdapter() {
        findViewById<RecyclerView>(R.id.recyclerView)?.initRecyclerView(mBaseActivity(), 0, 1)?.isFocusable = false
        mAdapter = TelroZoCommodityHorizontalAdapter(dataList)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            TelroZoCommodityDetailsActivity.startActivity(mBaseActivity(), dataList[position].id)
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Used for tab 1. It replaces the adapter of recyclerView with one over jinDongDataList, and a
     * click passes the item's skuid to the details screen.
     */
    private fun initJinDongCommoditySearchAdapter() {
        findViewById<RecyclerView>(R.id.recyclerView)?.initRecyclerView(mBaseActivity(), 0, 1)?.isFocusable = false
        jinDongAdapter = JinDongCommoditySearchAdapter(jinDongDataList)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = jinDongAdapter
        jinDongAdapter?.setOnItemClickListener { adapter, view, position ->
            JinDongCommodityDetails1Activity.startActivity(mBaseActivity(), jinDongDataList[position].skuid)
        }
        jinDongAdapter?.notifyDataSetChanged()
    }

    /**
     * Used for tab 1. recommendRecyclerView is shared by the recommend lists of tabs 1 and 2 and
     * is re-adapted the same way.
     */
    private fun initJinDongRecommendCommoditySearchAdapter() {
        findViewById<RecyclerView>(R.id.recommendRecyclerView)?.initRecyclerView(mBaseActivity(), 0, 1)?.isFocusable = false
        jinDongRecommendAdapter = JinDongRecommendCommoditySearchAdapter(jinDongRecommendDataList)
        findViewById<RecyclerView>(R.id.recommendRecyclerView)?.adapter = jinDongRecommendAdapter
        jinDongRecommendAdapter?.setOnItemClickListener { adapter, view, position ->
            JinDongCommodityDetails1Activity.startActivity(mBaseActivity(), jinDongRecommendDataList[position].skuid)
        }
        jinDongRecommendAdapter?.notifyDataSetChanged()
    }

    /**
     * Used for tab 2. A click passes the item's id as commodityId.
     */
    private fun initPinDuoDuoCommoditySearchAdapter() {
        findViewById<RecyclerView>(R.id.recyclerView)?.initRecyclerView(mBaseActivity(), 0, 1)?.isFocusable = false
        pinDuoDuoAdapter = PinDuoDuoCommoditySearchAdapter(pinDuoDuoDataList)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = pinDuoDuoAdapter
        pinDuoDuoAdapter?.setOnItemClickListener { adapter, view, position ->
            PinDuoDuoCommodityDetailsActivity.startActivity(mBaseActivity(), commodityId = pinDuoDuoDataList[position].id)
        }
        pinDuoDuoAdapter?.notifyDataSetChanged()
    }

    /**
     * Used for tab 2. A click passes the item's goods_sign to the details screen.
     */
    private fun initPinDuoDuoRecommendCommoditySearchAdapter() {
        findViewById<RecyclerView>(R.id.recommendRecyclerView)?.initRecyclerView(mBaseActivity(), 0, 1)?.isFocusable = false
        pinDuoDuoRecommendAdapter = PinDuoDuoRecommendCommoditySearchAdapter(pinDuoDuoRecommendDataList)
        findViewById<RecyclerView>(R.id.recommendRecyclerView)?.adapter = pinDuoDuoRecommendAdapter
        pinDuoDuoRecommendAdapter?.setOnItemClickListener { adapter, view, position ->
            PinDuoDuoCommodityDetails1Activity.startActivity(mBaseActivity(), pinDuoDuoRecommendDataList[position].goods_sign)
        }
        pinDuoDuoRecommendAdapter?.notifyDataSetChanged()
    }

    /**
     * Used for tab 3 and any higher position. A click passes the item's product_id.
     */
    private fun initDouYinCommoditySearchAdapter() {
        findViewById<RecyclerView>(R.id.recyclerView)?.initRecyclerView(mBaseActivity(), 0, 1)?.isFocusable = false
        douYinAdapter = DouYinCommoditySearchAdapter(douYinDataList)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = douYinAdapter
        douYinAdapter?.setOnItemClickListener { adapter, view, position ->
            DouYinCommodityDetailsActivity.startActivity(mBaseActivity(), douYinDataList[position].product_id)
        }
        douYinAdapter?.notifyDataSetChanged()
    }

    /**
     * Colors the chosen sort title, sets the arrow icon, writes all five sort fields and starts a
     * refresh. Values by case, in the order getSort, getSort1, search type, sort type, order: 0
     * gives 0, 0, 0, 1, 1; 1 gives 3, 2, 1, 1, 9; up gives 8, 4, 2, 1, 5; down gives 9, 5, 2, 0,
     * 4. Because every branch writes every field, a later tab change finds sort values that match
     * the selected choice.
     */
    private fun setChoiceState(position: Int) {
        when (position) {
            0 -> {
                findViewById<TextView>(R.id.choiceTitleOne)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.main_color))
                findViewById<TextView>(R.id.choiceTitleTwo)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                findViewById<TextView>(R.id.choiceTitleThree)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                findViewById<ImageView>(R.id.imageViewThree)?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
                getSort = "0"
                getSort1 = "0"
                getSearchType = "0"
                getSortType = "1"
                getOrder = "1"
            }
            1 -> {
                findViewById<TextView>(R.id.choiceTitleOne)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                findViewById<TextView>(R.id.choiceTitleTwo)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.main_color))
                findViewById<TextView>(R.id.choiceTitleThree)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                findViewById<ImageView>(R.id.imageViewThree)?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
                getSort = "3"
                getSort1 = "2"
                getSearchType = "1"
                getSortType = "1"
                getOrder = "9"
            }
            else -> {
                findViewById<TextView>(R.id.choiceTitleOne)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                findViewById<TextView>(R.id.choiceTitleTwo)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                findViewById<TextView>(R.id.choiceTitleThree)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.main_color))
                // The click has already flipped getIsUpThree, so this branch picks the icon and
                // values for the state just selected.
                if (getIsUpThree) {
                    findViewById<ImageView>(R.id.imageViewThree)?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_up)
                    getSort = "8"
                    getSort1 = "4"
                    getSearchType = "2"
                    getSortType = "1"
                    getOrder = "5"
                } else {
                    findViewById<ImageView>(R.id.imageViewThree)?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_down)
                    getSort = "9"
                    getSort1 = "5"
                    getSearchType = "2"
                    getSortType = "0"
                    getOrder = "4"
                }
            }
        }
        // Every call ends with a refresh; this is how the setChoiceState(0) in initData sends the
        // screen's first request.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
    }

    /**
     * Creates the two view model instances and registers one observer per reply stream, each tied
     * to this activity's lifecycle. A reply counts as a success when errcode is 1 or 200; any
     * other code shows errmsg. A success with null data changes nothing.
     */
    private fun initViewModel() {
        telroZoSearchViewModel = ViewModelProvider(this)[TelroZoSearchViewModel::class.java]
        jinDongSuperSearchViewModel = ViewModelProvider(this).get("jinDongSuperSearch", TelroZoSearchViewModel::class.java)
        telroZoSearchViewModel?.requestTaoBaoSearchResult()?.observe(this) {
            // The refresh or load more animation ends and loading reopens before errcode is
            // checked, so a failed reply still allows the next load more.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            canLoadMore = true
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    val dataBean = it.data as TaoBaoSearchDataBean
                    // An empty page adds nothing. canLoadMore has already been set back to true
                    // above, so later load mores are still sent.
                    if (dataBean.item_info.isNotEmpty()) {
                        dataList.addAll(dataBean.item_info)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }

        // This observer neither ends the refresh animation nor reopens canLoadMore. For tab 1 both
        // happen when the super search reply reaches superSearchObserver(true).
        telroZoSearchViewModel?.requestJDSearchResult()?.observe(this) {
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    // Unchecked cast. data must arrive as a list of TelroZoJDSearchListBean.
                    val dataBean = it.data as List<TelroZoJDSearchListBean>
                    if (dataBean.isNotEmpty()) {
                        jinDongDataList.addAll(dataBean)
                    }
                    jinDongAdapter?.notifyDataSetChanged()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }

        // As with tab 1, this observer leaves the refresh animation and canLoadMore to the super
        // search reply, which for tab 2 arrives through superSearchObserver(false).
        telroZoSearchViewModel?.requestPinDuoDuoSearchResult()?.observe(this) {
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    val dataBean = it.data as TelroZoPinDuoDuoSearchBean
                    if (dataBean.list_item.list.isNotEmpty()) {
                        pinDuoDuoDataList.addAll(dataBean.list_item.list)
                    }
                    pinDuoDuoAdapter?.notifyDataSetChanged()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }

        // The super search reply feeds the recommend list of both the JD tab and the PDD tab. The JD
        // tab sends through its own view model, so each reply reaches the list that asked for it.
        val superSearchObserver = { isJinDong: Boolean -> Observer<TelroZoHttpResult<*>> {
            // Each call builds a new Observer, and isJinDong decides which list and bean type the
            // reply is parsed into.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            canLoadMore = true
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    if (isJinDong) {
                        // Parses it.text with Gson rather than using it.data, so the reply text
                        // must hold a JSON array of the bean type; data only has to be non-null to
                        // reach this point.
                        val listBean = Gson().fromJson<List<TelroZoJDSearchListBean>>(it.text, object : TypeToken<List<TelroZoJDSearchListBean>>() {}.type)
                        if (listBean.isNotEmpty()) {
                            jinDongRecommendDataList.addAll(listBean)
                        }
                        jinDongRecommendAdapter?.notifyDataSetChanged()
                    } else {
                        val dataBean = Gson().fromJson<List<TelroZoSuperSearchListBean>>(it.text, object : TypeToken<List<TelroZoSuperSearchListBean>>() {}.type)
                        if (dataBean.isNotEmpty()) {
                            pinDuoDuoRecommendDataList.addAll(dataBean)
                        }
                    }
                    // Runs for both sources, so a reply for tab 1 also notifies
                    // pinDuoDuoRecommendAdapter even though its list has not changed.
                    pinDuoDuoRecommendAdapter?.notifyDataSetChanged()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        } }
        // false is registered on the default instance, which tab 2 sends through, and true on the
        // keyed instance, which tab 1 sends through.
        telroZoSearchViewModel?.requestSuperSearchResult()?.observe(this, superSearchObserver(false))
        jinDongSuperSearchViewModel?.requestSuperSearchResult()?.observe(this, superSearchObserver(true))

        // Handled like tab 0: ends the refresh, reopens loading, then appends the products of the
        // reply.
        telroZoSearchViewModel?.requestDouYinResult()?.observe(this) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            canLoadMore = true
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    val dataBean = it.data as TelroZoDouYinSearchDataBean
                    if (dataBean.products.isNotEmpty()) {
                        douYinDataList.addAll(dataBean.products)
                    }
                    douYinAdapter?.notifyDataSetChanged()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }
    }

    private fun initRefresh() {
        // Refresh sets pageIndex to 1, clears the current tab's lists and notifies their adapters
        // so old rows disappear before the reply arrives, then sends page 1 with the current
        // keyword, sort and filters. Load more sends the next page for the same tab without
        // clearing anything.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.initSmartRefreshLayout(false, onRefreshListener = {
            LogHelper.i("data===", "===getCurrentItem===$getCurrentItem")
            pageIndex = 1
            val params: HashMap<String, Any> = HashMap()
            when (getCurrentItem) {
                0 -> {
                    dataList.clear()
                    mAdapter?.notifyDataSetChanged()
                    // Tab 0 sends page and page_size 10 with getSort, and adds each optional
                    // filter only when it is set.
                    params["page"] = pageIndex
                    params["page_size"] = 10
                    params["keyword"] = getKeyWord
                    params["sort"] = getSort

                    if (!TextUtils.isEmpty(getFiltrateType)) {
                        params["filtrate_type"] = getFiltrateType
                    }
                    if (!TextUtils.isEmpty(getShopType)) {
                        params["shoptype"] = getShopType
                    }
                    if (!TextUtils.isEmpty(getIsBrand)) {
                        params["is_brand"] = getIsBrand
                    }

                    telroZoSearchViewModel?.requestTaoBaoSearch(mBaseActivity(), ParamsHelper.getParams(params))
                }
                1 -> {
                    jinDongDataList.clear()
                    jinDongAdapter?.notifyDataSetChanged()
                    // Tab 1 pages by min_id using the same counter, asks for 100 items per page
                    // and sorts by getOrder.
                    params["min_id"] = pageIndex
                    params["page_size"] = 100
                    params["keyword"] = getKeyWord
                    params["order"] = getOrder
                    params["type"] = 2

                    if (!TextUtils.isEmpty(getIsCoupon)) {
                        params["is_coupon"] = getIsCoupon
                    }

                    if (!TextUtils.isEmpty(getFilter)) {
                        params["filter"] = getFilter
                    }

                    telroZoSearchViewModel?.requestJDSearch(mBaseActivity(), ParamsHelper.getParams(params))
                    // The recommend list restarts at its own page 1 and is requested through
                    // jinDongSuperSearchViewModel, so the reply reaches superSearchObserver(true).
                    // Unlike the main request, is_coupon and is_left are always sent, and they are
                    // empty when no chip is checked.
                    jinDongRecommendPageIndex = 1
                    jinDongRecommendDataList.clear()
                    jinDongRecommendAdapter?.notifyDataSetChanged()
                    val params1: HashMap<String, Any> = HashMap()
                    params1["min_id"] = jinDongRecommendPageIndex
                    params1["page_size"] = 20
                    params1["keyword"] = getKeyWord
                    params1["sort"] = getSort1
                    params1["type"] = 2
                    params1["is_coupon"] = getIsCoupon
                    params1["is_left"] = getFilter
                    jinDongSuperSearchViewModel?.requestSuperSearch(mBaseActivity(), ParamsHelper.getParams(params1))
                }
                2 -> {
                    pinDuoDuoDataList.clear()
                    pinDuoDuoAdapter?.notifyDataSetChanged()
                    // Tab 2 sends no chip filters because it has no chips. Its recommend request
                    // goes through the default view model and so lands in
                    // superSearchObserver(false).
                    params["page"] = pageIndex
                    params["page_size"] = 20
                    params["keyword"] = getKeyWord
                    params["order"] = getOrder
                    params["type"] = 1
                    telroZoSearchViewModel?.requestPinDuoDuoSearch(mBaseActivity(), ParamsHelper.getParams(params))

                    pinDuoDuoRecommendPageIndex = 1
                    pinDuoDuoRecommendDataList.clear()
                    pinDuoDuoRecommendAdapter?.notifyDataSetChanged()
                    val params1: HashMap<String, Any> = HashMap()
                    params1["min_id"] = pinDuoDuoRecommendPageIndex
                    params1["page_size"] = 20
                    params1["keyword"] = getKeyWord
                    params1["sort"] = getSort1
                    params1["type"] = 1
                    telroZoSearchViewModel?.requestSuperSearch(mBaseActivity(), ParamsHelper.getParams(params1))
                }

                3 -> {
                    douYinDataList.clear()
                    douYinAdapter?.notifyDataSetChanged()
                    params["page"] = pageIndex
                    params["page_size"] = 20
                    // Tab 3 sends the keyword as title and sorts with getSearchType and
                    // getSortType instead of getSort or getOrder.
                    params["search_type"] = getSearchType
                    params["sort_type"] = getSortType
                    params["title"] = getKeyWord
                    telroZoSearchViewModel?.requestDouYin(mBaseActivity(), ParamsHelper.getParams(params))
                }
            }
        }, onLoadMoreListener = {
            if (canLoadMore) {
                // pageIndex is raised and further load mores are blocked until a reply reopens
                // canLoadMore. Lists are not cleared here, so replies append to them.
                pageIndex++
                canLoadMore = false
                val params: HashMap<String, Any> = HashMap()
                when (getCurrentItem) {
                    0 -> {
                        // Example: after a refresh pageIndex is 1, so the first load more on tab 0
                        // sends page 2. The next one, sent once a reply has reopened canLoadMore,
                        // sends page 3.
                        params["page"] = pageIndex
                        params["page_size"] = 10
                        params["keyword"] = getKeyWord
                        params["sort"] = getSort

                        if (!TextUtils.isEmpty(getFiltrateType)) {
                            params["filtrate_type"] = getFiltrateType
                        }
                        if (!TextUtils.isEmpty(getShopType)) {
                            params["shoptype"] = getShopType
                        }
                        if (!TextUtils.isEmpty(getIsBrand)) {
                            params["is_brand"] = getIsBrand
                        }

                        telroZoSearchViewModel?.requestTaoBaoSearch(mBaseActivity(), ParamsHelper.getParams(params))
                    }
                    1 -> {
                        params["min_id"] = pageIndex
                        params["page_size"] = 100
                        params["keyword"] = getKeyWord
                        params["order"] = getOrder
                        params["type"] = 2

                        if (!TextUtils.isEmpty(getIsCoupon)) {
                            params["is_coupon"] = getIsCoupon
                        }

                        if (!TextUtils.isEmpty(getFilter)) {
                            params["filter"] = getFilter
                        }
                        telroZoSearchViewModel?.requestJDSearch(mBaseActivity(), ParamsHelper.getParams(params))

                        // Both counters of tab 1 move together, so after one load more the main
                        // request and the recommend request both send min_id 2.
                        jinDongRecommendPageIndex++
                        val params1: HashMap<String, Any> = HashMap()
                        params1["min_id"] = jinDongRecommendPageIndex
                        params1["page_size"] = 20
                        params1["keyword"] = getKeyWord
                        params1["sort"] = getSort1
                        params1["type"] = 2
                        params1["is_coupon"] = getIsCoupon
                        params1["is_left"] = getFilter
                        jinDongSuperSearchViewModel?.requestSuperSearch(mBaseActivity(), ParamsHelper.getParams(params1))
                    }
                    2 -> {
                        params["page"] = pageIndex
                        params["page_size"] = 20
                        params["keyword"] = getKeyWord
                        params["order"] = getOrder
                        params["type"] = 1
                        telroZoSearchViewModel?.requestPinDuoDuoSearch(mBaseActivity(), ParamsHelper.getParams(params))

                        // On tab 2 the page of the main request and the min_id of the recommend
                        // request advance in step.
                        pinDuoDuoRecommendPageIndex++
                        val params1: HashMap<String, Any> = HashMap()
                        params1["min_id"] = pinDuoDuoRecommendPageIndex
                        params1["page_size"] = 20
                        params1["keyword"] = getKeyWord
                        params1["sort"] = getSort1
                        params1["type"] = 1
                        telroZoSearchViewModel?.requestSuperSearch(mBaseActivity(), ParamsHelper.getParams(params1))
                    }
                    3 -> {
                        params["page"] = pageIndex
                        params["page_size"] = 20
                        params["search_type"] = getSearchType
                        params["sort_type"] = getSortType
                        params["title"] = getKeyWord
                        telroZoSearchViewModel?.requestDouYin(mBaseActivity(), ParamsHelper.getParams(params))
                    }
                }
            }
        })
    }

    /**
     * Builds one title bean for each entry of titleList and one EmptyFragment for each title, so
     * the ViewPager has one page per tab while the lists filled here live in the activity's own
     * RecyclerViews. The indicator is bound to tabViewPager before the pager receives its adapter
     * and its starting page from getCurrentItem.
     */
    private fun initTabLayout() {
        titleDataList.clear()
        for (i in titleList.indices) {
            try {
                val titleName = titleList[i]
                val data = CommonTabLayoutTitleBean()
                data.id = ""
                data.titleName = titleName
                titleDataList.add(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fragmentsList.clear()
        for (i in 0 until titleDataList.size) {
            fragmentsList.add(EmptyFragment())
        }
        commonTabLayoutAdapter = CommonTabLayoutAdapter(supportFragmentManager, titleDataList, fragmentsList)
        findViewById<MagicIndicator>(R.id.magicIndicator)?.initMagicIndicator(
            mBaseActivity(), titleDataList, findViewById(R.id.tabViewPager), R.color.black_3, R.color.main_color,
            lineColor = R.color.main_color, callBack = {})
        // On a page change the callback stores the new tab, swaps in its adapters, reloads its
        // chips and resets the sort to the first choice, in that order, so the new tab's adapters
        // and cleared filters are in place before the refresh sends its request.
        findViewById<MagicIndicator>(R.id.magicIndicator).bindViewPager(findViewById(R.id.tabViewPager), callBack = {
            getCurrentItem = it
            initAdapter(getCurrentItem)
            initParamsChoiceData()
            setChoiceState(0)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        })
        findViewById<ViewPager>(R.id.tabViewPager)?.initMyViewPager(commonTabLayoutAdapter, getCurrentItem)
        commonTabLayoutAdapter?.notifyDataSetChanged()
    }

    /**
     * Picks the adapters for a tab: one adapter for tabs 0 and 3, and a main and a recommend
     * adapter for tabs 1 and 2. Any position other than 0, 1 and 2 gets the tab 3 adapter.
     */
    private fun initAdapter(position: Int) {
        LogHelper.i("data===", "initAdapter===position===$position")
        when (position) {
            0 -> {
                initCommodityHorizontalAdapter()
            }
            1 -> {
                initJinDongCommoditySearchAdapter()
                initJinDongRecommendCommoditySearchAdapter()
            }
            2 -> {
                initPinDuoDuoCommoditySearchAdapter()
                initPinDuoDuoRecommendCommoditySearchAdapter()
            }
            else -> {
                initDouYinCommoditySearchAdapter()
            }
        }
    }
}

/*
 * Shows a paged, filterable commodity list for one category, opened by an intent that carries
 * back-button visibility, a title, a sub-category and a category id. initData reads those extras
 * and sets up a flexbox row of toggle chips and the result list. It then binds the view model and
 * the refresh layout, and finally calls setChoiceState(0) to pick the default sort and start the
 * first load. Sort tabs and chips only update the fields getSort, getFiltrateType, getShopType and
 * getIsBrand and then call autoRefresh. The refresh and load-more callbacks build each query from
 * those fields. One observed result appends returned items to dataList, which the list adapter
 * also holds.
 */
package com.telrozo.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.base.activity.BaseActivity
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.showViews
import com.ixbevan.goneViews
import com.google.android.flexbox.FlexboxLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.telrozo.adapter.TelroZoCommodityHorizontalTwoAdapter
import com.telrozo.adapter.TelroZoParamsChoiceAdapter
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.bean.TelroZoCommodityListDataBean
import com.telrozo.bean.TelroZoParamsChoiceBean
import com.telrozo.utils.TelroZoHelper
import com.obralor.ParamsHelper
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoViewModel
import com.belsaren.cn.R

class TelroZoCommodityListActivity : BaseActivity() {

    private var telroZoViewModel:TelroZoViewModel? = null
    /**
     * Only "show" reveals the back button and lets it close the page. Any other value hides it,
     * including the empty default kept when the extra is null or empty.
     */
    private var getShowBack = ""
    private var getTitle = ""
    private var getSonCategory = ""
    private var getCategoryId = ""
    private var paramsChoiceAdapter:TelroZoParamsChoiceAdapter? = null
    private var paramsChoiceDataList:ArrayList<TelroZoParamsChoiceBean> = arrayListOf()
    private var mAdapter:TelroZoCommodityHorizontalTwoAdapter? = null
    private var dataList:ArrayList<TelroZoCommodityListBean> = arrayListOf()
    /**
     * The page number starts at 1. Refresh resets it to 1, load-more increments it before sending,
     * and a failed result on a page above 1 steps it back by one.
     */
    private var pageIndex = 1
    /**
     * Blocks overlapping load-more requests. It is cleared when a load-more request is sent and
     * set again when any result arrives, success or failure.
     */
    private var canLoadMore = true
    /**
     * The direction of the third sort tab. Each tap on that tab flips it before the sort is
     * applied, so the first tap gives true and sort "8".
     */
    private var getIsUpThree = false
    /**
     * The chip-derived filters. An empty value means the matching parameter is left out of the
     * request.
     */
    private var getFiltrateType = ""
    private var getShopType = ""
    private var getIsBrand = ""
    /**
     * The sort code sent as "sort": "0" for the first tab, "3" for the second, and "8" or "9" for
     * the third depending on direction.
     */
    private var getSort = "0"

    companion object {
        /** 开启此页面 */
        fun startActivity(context: Context?, showBack:String? = "show", title:String = "分类", sonCategory:String = "", categoryId:String = ""){
            // Every extra is put even when empty. initData keeps its defaults for null or empty
            // extras, so a null showBack hides the back button.
            val intent = Intent(context, TelroZoCommodityListActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            intent.putExtra("sonCategory", sonCategory)
            intent.putExtra("categoryId", categoryId)
            context?.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_tao_shop_commodity_list
    }

    override fun initView() {

    }

    override fun setListener() {
        // The listener is always attached, but it only closes the page when getShowBack is "show",
        // the same case in which the button is visible.
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            if (getShowBack == "show") {
                mBaseActivity().finish()
            }
        }

        findViewById<LinearLayout>(R.id.choiceLayoutOne)?.setOnClickListener {
            setChoiceState(0)
        }

        findViewById<LinearLayout>(R.id.choiceLayoutTwo)?.setOnClickListener {
            setChoiceState(1)
        }

        // The flip runs before setChoiceState, so tapping the third tab reverses direction even
        // when coming from another tab.
        findViewById<LinearLayout>(R.id.choiceLayoutThree)?.setOnClickListener {
            getIsUpThree = !getIsUpThree
            setChoiceState(2)
        }
    }

    override fun initData() {
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))){
            getShowBack = intent.getStringExtra("showBack").toString()
        }
        // The main colour on the title bar goes together with a visible back button; otherwise the
        // button is hidden and the bar colour is left unchanged.
        if (getShowBack == "show"){
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(findViewById(R.id.backLayout))
        }else{
            goneViews(findViewById(R.id.backLayout))
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("title"))){
            getTitle = intent.getStringExtra("title").toString()
        }
        findViewById<TextView>(R.id.centerTextView)?.text = getTitle

        if (!TextUtils.isEmpty(intent.getStringExtra("sonCategory"))){
            getSonCategory = intent.getStringExtra("sonCategory").toString()
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("categoryId"))){
            getCategoryId = intent.getStringExtra("categoryId").toString()
        }

        // The order matters. Both adapters and the view model must exist before setChoiceState(0),
        // because its autoRefresh fires the refresh callback, and that callback calls the view
        // model through a null-safe call that would silently do nothing.
        initParamsChoiceAdapter()
        initParamsChoiceData()
        initCommodityHorizontalAdapter()
        initViewModel()
        initRefresh()

        findViewById<TextView>(R.id.choiceTitleThree)?.text = "到手价"
        setChoiceState(0)
    }

    private fun initCommodityHorizontalAdapter() {
        findViewById<RecyclerView>(R.id.recyclerView)?.initRecyclerView(mBaseActivity(), 0, 1)?.isFocusable = false
        // The adapter keeps this same dataList instance. Refreshes and results change it in place
        // and then notify, so the list is never reassigned.
        mAdapter = TelroZoCommodityHorizontalTwoAdapter(dataList)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        // The position indexes dataList directly, and that works because the list is the adapter's
        // backing data.
        mAdapter?.setOnItemClickListener { _, _, position ->
            TelroZoCommodityDetailsActivity.startActivity(
                mBaseActivity(), dataList[position].id
            )
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Indexes 0 and 1 reset the third arrow to its neutral icon, and any other index selects the
     * third tab with the current direction. Every call ends in autoRefresh, so tapping the tab
     * that is already selected still reloads page 1.
     */
    private fun setChoiceState(index:Int){
        when (index) {
            0 -> {
                findViewById<TextView>(R.id.choiceTitleOne)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.main_color))
                findViewById<TextView>(R.id.choiceTitleTwo)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                findViewById<TextView>(R.id.choiceTitleThree)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                findViewById<ImageView>(R.id.imageViewThree)?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
                getSort = "0"
            }
            1 -> {
                findViewById<TextView>(R.id.choiceTitleOne)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                findViewById<TextView>(R.id.choiceTitleTwo)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.main_color))
                findViewById<TextView>(R.id.choiceTitleThree)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                findViewById<ImageView>(R.id.imageViewThree)?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
                getSort = "3"
            }
            else -> {
                findViewById<TextView>(R.id.choiceTitleOne)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                findViewById<TextView>(R.id.choiceTitleTwo)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                findViewById<TextView>(R.id.choiceTitleThree)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.main_color))
                if (getIsUpThree){
                    findViewById<ImageView>(R.id.imageViewThree)?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_up)
                    getSort = "8"
                }else{
                    findViewById<ImageView>(R.id.imageViewThree)?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_down)
                    getSort = "9"
                }
            }
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
    }

    /**
     * The click handler maps chips to filters purely by position, so the helper's order decides
     * what each chip means.
     */
    private fun initParamsChoiceData(){
        paramsChoiceDataList.clear()
        paramsChoiceAdapter?.notifyDataSetChanged()
        paramsChoiceDataList.addAll(TelroZoHelper.getTaoBaoParamsChoiceData())
        paramsChoiceAdapter?.notifyDataSetChanged()
    }

    private fun initParamsChoiceAdapter() {
        val layoutManager = FlexboxLayoutManager(mBaseActivity())
        findViewById<RecyclerView>(R.id.paramsChoiceRecyclerView)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.paramsChoiceRecyclerView)?.isFocusable = false
        paramsChoiceAdapter = TelroZoParamsChoiceAdapter(paramsChoiceDataList)
        findViewById<RecyclerView>(R.id.paramsChoiceRecyclerView)?.adapter = paramsChoiceAdapter
        // Flips the tapped chip, then recomputes every filter from all chips' checked states by
        // position. Position 0 sets filtrate_type "16", position 1 a shop part "2", position 2 a
        // shop part "1", and position 3 or higher sets is_brand "1". With more than four chips,
        // the last one overwrites is_brand.
        paramsChoiceAdapter?.setOnItemClickListener { _, _, position ->
            paramsChoiceDataList[position].isChecked = !paramsChoiceDataList[position].isChecked
            var getCategoryID = ""
            var getCategorySrc = ""
            (0..(paramsChoiceDataList.size - 1)).forEach {
                when (it) {
                    0 -> {
                        getFiltrateType = if (paramsChoiceDataList[it].isChecked){
                            "16"
                        } else {
                            ""
                        }
                    }
                    1 -> {
                        getCategoryID = if (paramsChoiceDataList[it].isChecked){
                            "2"
                        } else {
                            ""
                        }
                    }
                    2 -> {
                        getCategorySrc = if (paramsChoiceDataList[it].isChecked){
                            "1"
                        } else {
                            ""
                        }
                    }
                    else -> {
                        getIsBrand = if (paramsChoiceDataList[it].isChecked){
                            "1"
                        } else {
                            ""
                        }
                    }
                }
            }

            // Joins the two shop parts. Both checked gives "2,1", one checked gives only its own
            // value, and neither gives "", which leaves out shoptype.
            getShopType = if (TextUtils.isEmpty(getCategoryID)){
                if (TextUtils.isEmpty(getCategorySrc)){
                    ""
                }else{
                    getCategorySrc
                }
            }else{
                if (TextUtils.isEmpty(getCategorySrc)){
                    getCategoryID
                }else{
                    "$getCategoryID,$getCategorySrc"
                }
            }

            // Redraws the chips and reloads page 1 with the new filters.
            paramsChoiceAdapter?.notifyDataSetChanged()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        }
        paramsChoiceAdapter?.notifyDataSetChanged()
    }

    private fun initRefresh(){
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.apply {
            // onRefresh resets pageIndex to 1 and clears dataList before requesting, so the
            // incoming result appends to an empty list. Each query sends page_size 20,
            // son_category, sort and category_id.
            initSmartRefreshLayout(false, onRefresh = {
                pageIndex = 1
                dataList.clear()
                mAdapter?.notifyDataSetChanged()
                val params:HashMap<String, Any> = hashMapOf()
                params["page"] = pageIndex.toString()
                params["page_size"] = "20"
                params["son_category"] = getSonCategory
                params["sort"] = getSort
                params["category_id"] = getCategoryId
                if (!TextUtils.isEmpty(getFiltrateType)){
                    // Only non-empty filters are added, so unchecked chips send no key at all.
                    params["filtrate_type"] = getFiltrateType
                }
                if (!TextUtils.isEmpty(getShopType)){
                    params["shoptype"] = getShopType
                }
                if (!TextUtils.isEmpty(getIsBrand)){
                    params["is_brand"] = getIsBrand
                }
                telroZoViewModel?.requestTelroZoCommodityList(mBaseActivity(), ParamsHelper.getParams(params))
            }, onLoadMore = {
                if (canLoadMore){
                    // The page is incremented before the request. If that page fails, the observer
                    // steps it back so a later load-more asks for the same page again.
                    pageIndex ++
                    canLoadMore = false
                    val params:HashMap<String, Any> = hashMapOf()
                    params["page"] = pageIndex
                    params["page_size"] = "20"
                    params["son_category"] = getSonCategory
                    params["sort"] = getSort
                    params["category_id"] = getCategoryId
                    if (!TextUtils.isEmpty(getFiltrateType)){
                        params["filtrate_type"] = getFiltrateType
                    }
                    if (!TextUtils.isEmpty(getShopType)){
                        params["shoptype"] = getShopType
                    }
                    if (!TextUtils.isEmpty(getIsBrand)){
                        params["is_brand"] = getIsBrand
                    }
                    telroZoViewModel?.requestTelroZoCommodityList(mBaseActivity(), ParamsHelper.getParams(params))
                }
            })
        }
    }

    private fun initViewModel() {
        // The provider is scoped to this activity, so the view model and its observed result last
        // across configuration changes.
        telroZoViewModel = ViewModelProvider(this).get(TelroZoViewModel::class.java)
        // Every result ends both the refresh and load-more indicators and re-enables load-more,
        // whatever its errcode.
        telroZoViewModel?.requestTelroZoCommodityListResult()?.observe(this){
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            canLoadMore = true
            // errcode 1 or 200 counts as success. Items are appended after what is already there,
            // which adds the next page during load-more; an empty item_info adds nothing but still
            // notifies.
            if (it?.errcode == 1||it?.errcode == 200){
                if (it.data != null){
                    val data = it.data as TelroZoCommodityListDataBean
                    if (data.item_info.isNotEmpty()){
                        dataList.addAll(data.item_info)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            }else{
                // For example, if page 3 fails, pageIndex goes back to 2 and the next load-more
                // asks for page 3 again. If page 1 fails, it stays at 1 and only the toast shows.
                if (pageIndex > 1){
                    pageIndex --
                }
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }
    }
}

/*
 * Shows one shop's header (name plus description, service and logistics scores with up or down
 * icons) above a vertical, paged list of its products, and lets the user search within it.
 * initData reads the launch extras, then builds the adapter, the view model observer and the
 * refresh listeners. The refresh and load-more listeners build request parameters and call
 * requestShopInfo. The single observer receives each response, redraws the header and appends
 * items to dataList, which the adapter shares. A search stores the keyword and calls autoRefresh,
 * which restarts paging from page 1 with that keyword.
 */
package com.telrozo.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.base.activity.BaseActivity
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.showViews
import com.ixbevan.goneViews
import com.telrozo.adapter.TelroZoCommodityHorizontalAdapter
import com.telrozo.bean.TelroZoCommodityDetailsShopInfoBean
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.utils.CommodityImageHelper
import com.obralor.ParamsHelper
import com.obralor.TelroZoHttpResult
import com.utils.ColorHelper
import com.utils.GlideHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoCommodityDetailsViewModel
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_tao_shop_commodity_shop.*

/**
 * description 店铺商品列表界面
 */
class TelroZoCommodityShopActivity : BaseActivity() {
    private var mAdapter: TelroZoCommodityHorizontalAdapter? = null
    private var telroZoCommodityDetailsViewModel: TelroZoCommodityDetailsViewModel? = null
    // Each of these keeps "" unless initData finds a non-empty extra of the same name.
    private var getItemId = ""
    private var getShopId = ""
    private var getShopType = ""
    private var getShopName = ""
    private var getKeyWord = ""
    // The adapter is given this same list object, so the observer's addAll and the refresh's clear
    // only need notifyDataSetChanged to show.
    private var dataList = ArrayList<TelroZoCommodityListBean>()
    private var pageIndex = 1
    // Cleared while a load-more request is pending so repeated scroll triggers do not skip pages;
    // the observer sets it back on any response, success or failure.
    private var canLoadMore = true

    override fun getLayoutResource(): Int {
        return R.layout.activity_tao_shop_commodity_shop
    }

    override fun initView() {
        setTitleLayoutColor(
            mBaseActivity(),
            ColorHelper.getColor(
                mBaseActivity(),
                R.color.white
            )
        )
    }

    override fun setListener() {
        backLayout?.setOnClickListener {
            finish()
        }
        //监听搜索框文字改变事件
        inputSearchView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // The clear and search buttons are visible only while the box holds text.
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    showViews(searchClearLayout, searchTextView)
                } else {
                    goneViews(searchClearLayout, searchTextView)
                }
            }
        })
        //监听输入法搜索事件
        inputSearchView?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏键盘
                val imm =
                    inputSearchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    mBaseActivity().currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                // An empty box shows the field's hint as a toast and sends no request.
                if (TextUtils.isEmpty(inputSearchView.text)) {
                    ToastHelper.shortToast(
                        mBaseActivity(),
                        inputSearchView?.hint
                    )
                } else {
                    getKeyWord = inputSearchView.text.toString()
                    // This runs the refresh listener in initRefresh, which resets to page 1 and
                    // sends getKeyWord.
                    refreshLayout?.autoRefresh()
                }
                true
            } else {
                false
            }
        }

        searchClearLayout?.setOnClickListener {
            // Emptying the box hides the buttons through afterTextChanged, but getKeyWord keeps
            // its last value and the list is not reloaded.
            inputSearchView.setText("")
        }

        searchTextView?.setOnClickListener {
            if (TextUtils.isEmpty(inputSearchView.text)) {
                ToastHelper.shortToast(mBaseActivity(), "请输入商品名称")
            } else {
                //隐藏键盘
                val imm =
                    inputSearchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    mBaseActivity().currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                getKeyWord = inputSearchView.text.toString()
                refreshLayout?.autoRefresh()
            }
        }
    }

    companion object {
        /**
         * description 店铺商品列表界面页面跳转
         */
        fun startActivity(
            context: Context?,
            itemId: String = "",
            shopId: String = "",
            shopType: String = "",
            shopName: String = "",
        ) {
            // With no context nothing is launched.
            if (context == null) return
            val intent = Intent(context, TelroZoCommodityShopActivity::class.java)
            intent.putExtra("itemId", itemId)
            intent.putExtra("shopId", shopId)
            intent.putExtra("shopType", shopType)
            intent.putExtra("shopName", shopName)
            context?.startActivity(intent)
        }
    }

    override fun initData() {
        // A missing or empty extra leaves the field at "".
        if (!TextUtils.isEmpty(intent.getStringExtra("itemId"))) {
            getItemId = intent.getStringExtra("itemId").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("shopId"))) {
            getShopId = intent.getStringExtra("shopId").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("shopType"))) {
            getShopType = intent.getStringExtra("shopType").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("shopName"))) {
            getShopName = intent.getStringExtra("shopName").toString()
        }
        // The adapter is set up first so the observer and listeners registered next update a list
        // that is already attached.
        initCommodityHorizontalAdapter()
        initViewModel()
        initRefresh()
    }

    /**
     *description 初始化适配器
     */
    private fun initCommodityHorizontalAdapter() {
        recyclerView?.initRecyclerView(mBaseActivity(), orientation = LinearLayout.VERTICAL)?.isFocusable = false
        mAdapter = TelroZoCommodityHorizontalAdapter(dataList)
        recyclerView?.adapter = mAdapter
        // position indexes dataList directly, which is the list the adapter displays.
        mAdapter?.setOnItemClickListener { _, _, position ->
            //界面跳转
            TelroZoCommodityDetailsActivity.startActivity(
                mBaseActivity(),
                dataList[position].id
            )
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * description 初始化ViewModel
     */
    private fun initViewModel() {
        telroZoCommodityDetailsViewModel =
            ViewModelProvider(this)[TelroZoCommodityDetailsViewModel::class.java]
        // One observer serves both refresh and load-more responses, so it finishes both indicators
        // and resets canLoadMore whichever request it answers.
        telroZoCommodityDetailsViewModel?.requestShopInfoResult()?.observe(this) {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            canLoadMore = true
            // errcode 1 or 200 counts as success; any other code, or a null result, takes the
            // failure branch.
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    val shopInfoBean = it.data as TelroZoCommodityDetailsShopInfoBean
                    shopNameView?.text = CommodityImageHelper.setCommodityLeftImage(
                        mBaseActivity(),
                        getShopType,
                        shopInfoBean.shopname
                    )
                    describeTextView?.text = "描述 ${shopInfoBean.shop_score.desc_score}"
                    GlideHelper.loadImage(
                        mBaseActivity(), describeImageView,
                        if ("0" == shopInfoBean.shop_score.desc_level || "1" == shopInfoBean.shop_score.desc_level) {
                            R.mipmap.tao_shop_score_up
                        } else {
                            R.mipmap.tao_shop_score_down
                        }
                    )

                    serviceTextView?.text = "服务 ${shopInfoBean.shop_score.serv_score}"
                    GlideHelper.loadImage(
                        mBaseActivity(), serviceImageView,
                        if ("0" == shopInfoBean.shop_score.serv_level || "1" == shopInfoBean.shop_score.serv_level) {
                            R.mipmap.tao_shop_score_up
                        } else {
                            R.mipmap.tao_shop_score_down
                        }
                    )

                    logisticsTextView?.text = "物流 ${shopInfoBean.shop_score.post_score}"
                    GlideHelper.loadImage(
                        mBaseActivity(), logisticsImageView,
                        if ("0" == shopInfoBean.shop_score.post_level || "1" == shopInfoBean.shop_score.post_level) {
                            R.mipmap.tao_shop_score_up
                        } else {
                            R.mipmap.tao_shop_score_down
                        }
                    )

                    // Items are appended: after a refresh the list was already cleared, so page 1
                    // replaces the old contents, while later pages extend it. An empty page
                    // changes nothing.
                    if (shopInfoBean.list_item.list.isNotEmpty()) {
                        dataList.addAll(shopInfoBean.list_item.list)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                // A failed page undoes the increment made by load-more, e.g. a failed page 3 sets
                // pageIndex back to 2 so the next load-more asks for 3 again; page 1 stays 1.
                if (pageIndex > 1) {
                    pageIndex--
                }
                // The server's errmsg is shown as the toast text.
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }
    }

    /**
     * description SmartRefreshLayout刷新
     */
    private fun initRefresh() {
        // Refresh clears the list and notifies before sending, so old items disappear while page 1
        // loads.
        refreshLayout?.initSmartRefreshLayout(onRefreshListener = {
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            val parametersHashMap = HashMap<String, Any>()
            parametersHashMap["itemid"] = getItemId
            if ("0" == getShopId) {
                // A shopId of "0" sends the shop name instead of an id, e.g. shopId "0" and
                // shopName "A" give shopname=A with no shopid key.
                parametersHashMap["shopname"] = getShopName
            } else {
                parametersHashMap["shopid"] = getShopId
            }
            parametersHashMap["page"] = pageIndex
            parametersHashMap["page_size"] = 20
            telroZoCommodityDetailsViewModel?.requestShopInfo(
                mBaseActivity(),
                ParamsHelper.getParams(parametersHashMap),
                getKeyWord
            )
        }, onLoadMoreListener = {
            if (canLoadMore) {
                // The page number is raised before sending, and the observer lowers it again if
                // the request fails.
                pageIndex++
                canLoadMore = false
                val parametersHashMap = HashMap<String, Any>()
                parametersHashMap["itemid"] = getItemId
                if ("0" == getShopId) {
                    parametersHashMap["shopname"] = getShopName
                } else {
                    parametersHashMap["shopid"] = getShopId
                }
                parametersHashMap["page"] = pageIndex
                parametersHashMap["page_size"] = 20
                telroZoCommodityDetailsViewModel?.requestShopInfo(
                    mBaseActivity(),
                    ParamsHelper.getParams(parametersHashMap),
                    getKeyWord
                )
            }
        })
    }
}

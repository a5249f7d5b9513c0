/*
 * Shows one shop's product list in a single-column list, with keyword search, pull-to-refresh and
 * paging. initData copies the launch extras into fields, then builds the adapter, subscribes to
 * the view model's shop-info result, and installs the refresh and load-more handlers. Search
 * actions store the typed text in keyWord and start a refresh. Each request carries itemId, the
 * shop key, pageIndex and keyWord. The observer appends the returned page to dataList and updates
 * the header, so dataList, pageIndex and canLoadMore tie the request handlers to the observer.
 */
package com.telrozo.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.base.activity.BaseActivity
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.telrozo.adapter.TelroZoCommodityHorizontalTwoAdapter
import com.telrozo.bean.PinDuoDuoShopInfoBean
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.viewmodel.PinDuoDuoViewModel
import com.obralor.ParamsHelper
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_pin_duo_duo_commodity_shop.*

/**
 * 拼多多店铺商品列表
 */
class PinDuoDuoCommodityShopActivity : BaseActivity() {

    companion object {
        /**
         * Every extra is written, even when empty. initData ignores empty values, so an omitted
         * argument leaves the matching field at "". With a null _context the intent is built but
         * never started.
         */
        fun startActivity(
            _context: Context?, itemId: String = "", shopId: String = "", shopType: String = "",
            shopName: String = ""
        ) {
            val intent = Intent(_context, PinDuoDuoCommodityShopActivity::class.java)
            intent.putExtra("itemId", itemId)
            intent.putExtra("shopId", shopId)
            intent.putExtra("shopType", shopType)
            intent.putExtra("shopName", shopName)
            _context?.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pin_duo_duo_commodity_shop
    }

    private var mAdapter: TelroZoCommodityHorizontalTwoAdapter? = null
    private var pinDuoDuoViewModel: PinDuoDuoViewModel? = null

    private var itemId: String = "" // 拼多多itemId
    // The value "0" makes requests identify the shop by shopName instead of by shopId.
    private var shopId: String = "" // 店铺id
    private var shopType: String = "" // 店铺类型
    private var shopName: String = "" // 店铺名
    // Holds the last submitted search text and is sent with every later request. Clearing the
    // input box does not reset it.
    private var keyWord: String = ""

    private var dataList: MutableList<TelroZoCommodityListBean> = mutableListOf()
    // Set to 1 on refresh, raised by load-more, and stepped back on a failed result while above 1.
    private var pageIndex: Int = 1 // 分页，开始分页索引
    // Set false while a load-more request is pending so repeated load-more triggers send nothing.
    // Any result, success or failure, sets it back to true.
    private var canLoadMore: Boolean = true // 是否加载更多

    override fun initView() {
        setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.white))
    }

    override fun setListener() {

        backLayout?.setOnClickListener { finish() }

        // 商品搜索输入框
        inputSearchView?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The clear and search buttons are visible only while the box has text.
                if (s.isNotEmpty()) {
                    showViews(
                        searchClearLayout, searchTextView
                    )
                } else {
                    goneViews(
                        searchClearLayout, searchTextView
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // 软键盘确定按钮点击事件
        inputSearchView?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyboard is hidden before the empty check, so it closes even when the search
                // is rejected.
                val manager: InputMethodManager =
                    inputSearchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.hideSoftInputFromWindow(
                    mBaseActivity().currentFocus
                        ?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
                )
                // With an empty box, the field's hint text is used as the toast message.
                if (TextUtils.isEmpty(inputSearchView.text)) {
                    ToastHelper.shortToast(
                        mBaseActivity(),
                        inputSearchView?.hint
                    )
                } else {
                    keyWord = inputSearchView.text.toString()
                    // Starts a refresh so the new keyWord goes out through the onRefresh path in
                    // initRefresh, beginning again from page 1.
                    refreshLayout?.autoRefresh()
                }
                // Returning true consumes the search action. Any other IME action returns false
                // and keeps its default handling.
                return@setOnEditorActionListener true
            }
            false
        }

        // 删除输入框输入的内容
        searchClearLayout?.setOnClickListener {
            // Emptying the text hides both buttons through the watcher above.
            inputSearchView.setText("")
        }

        // 搜索商品点击事件
        searchTextView?.setOnClickListener {
            // Unlike the keyboard path, the keyboard stays open here when the box is empty.
            if (TextUtils.isEmpty(inputSearchView.text)) {
                ToastHelper.shortToast(mBaseActivity(), "\u8bf7\u8f93\u5165\u5546\u54c1\u540d\u79f0")
            } else {
                val manager: InputMethodManager =
                    inputSearchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.hideSoftInputFromWindow(
                    mBaseActivity().currentFocus
                        ?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
                )
                keyWord = inputSearchView.text.toString()
                refreshLayout?.autoRefresh()
            }
        }

    }

    override fun initData() {
        // Only non-empty extras overwrite the "" defaults.
        if (!TextUtils.isEmpty(intent.getStringExtra("itemId"))) {
            itemId = intent.getStringExtra("itemId").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("shopId"))) {
            shopId = intent.getStringExtra("shopId").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("shopType"))) {
            shopType = intent.getStringExtra("shopType").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("shopName"))) {
            shopName = intent.getStringExtra("shopName").toString()
        }

        // The adapter must exist before results arrive to be notified. initRefresh comes last
        // because its handlers call the view model.
        initCommodityHorizontalAdapter()
        initViewModel()
        initRefresh()
    }

    // 商品列表
    private fun initCommodityHorizontalAdapter() {
        recyclerView?.initRecyclerView(mBaseActivity(), spanCount = 1)?.isFocusable = false
        // The adapter shares the dataList instance. The observer and refresh handler change that
        // list in place, so reassigning dataList would detach it from the adapter.
        mAdapter = TelroZoCommodityHorizontalTwoAdapter(dataList)
        recyclerView?.adapter = mAdapter

        // 条目点击监听
        mAdapter?.setOnItemClickListener { _, _, position ->
            PinDuoDuoCommodityDetailsActivity.startActivity(mBaseActivity(), commodityId = dataList[position].id)
        }

        mAdapter?.notifyDataSetChanged()
    }

    private fun initViewModel() {
        // 获取ViewModel
        pinDuoDuoViewModel = ViewModelProvider(this)[PinDuoDuoViewModel::class.java]

        // 获取拼多多店铺信息及商品列表
        pinDuoDuoViewModel?.requestShopInfoResult()?.observe(this, Observer {

            // Both indicators are stopped on every result, because the observer does not know
            // whether a refresh or a load-more produced it.
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            canLoadMore = true

            // Only errcode 1 or 200 counts as success. A null result falls to the else branch and
            // toasts a null message.
            if (it != null && it.errcode == 1 || it != null && it.errcode == 200) {
                if (it.data != null) {
                    val shopInfoBean = it.data as PinDuoDuoShopInfoBean
                    shopNameView?.text = CommodityImageHelper.setCommodityLeftImage(
                        mBaseActivity(),
                        shopType, shopInfoBean.shopname
                    )
                    if (shopInfoBean.list_item.list.isNotEmpty()) {
                        // Pages are appended, and only a refresh clears the list. For example,
                        // with page_size 20, a refresh fills 20 rows and a successful load-more of
                        // page 2 brings it to 40.
                        dataList.addAll(shopInfoBean.list_item.list)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                // Undoes the load-more increment so a retry requests the same page. For example,
                // if page 3 fails, pageIndex drops to 2 and the next load-more asks for 3 again.
                if (pageIndex > 1) pageIndex--
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })

    }

    private fun initRefresh() {
        // Refresh clears the list and notifies before sending page 1, so old rows disappear at
        // once.
        refreshLayout?.initSmartRefreshLayout(onRefresh = {
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            val map = HashMap<String, Any>()
            map["itemid"] = itemId
            if ("0" == shopId) {
                // Shop "0" is queried by name. Any other id is queried by shopid.
                map["shopname"] = shopName
            } else {
                map["shopid"] = shopId
            }
            map["page"] = pageIndex
            map["page_size"] = 20
            pinDuoDuoViewModel?.requestShopInfo(
                mBaseActivity(), ParamsHelper.getParams(map), keyWord
            )
        }, onLoadMore = {
            if (canLoadMore) { // 加载更多
                // pageIndex is raised before the map is built, so the request asks for the next
                // page.
                pageIndex++
                canLoadMore = false
                val map = HashMap<String, Any>()
                map["itemid"] = itemId
                if ("0" == shopId) {
                    map["shopname"] = shopName
                } else {
                    map["shopid"] = shopId
                }
                map["page"] = pageIndex
                map["page_size"] = 20
                pinDuoDuoViewModel?.requestShopInfo(
                    mBaseActivity(), ParamsHelper.getParams(map), keyWord
                )
            }
        })
    }

}

/*
 * Shows one shop's commodities in a paged, searchable list whose pages come from JinDongViewModel.
 * initData reads the launch extras, then sets up the adapter, the view-model observer and the
 * refresh layout, in that order. The refresh and load-more callbacks send paged requests. A single
 * observer appends each returned page to dataList and updates the shop-name label. pageIndex and
 * canLoadMore are shared between the callbacks and the observer. Searches store getKeyWord and
 * start a refresh, so a new keyword always begins again at page 1.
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
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.showViews
import com.telrozo.adapter.TelroZoCommodityHorizontalTwoAdapter
import com.telrozo.bean.JinDongShopInfoBean
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.viewmodel.JinDongViewModel
import com.obralor.ParamsHelper
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_jin_dong_commodity_shop.*

class JinDongCommodityShopActivity : BaseActivity() {

    private var jinDongViewModel: JinDongViewModel? = null
    private var mAdapter: TelroZoCommodityHorizontalTwoAdapter? = null
    private var getItemId = ""
    private var getShopId = ""
    private var getShopType = ""
    private var getShopName = ""
    private var getKeyWord = ""
    // The adapter holds this same list object, so every change here is followed by
    // notifyDataSetChanged.
    private val dataList = mutableListOf<TelroZoCommodityListBean>()
    // Refresh resets this to 1 and load-more increments it. A failed response steps it back when
    // it is above 1. For example, if page 3 fails the index returns to 2, and the next load-more
    // asks for page 3 again.
    private var pageIndex = 1
    private var canLoadMore = true

    companion object {

        fun startActivity(
            context: Context?, itemId: String = "", shopId: String = "", shopType: String = "",
            shopName: String = ""
        ) {
            val intent = Intent(context, JinDongCommodityShopActivity::class.java)
            intent.putExtra("itemId", itemId)
            intent.putExtra("shopId", shopId)
            intent.putExtra("shopType", shopType)
            intent.putExtra("shopName", shopName)
            context?.startActivity(intent)
        }

    }

    override fun getLayoutResource(): Int = R.layout.activity_jin_dong_commodity_shop

    override fun initView() {
        setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.white))
    }

    override fun setListener() {
        backLayout?.setOnClickListener {
            finish()
        }
        inputSearchView?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            // The clear and search buttons are visible only while the field holds text.
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    showViews(searchClearLayout, searchTextView)
                } else {
                    goneViews(searchClearLayout, searchTextView)
                }
            }

        })
        // Only the IME search action is handled and consumed, returning true. Returning false for
        // other actions leaves them to default handling.
        inputSearchView?.setOnEditorActionListener { view, i, event ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                val imm = inputSearchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(mBaseActivity().currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // An empty search field shows its own hint as a toast instead of starting a
                // search.
                if (TextUtils.isEmpty(inputSearchView.text)) {
                    ToastHelper.shortToast(mBaseActivity(), inputSearchView?.hint)
                } else {
                    getKeyWord = inputSearchView.text.toString()
                    refreshLayout?.autoRefresh()
                }
                true
            } else {
                false
            }
        }
        searchClearLayout?.setOnClickListener {
            // Clearing the text fires afterTextChanged, which hides the clear and search buttons
            // again.
            inputSearchView.setText("")
        }
        searchTextView?.setOnClickListener {
            // Unlike the keyboard path, empty input here shows a fixed message, and the keyboard
            // is hidden only when a search actually starts.
            if (TextUtils.isEmpty(inputSearchView.text)) {
                ToastHelper.shortToast(mBaseActivity(), "请输入商品名称")
            } else {
                val imm = inputSearchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(mBaseActivity().currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                getKeyWord = inputSearchView.text.toString()
                refreshLayout?.autoRefresh()
            }
        }
    }

    override fun initData() {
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
        initCommodityHorizontalAdapter()
        initViewModel()
        initRefresh()
    }

    private fun initCommodityHorizontalAdapter() {
        recyclerView?.initRecyclerView(mBaseActivity(), 0, 1, 0, false)?.isFocusable = false
        mAdapter = TelroZoCommodityHorizontalTwoAdapter(dataList)
        recyclerView?.adapter = mAdapter
        // The position indexes straight into dataList, because the adapter was built on that list.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            JinDongCommodityDetailsActivity.startActivity(mBaseActivity(), commodityId = dataList[position].id)
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun initViewModel() {
        jinDongViewModel = ViewModelProvider(this).get(JinDongViewModel::class.java)
        // This one observer serves both refresh and load-more responses, so it stops both
        // indicators and re-enables loading more on every result, success or failure.
        jinDongViewModel?.requestShopInfoResult()?.observe(this, Observer {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            canLoadMore = true
            // Only errcode 1 or 200 counts as success. Any other code, or a null result, goes to
            // the error branch.
            if (it?.errcode == 1 || it?.errcode == 200) {
                // A success with null data leaves the list and the label unchanged.
                if (it?.data != null) {
                    val mData = it.data as JinDongShopInfoBean
                    // The label is rebuilt from the shop type and the returned shop name on every
                    // page that arrives.
                    shopNameView?.text = CommodityImageHelper.setCommodityLeftImage(
                        mBaseActivity(), getShopType, mData.shopname
                    )
                    // Pages are appended to the list. Because refresh clears the list first, page
                    // 1 replaces the old content.
                    if (mData.list_item.list.isNotEmpty()) {
                        dataList.addAll(mData.list_item.list)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                if (pageIndex > 1) {
                    pageIndex--
                }
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })
    }

    private fun initRefresh() {
        refreshLayout?.initSmartRefreshLayout(
            false, false,
            {
                pageIndex = 1
                // The list is emptied and the adapter notified before the request, so old items do
                // not stay on screen while page 1 loads.
                dataList.clear()
                mAdapter?.notifyDataSetChanged()
                val map = HashMap<String, Any>()
                map["itemid"] = getItemId
                // When shopId is the string "0", the request identifies the shop by shopname.
                // Otherwise it sends shopid, so exactly one of the two keys is included.
                if ("0" == getShopId) {
                    map["shopname"] = getShopName
                } else {
                    map["shopid"] = getShopId
                }
                map["page"] = pageIndex
                // Each request asks for 20 items per page.
                map["page_size"] = 20
                // The keyword is passed alongside the built params, not inside the map.
                jinDongViewModel?.requestShopInfo(mBaseActivity(), ParamsHelper.getParams(map), getKeyWord)
            },
            {
                if (canLoadMore) {
                    // canLoadMore is cleared before the request so repeated load-more gestures are
                    // ignored until the observer sets it back to true.
                    pageIndex++
                    canLoadMore = false
                    // These params match the refresh request except for the incremented page
                    // number.
                    val map = HashMap<String, Any>()
                    map["itemid"] = getItemId
                    if ("0" == getShopId) {
                        map["shopname"] = getShopName
                    } else {
                        map["shopid"] = getShopId
                    }
                    map["page"] = pageIndex
                    map["page_size"] = 20
                    jinDongViewModel?.requestShopInfo(mBaseActivity(), ParamsHelper.getParams(map), getKeyWord)
                }
            }
        )
    }

}

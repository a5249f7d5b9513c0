/*
 * Shows one brand's header details and a paged product list that can be re-sorted. initData reads
 * the launch extras, then builds the list adapter, registers the view model observer and wires the
 * refresh callbacks. It calls setChoiceState(0) last because that call triggers autoRefresh, which
 * needs brandViewModel and the callbacks to be in place. Every request reply passes through one
 * observer, which refills the header and appends items to dataList, the same list the adapter
 * displays. pageIndex, canLoadMore and getSort are shared between the tab listeners, the refresh
 * callbacks and the observer.
 */
package com.telrozo.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.lifecycle.ViewModelProvider

import com.base.activity.BaseActivity
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.goneViews
import com.ixbevan.setViewAlpha
import com.ixbevan.showViews
import com.telrozo.adapter.BrandDetailsListAdapter
import com.telrozo.adapter.CommodityBannerLabelAdapter
import com.telrozo.bean.BrandDetailsBean
import com.telrozo.bean.BrandDetailsItemListBean
import com.telrozo.utils.TelroZoHelper
import com.telrozo.viewmodel.BrandViewModel
import com.obralor.ParamsHelper
import com.utils.ColorHelper
import com.utils.GlideHelper
import com.utils.LogHelper
import com.utils.ToastHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_brand_details.*

class BrandDetailsActivity : BaseActivity() {

    companion object {
        /**
         * Reassigned in initView, so it refers to the most recently created instance.
         */
        lateinit var mActivity: BrandDetailsActivity

        /**
         * All extras have defaults, so an empty brandId is still sent as the brand_id parameter.
         */
        fun startActivity(
            context: Context?,
            showBack: String = "show",
            title: String = "品牌详情",
            brandId: String = ""
        ) {
            // A null context returns here without starting anything.
            if (context == null) return
            val intent = Intent(context, BrandDetailsActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            intent.putExtra("brandId", brandId)
            context?.startActivity(intent)
        }
    }

    private var brandViewModel: BrandViewModel? = null
    // Toggled on every tap of the third tab; setChoiceState maps true to sort "8" and false to
    // sort "9".
    private var getIsUpThree = false
    private var mAdapter: BrandDetailsListAdapter? = null
    private var getShowBack = ""
    private var getTitle = ""
    private var getBrandId = ""
    // This list object is handed to the adapter, so it is only cleared and appended to, never
    // replaced.
    private var dataList = ArrayList<BrandDetailsItemListBean>()
    private var pageIndex = 1
    // Cleared while a load-more request is pending and set again by the observer, so repeated
    // load-more triggers cannot skip pages.
    private var canLoadMore = true
    private var getSort = "0"

    override fun getLayoutResource(): Int {
        return R.layout.activity_brand_details
    }

    override fun initView() {
        mActivity = this

        fansNumberView?.setViewAlpha(100)
        commoditySaleNumber?.setViewAlpha(100)
    }

    override fun setListener() {
        backLayout?.setOnClickListener {
            // The back layout is also hidden when showBack is not "show", so this check matches
            // what is visible.
            if ("show" == getShowBack) {
                mBaseActivity().finish()
            }
        }

        choiceLayoutOne?.setOnClickListener {
            setChoiceState(0)
        }

        choiceLayoutTwo?.setOnClickListener {
            setChoiceState(1)
        }

        choiceLayoutThree?.setOnClickListener {
            // The flag flips before the sort is chosen, so the first tap gives true and sort "8",
            // and the second tap gives "9".
            getIsUpThree = !getIsUpThree
            setChoiceState(2)
        }
    }

    override fun initData() {
        // A missing or empty extra leaves the "" default, which hides the back layout below.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack").toString()
        }

        if ("show" == getShowBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            backLayout.showViews()
        } else {
            backLayout.goneViews()
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title").toString()
        }
        centerTextView?.text = getTitle

        if (!TextUtils.isEmpty(intent.getStringExtra("brandId"))) {
            getBrandId = intent.getStringExtra("brandId").toString()
        }

        // The order matters: setChoiceState ends with autoRefresh, which uses the view model and
        // callbacks set up by the two calls before it.
        initCommodityHorizontalAdapter()
        initViewModel()
        initRefresh()
        setChoiceState(0)
    }

    private fun initCommodityHorizontalAdapter() {
        recyclerView?.initRecyclerView(mBaseActivity(), 0, 1)?.isFocusable = false
        mAdapter = BrandDetailsListAdapter(dataList)
        recyclerView?.adapter = mAdapter
        // position indexes dataList, the list the adapter was built with.
        mAdapter?.setOnItemClickListener { _, _, position ->
            val getId = dataList[position].id
            TelroZoCommodityDetailsActivity.startActivity(mBaseActivity(), getId)
        }
        mAdapter?.notifyDataSetChanged()
    }

    // Position 0 sets sort "0", position 1 sets sort "3", and any other value uses the third-tab
    // direction flag. Every call ends with autoRefresh, so the list reloads from page 1.
    private fun setChoiceState(position: Int) {
        when (position) {
            0 -> {
                choiceTitleOne?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.main_color))
                choiceTitleTwo?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                choiceTitleThree?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))

                imageViewThree?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)

                getSort = "0"
            }
            1 -> {
                choiceTitleOne?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                choiceTitleTwo?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.main_color))
                choiceTitleThree?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))

                imageViewThree?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)

                getSort = "3"
            }
            else -> {
                choiceTitleOne?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                choiceTitleTwo?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                choiceTitleThree?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.main_color))

                if (getIsUpThree) {
                    imageViewThree?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_up)

                    getSort = "8"
                } else {
                    imageViewThree?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_down)

                    getSort = "9"
                }
            }
        }

        refreshLayout?.autoRefresh()
    }

    private fun initRefresh() {
        // The first callback resets to page 1 and clears the list. The second asks for the next
        // page only when no load-more request is pending.
        refreshLayout?.initSmartRefreshLayout(false, false, {
            pageIndex = 1
            dataList.clear()
            // The list is cleared before the request, so the observer's append rebuilds it from
            // page 1 and does not add to stale items.
            mAdapter?.notifyDataSetChanged()

            val params = ParamsHelper.getParams(hashMapOf(
                "page" to pageIndex,
                "page_size" to 20,
                "sort" to getSort,
                "brand_id" to getBrandId
            ))
            brandViewModel?.requestDetails(mBaseActivity(), params)
        }, {
            if (canLoadMore) {
                // For example, after page 1 pageIndex becomes 2 before the request is built.
                pageIndex++

                canLoadMore = false

                val params = ParamsHelper.getParams(hashMapOf(
                    "page" to pageIndex,
                    "page_size" to 20,
                    "sort" to getSort,
                    "brand_id" to getBrandId
                ))
                brandViewModel?.requestDetails(mBaseActivity(), params)
            }
        })
    }

    private fun initViewModel() {
        brandViewModel = ViewModelProvider(this).get(BrandViewModel::class.java)
        // One observer serves both refresh and load-more replies. It stops both indicators and
        // re-enables load-more whatever the result.
        brandViewModel?.requestDetailsResult()?.observe(this, { data ->
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()

            canLoadMore = true

            // Only errcode 1 or 200 counts as success. Anything else shows errmsg in a toast.
            if (data?.errcode == 1 || data?.errcode == 200) {
                data.data?.let { status ->
                    status as BrandDetailsBean
                    // The brand header is rewritten on every successful reply, including load-more
                    // pages.
                    GlideHelper.loadImage(mBaseActivity(), brandImageView, status.brand_info.brand_logo)

                    brandNameView?.text = status.brand_info.fq_brand_name

                    fansNumberView?.text = "粉丝" + TelroZoHelper.getSaleNumber(status.brand_info.fans)

                    commoditySaleNumber?.text = "月销量" + TelroZoHelper.getSaleNumber(status.brand_info.brand_sum)

                    labelRecyclerView?.initRecyclerView(mBaseActivity(), 1)
                    labelRecyclerView.isFocusable = false
                    val labelList = ArrayList<String>()
                    labelList.clear()
                    // An adapter is attached only when brand_recommend has entries.
                    labelList.addAll(status.brand_info.brand_recommend)
                    if (labelList.isNotEmpty()) {
                        labelRecyclerView.initRecyclerView(mBaseActivity(), 1)
                        labelRecyclerView.adapter = CommodityBannerLabelAdapter(labelList)
                    }

                    describeTextView?.text = status.brand_info.introduce

                    LogHelper.i("data===", "======" + status.items.list.size)

                    // Items are appended. After a refresh cleared the list this fills page 1, and
                    // later pages extend it.
                    if (status.items.list.isNotEmpty()) {
                        dataList.addAll(status.items.list)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), data?.errmsg)
                // Rolls back the failed page so the next load-more asks for it again. For example,
                // if page 3 fails, pageIndex returns to 2 and the next load-more requests 3.
                if (pageIndex > 1) {
                    pageIndex--
                }
            }
        })
    }

}

/*
 * Shows a paged two-column product list, filtered by a class id and a name taken from the
 * launching intent, with an optional three-column sort bar. initData reads the extras and creates
 * the view model observer and the adapter before the sort bar is set up, because choosing a sort
 * column starts a refresh. initRefresh then wires the pull-to-refresh and load-more callbacks.
 * Refresh resets the page to 1 and clears the shared commodityDataList, and load-more requests the
 * next page. The single observer appends each returned page to that list, which the adapter
 * renders, and steps the page back when a request fails.
 */
package com.zenrilix.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.base.activity.BaseActivity
import com.zenrilix.adapter.ZenriLixCommodityAdapter
import com.zenrilix.bean.ZenriLixCommodityListBean
import com.zenrilix.bean.ZenriLixCommodityListDataBean
import com.zenrilix.viewmodel.ZenriLixViewModel
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.showViews
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.belsaren.cn.R

/**
 * Screen state is held in instance fields, and the companion's mActivity points at the most recent
 * instance once its initView has run.
 */
class ZenriLixCommodityListActivity : BaseActivity() {
    private var zenriLixViewModel: ZenriLixViewModel? = null

    /**
     * Each get string holds an intent extra and stays empty when the extra is missing or empty;
     * only the exact value "show" turns on the back button or the sort bar.
     */
    private var getShowBack = ""
    private var getTitle = ""
    private var getLikeName = ""
    private var getClassId = ""
    private var getShowChoiceState = ""

    private var mAdapter: ZenriLixCommodityAdapter? = null
    private val commodityDataList: ArrayList<ZenriLixCommodityListBean> = ArrayList()
    /**
     * 1-based page number sent as a string; refresh resets it to 1, load-more increments it, and a
     * failure steps it back but never below 1.
     */
    private var pageIndex = 1
    /**
     * Allows only one load-more request at a time: it is cleared when a page is requested and set
     * again by the observer.
     */
    private var canLoadMore = true
    /**
     * Sort code sent with every request: column one gives "1" up or "0" down, column two "5" or
     * "4", column three "3" or "2"; it stays "0" when the sort bar is hidden.
     */
    private var getOrderType = "0"
    /**
     * Per-column direction flags, flipped on every tap before setChoiceState reads them; the first
     * tap on column two makes it true, so the order becomes "5".
     */
    private var getIsUpOne = false
    private var getIsUpTwo = false
    private var getIsUpThree = false

    override fun initView() {
        // Each new instance overwrites this static reference.
        Companion.mActivity = this
    }

    override fun setListener() {
        // The back layout closes the screen only when showBack is "show"; otherwise it is also
        // hidden in initData.
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            if ("show" == getShowBack) {
                mBaseActivity().finish()
            }
        }
        // Flipping and then reselecting means repeated taps on one column toggle its direction,
        // and switching to another column also flips that column's stored direction.
        findViewById<LinearLayout>(R.id.choiceLayoutOne)?.setOnClickListener {
            getIsUpOne = !getIsUpOne
            setChoiceState(0)
        }
        findViewById<LinearLayout>(R.id.choiceLayoutTwo)?.setOnClickListener {
            getIsUpTwo = !getIsUpTwo
            setChoiceState(1)
        }
        findViewById<LinearLayout>(R.id.choiceLayoutThree)?.setOnClickListener {
            getIsUpThree = !getIsUpThree
            setChoiceState(2)
        }
    }

    override fun initData() {
        // TextUtils.isEmpty is true for both null and "", so an absent extra leaves the field at
        // its empty default.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack").toString()
        }
        if ("show" == getShowBack) {
            setTitleLayoutColor(
                mBaseActivity() as AppCompatActivity,
                ColorHelper.getColor(mBaseActivity(), R.color.main_color)
            )
            showViews(findViewById(R.id.backLayout))
        } else {
            goneViews(findViewById(R.id.backLayout))
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title").toString()
        }
        findViewById<TextView>(R.id.centerTextView)?.text = getTitle

        if (!TextUtils.isEmpty(intent.getStringExtra("classId"))) {
            getClassId = intent.getStringExtra("classId").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("likeName"))) {
            getLikeName = intent.getStringExtra("likeName").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("showChoiceState"))) {
            getShowChoiceState = intent.getStringExtra("showChoiceState").toString()
        }
        // The view model and adapter are created before setChoiceState, because it starts an
        // autoRefresh and the refresh callbacks use both.
        initViewModel()
        initAdapter()

        // With the sort bar hidden, setChoiceState is not called here, so no autoRefresh is
        // started from this branch.
        if ("show" == getShowChoiceState) {
            setChoiceState(0)
            showViews(findViewById(R.id.choiceTitleLayout))
        } else {
            goneViews(findViewById(R.id.choiceTitleLayout))
        }

        initRefresh()
    }

    private fun initAdapter() {
        // initRecyclerView is given spanCount 2, so the products show in two columns.
        findViewById<RecyclerView>(R.id.recyclerView)?.initRecyclerView(mBaseActivity(), spanCount = 2)
        // The adapter gets this same list instance, so the screen updates it by changing
        // commodityDataList and then calling notifyDataSetChanged.
        mAdapter = ZenriLixCommodityAdapter(commodityDataList)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        // The click position indexes commodityDataList directly to pick the id passed to the
        // details screen.
        mAdapter?.setOnItemClickListener { _, _, position ->
            ZenriLixDetailsActivity.startActivity(
                mBaseActivity(),
                itemId = commodityDataList.get(position).id
            )
        }
    }

    /**
     * Colours the chosen column's title in main_color and the other two in black_3, shows an up or
     * down arrow only on the chosen column, and sets getOrderType. Any position other than 0 or 1
     * is treated as column three.
     */
    private fun setChoiceState(position: Int) {
        when (position) {
            0 -> {
                findViewById<TextView>(R.id.choiceTitleOne)
                    ?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.main_color))
                findViewById<TextView>(R.id.choiceTitleTwo)
                    ?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                findViewById<TextView>(R.id.choiceTitleThree)
                    ?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))

                if (getIsUpOne) {
                    findViewById<ImageView>(R.id.imageViewOne)
                        ?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_up)
                    getOrderType = "1"
                } else {
                    findViewById<ImageView>(R.id.imageViewOne)
                        ?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_down)
                    getOrderType = "0"
                }
                findViewById<ImageView>(R.id.imageViewTwo)
                    ?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
                findViewById<ImageView>(R.id.imageViewThree)
                    ?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
            }

            1 -> {
                findViewById<TextView>(R.id.choiceTitleOne)
                    ?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                findViewById<TextView>(R.id.choiceTitleTwo)
                    ?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.main_color))
                findViewById<TextView>(R.id.choiceTitleThree)
                    ?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))

                findViewById<ImageView>(R.id.imageViewOne)
                    ?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
                if (getIsUpTwo) {
                    findViewById<ImageView>(R.id.imageViewTwo)
                        ?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_up)
                    getOrderType = "5"
                } else {
                    findViewById<ImageView>(R.id.imageViewTwo)
                        ?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_down)
                    getOrderType = "4"
                }
                findViewById<ImageView>(R.id.imageViewThree)
                    ?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
            }

            else -> {
                findViewById<TextView>(R.id.choiceTitleOne)
                    ?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                findViewById<TextView>(R.id.choiceTitleTwo)
                    ?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                findViewById<TextView>(R.id.choiceTitleThree)
                    ?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.main_color))

                findViewById<ImageView>(R.id.imageViewOne)
                    ?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
                findViewById<ImageView>(R.id.imageViewTwo)
                    ?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
                if (getIsUpThree) {
                    findViewById<ImageView>(R.id.imageViewThree)
                        ?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_up)
                    getOrderType = "3"
                } else {
                    findViewById<ImageView>(R.id.imageViewThree)
                        ?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_down)
                    getOrderType = "2"
                }
            }
        }
        // Reloading through autoRefresh makes the list start again at page 1 under the new order.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
    }

    private fun initRefresh() {
        // Refresh clears the list and notifies the adapter before requesting, so items loaded
        // under a previous order are removed rather than mixed with the new page.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.initSmartRefreshLayout(
            onRefresh = { _ ->
                pageIndex = 1
                commodityDataList.clear()
                mAdapter?.notifyDataSetChanged()
                zenriLixViewModel?.requestCommodityList(
                    mBaseActivity(),
                    getLikeName, getClassId, getOrderType,
                    pageIndex.toString()
                )
            },
            onLoadMore = { _ ->
                if (canLoadMore) {
                    // The page is incremented before it is sent, and canLoadMore is cleared, so a
                    // second load-more before the result arrives sends nothing.
                    pageIndex++
                    canLoadMore = false
                    zenriLixViewModel?.requestCommodityList(
                        mBaseActivity(),
                        getLikeName, getClassId, getOrderType,
                        pageIndex.toString()
                    )
                }
            }
        )
    }

    private fun initViewModel() {
        zenriLixViewModel = ViewModelProvider(this).get(ZenriLixViewModel::class.java)
        // One observer handles both refresh and load-more results; the two cases differ only in
        // pageIndex and in whether the list was cleared first.
        zenriLixViewModel?.requestCommodityListResult()
            ?.observe(this, { result ->
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    ?.finishRefresh()
                // Both the refresh and load-more indicators are stopped, because the observer
                // cannot tell which kind of request finished.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    ?.finishLoadMore()
                // Runs on success and failure alike, so load-more is never left blocked; a failed
                // page steps pageIndex back below so it is requested again.
                canLoadMore = true
                // A code of 1 or 200 counts as success; a null result fails both checks and takes
                // the failure branch.
                if (result?.code == 1 || result?.code == 200) {
                    if (result.data != null) {
                        // Pages are appended, so a successful page 2 follows page 1's items; an
                        // empty page adds nothing but still notifies the adapter.
                        if ((result.data as ZenriLixCommodityListDataBean).data.isNotEmpty()) {
                            commodityDataList.addAll((result.data as ZenriLixCommodityListDataBean).data)
                        }
                        mAdapter?.notifyDataSetChanged()
                    }
                } else {
                    // After a failed load-more of page 3, pageIndex goes back to 2 so the next
                    // load-more asks for 3 again; a failed first page stays at 1.
                    if (pageIndex > 1) {
                        pageIndex--
                    }
                    ToastHelper.shortToast(mBaseActivity(), result?.msg)
                }
            })
    }

    /**
     * Supplies the layout that the views above are looked up in.
     */
    override fun getLayoutResource(): Int {
        return R.layout.activity_exchange_shop_commodity_list
    }

    companion object {
        /**
         * It is lateinit, so reading it before any instance has run initView throws
         * UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var mActivity: ZenriLixCommodityListActivity

        /**
         * Opens the commodity list; "show" in [showBack] shows the back button,
         * "show" in [showChoiceState] shows the sort bar.
         */
        fun startActivity(
            context: Context?, showBack: String? = "show", title: String = "",
            classId: String = "", likeName: String = "", showChoiceState: String = "show"
        ) {
            // A null context returns without starting anything.
            if (context == null) return
            val intent = Intent(context, ZenriLixCommodityListActivity::class.java)
            // Every argument is stored as an extra; a null showBack is read back as empty, which
            // hides the back button.
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            intent.putExtra("classId", classId)
            intent.putExtra("likeName", likeName)
            intent.putExtra("showChoiceState", showChoiceState)
            context?.startActivity(intent)
        }
    }
}

/*
 * Shows a paged list of orders with pull-to-refresh and load-more, and opens a web page when a row
 * or its logistics link is tapped. initData reads the back flag and title extras, then sets up the
 * adapter, the observer and the refresh layout in that order. A refresh resets pageIndex to 1 and
 * empties the list before it asks for data. A load-more raises pageIndex, and canLoadMore keeps
 * only one load-more request waiting at a time. The observer appends each page to the list the
 * adapter shares, so appending and notifying is enough to redraw.
 */
package com.member.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.activity.BaseActivity
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.showViews
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.calnolia.adapter.CalnoLiaOrderAdapter
import com.calnolia.bean.CalnoLiaOrderDataBean
import com.calnolia.bean.CalnoLiaOrderListBean
import com.calnolia.viewmodel.CalnoLiaViewModel
import com.utils.ColorHelper
import com.utils.IntentHelper
import com.utils.ToastHelper
import com.utils.UrlHelper
import com.belsaren.cn.R

/**
 * Paged order list built on CalnoLiaViewModel; rows open web pages.
 */
class WithdrawalLogActivity : BaseActivity() {

    // 成员变量
    private var mAdapter: CalnoLiaOrderAdapter? = null
    private var calnoLiaViewModel: CalnoLiaViewModel? = null
    private var getShowBack = ""
    private var getTitle = ""
    /**
     * The same list object is handed to the adapter, so it is changed in place and never
     * reassigned; the click handlers index it by adapter position.
     */
    private var dataList = ArrayList<CalnoLiaOrderListBean>()
    /**
     * One-based page number, sent to the request as a string.
     */
    private var pageIndex = 1
    /**
     * Set to false when a load-more request is sent and back to true on any response, so further
     * pull-ups while a page is loading are ignored; refresh does not check it.
     */
    private var canLoadMore = true

    // 设置布局资源文件
    override fun getLayoutResource(): Int {
        return R.layout.activity_withdrawal_log
    }

    // 初始化视图控件
    override fun initView() {

    }

    // 初始化事件监听
    override fun setListener() {

        // 返回按钮
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            if ("show" == getShowBack) {
                mBaseActivity().finish()
            }
        }
    }

    // 初始化业务数据
    override fun initData() {

        // 获取Intent传递过来的值
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack").toString()
        }

        if ("show" == getShowBack) {
            // 设置标题栏颜色
            setTitleLayoutColor(mBaseActivity() as AppCompatActivity?, ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(findViewById<LinearLayout>(R.id.backLayout))
        } else {
            goneViews(findViewById<LinearLayout>(R.id.backLayout))
        }

        // 获取页面传递过来的值
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title").toString()
        }

        findViewById<TextView>(R.id.centerTextView)?.text = getTitle


        // 初始化适配器
        initAdapter()

        // 初始化ViewModel
        initViewModel()

        // Set up after initViewModel because the refresh and load-more callbacks call
        // calnoLiaViewModel.
        initRefresh()
    }

    // 初始化适配器
    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.recyclerView)?.initRecyclerView(mBaseActivity(), 0, 1, 0, false)
        mAdapter = CalnoLiaOrderAdapter(dataList)
        // Registers the logistics view for child clicks, which the child-click listener below
        // depends on.
        mAdapter?.addChildClickViewIds(R.id.viewLogisticsText)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        // A row tap builds the detail URL from order_id, while the logistics link below uses the
        // row's id field.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            IntentHelper.openWebView(mBaseActivity(), UrlHelper.getCalnoLiaOrderDetailsUrl(mBaseActivity(), dataList[position].order_id))
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view?.id) {
                R.id.viewLogisticsText -> {
                    // The logistics URL is the imageUrl string resource followed by a fixed path
                    // and the row's id.
                    IntentHelper.openWebView(mBaseActivity(), getString(R.string.imageUrl) + "supershop/courier/oid/" + dataList[position].id)
                }
            }
        }
    }

    // 初始化ViewModel，观察数据的变化
    private fun initViewModel() {
        calnoLiaViewModel = ViewModelProvider(this).get(CalnoLiaViewModel::class.java)
        calnoLiaViewModel?.requestOrderListResult()?.observe(this) {
            // Both spinners are stopped on every response, success or failure, so whichever one is
            // running ends.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            canLoadMore = true
            // Both 1 and 200 count as success here.
            if (it?.code == 1 || it?.code == 200) {
                if (it.data != null) {
                    val resultData = it.data as CalnoLiaOrderDataBean
                    // An empty page appends nothing, yet pageIndex stays raised: after pages 1 and
                    // 2 load and page 3 comes back empty, the next pull-up asks for page 4.
                    if (resultData.data.isNotEmpty()) {
                        dataList.addAll(resultData.data)
                    }
                    // Refreshes the whole list because page boundaries are not tracked.
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                // A failed load-more steps back so the same page is requested again next time.
                if (pageIndex > 1) {
                    pageIndex--
                }
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            }
        }
    }

    // 初始化刷新布局
    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.initSmartRefreshLayout(false, false, {
            // The list is cleared and redrawn before the request, so a failed refresh leaves the
            // screen empty.
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            calnoLiaViewModel?.requestOrderList(mBaseActivity(), "", pageIndex.toString())
        }, {
            if (canLoadMore) {
                // Example: with pageIndex 2, a pull-up raises it to 3 and requests page "3".
                pageIndex++
                canLoadMore = false
                calnoLiaViewModel?.requestOrderList(mBaseActivity(), "", pageIndex.toString())
            }
        })
    }

    // 伴生对象
    companion object {

        // 跳转到当前界面
        fun startActivity(context: Context?, showBack: String = "show", title: String = "提现记录") {
            val intent = Intent(context, WithdrawalLogActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            // Started without a result, unlike WithdrawTypeActivity; with a null context nothing
            // is started.
            context?.startActivity(intent)
        }
    }
}

/*
 * Pages feedback entries from PersonalCenterViewModel into a RecyclerView with pull-to-refresh and
 * load-more. Refresh resets pageIndex to 1, clears dataList and requests without a page number.
 * Load-more advances pageIndex and requests that page. One LiveData observer handles every result:
 * it appends successful pages to dataList and rolls pageIndex back on failure. The canLoadMore
 * flag blocks a new load-more between a request and its result. The right title button opens
 * FeedBackActivity, an item click opens FeedBackListItemActivity, and onRestart refreshes the
 * list.
 */
package com.beltara.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.activity.BaseActivity
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.showViews
import com.beltara.adapter.FeedBackListAdapter
import com.beltara.bean.FeedBackListBean
import com.beltara.bean.FeedBackListDataBean
import com.beltara.viewmodel.PersonalCenterViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.belsaren.cn.R

/**
 * 意见反馈ListActivity
 */
class FeedBackListActivity : BaseActivity(){

    //定义全局对象
    companion object {
        lateinit var mActivity: FeedBackListActivity
        /**
         * 传递参数跳转到该Activity
         *
         * @param context          跳转页面参数
         * @param showBack         传递参数 show or not(显示返回)
         * @param title            传递参数 titleStr (标题)
         */
        fun startActivity(
            context: Context?,
            showBack: String = "show",
            title: String = "意见反馈"
        ) {
            val intent = Intent(context, FeedBackListActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }

    }

    //定义变量
    private var showBack: String = "" //传递参数 show or not(显示返回)
    private var title: String = "" //传递参数 titleStr (标题)
    private var mAdapter: FeedBackListAdapter? = null //反馈列表适配器
    private var personalCenterViewModel: PersonalCenterViewModel? = null //个人中心ViewModel
    /**
     * The list handed to the adapter in initAdapter; refresh clears it and results append to it,
     * each followed by notifyDataSetChanged.
     */
    private var dataList = arrayListOf<FeedBackListBean>()  //反馈列表数据
    /**
     * Example: after a refresh, the first load-more asks for page 2; if that fails, the observer
     * drops pageIndex back to 1, so the next load-more asks for 2 again.
     */
    private var pageIndex:Int=1 //当前页码
    private var canLoadMore:Boolean=true //是否执行上载更多操作
    /**
     * 初始化页面控件
     */
    override fun initView() {
        mActivity=this
    }

    /**
     * 设置监听器
     */
    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }
        findViewById<LinearLayout>(R.id.rightRootLayout)?.setOnClickListener {
            FeedBackActivity.startActivity(mBaseActivity())
        }
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            showBack = intent.getStringExtra("showBack").toString()
        }
        if ("show" == showBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(),R.color.main_color))
            showViews(findViewById<LinearLayout>(R.id.backLayout))
        } else {
            goneViews(findViewById<LinearLayout>(R.id.backLayout))
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = intent.getStringExtra("title").toString()
        }
        findViewById<TextView>(R.id.centerTextView)?.text = title
        // The right button's label is fixed here rather than taken from the Intent.
        findViewById<TextView>(R.id.rightTextView)?.text = "我要反馈"
        showViews(findViewById<TextView>(R.id.rightTextView))

        //初始化ViewModel、Adapter及刷新
        initViewModel()
        initAdapter()
        // Runs after initViewModel, so personalCenterViewModel is already assigned when the
        // refresh callbacks use it through ?. and their requests are not skipped.
        initRefresh()
    }

    /**
     * initViewModel
     */
    private fun initViewModel() {
        personalCenterViewModel = ViewModelProvider(this).get(PersonalCenterViewModel::class.java)
        // Each result ends both the refresh and the load-more animations, since the observer
        // cannot tell which one caused it, and re-enables load-more.
        personalCenterViewModel?.requestFeedBackListResult()?.observe(this,
            { draveRaResult ->
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                canLoadMore=true
                // Only codes 1 and 200 count as success; a null result or any other code takes the
                // else branch.
                if (draveRaResult != null && draveRaResult.code == 1 || draveRaResult != null && draveRaResult.code == 200) {
                    if(draveRaResult.data!=null){
                        val data = draveRaResult.data as FeedBackListDataBean
                        // An empty page appends nothing, and pageIndex stays advanced.
                        if(data.data.isNotEmpty()){
                            dataList.addAll(data.data)
                        }
                        mAdapter?.notifyDataSetChanged()
                    }
                } else {
                    // The rollback stops at 1, so a failed refresh keeps page 1; the toast shows
                    // the result's msg, which is null when the result itself is null.
                    if (pageIndex > 1) pageIndex--
                    ToastHelper.shortToast( mBaseActivity(),draveRaResult?.msg)
                }
            })
    }
    /**
     * initAdapter
     */
    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.recyclerView)?.let { it.initRecyclerView(mBaseActivity(),0,1,0,false) }
        mAdapter = FeedBackListAdapter(dataList)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        // position is used directly as an index into dataList to pick the id passed on.
        mAdapter?.setOnItemClickListener { _, _, position ->
            FeedBackListItemActivity.startActivity(mBaseActivity(), problemId = dataList[position].id)
        }
    }

    /**
     * 初始化刷新以及加载更多
     */
    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.let {
            it.initSmartRefreshLayout(
                true,
                true,
                {
                    pageIndex=1
                    // Old rows are cleared and the adapter is notified before the request, so
                    // stale entries disappear at once instead of waiting for the result.
                    dataList.clear()
                    mAdapter?.notifyDataSetChanged()
                    personalCenterViewModel?.requestFeedBackList(mBaseActivity())
                },
                {
                    //加载更多
                    if(canLoadMore){
                        // canLoadMore stays false until a result arrives, so a second load-more
                        // cannot start while one is in flight.
                        pageIndex++
                        canLoadMore=false
                        personalCenterViewModel?.requestFeedBackList(mBaseActivity(), pageIndex)
                    }
                })
        }

    }
    override fun onRestart() {
        super.onRestart()
        // Returning to this screen, for example after FeedBackActivity, starts a refresh so the
        // list reloads from page 1.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
    }
    /**
     * 获取布局文件资源
     */
    override fun getLayoutResource():Int{
        return R.layout.activity_feed_back_list
    }
}

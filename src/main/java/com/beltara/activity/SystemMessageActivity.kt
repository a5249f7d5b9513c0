/*
 * Shows a paged list of system messages that the user can pull to refresh or scroll to extend, and
 * opens a web page or a detail screen when an item is tapped. initData reads the launch extras and
 * then sets up, in order, the view model observer, the adapter over the shared dataList, and the
 * refresh callbacks. Each request result is appended to dataList, and a refresh clears the list
 * and sets pageIndex back to 1 before asking again. canLoadMore blocks a second load-more while
 * one is pending, and the observer sets it back to true on every result.
 */
package com.beltara.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.base.activity.BaseActivity
import com.base.utils.UserInfoHelper
import com.zenrilix.activity.ZenriLixDetailsActivity
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.showViews
import com.beltara.adapter.SystemMessageAdapter
import com.beltara.bean.PopListBean
import com.beltara.bean.PopListDataBean
import com.beltara.viewmodel.PersonalCenterViewModel
import com.calnolia.activity.CalnoLiaDetailsActivity
import com.utils.ColorHelper
import com.utils.IntentHelper
import com.utils.LogHelper
import com.utils.ToastHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_system_message.*

class SystemMessageActivity:BaseActivity(){

    companion object{
        /**
         * Set in initView to the most recently created instance.
         */
        lateinit var mActivity:SystemMessageActivity

        /**
         * By default the back button is shown and the default title is used; any showBack other
         * than "show" hides the back layout.
         */
        fun startActivity(context: Context?, showBack: String = "show", title: String = "消息中心") {
            val mIntent = Intent(context, SystemMessageActivity::class.java)
            mIntent.putExtra("showBack", showBack)
            mIntent.putExtra("title",title)
            context?.startActivity(mIntent)
        }
    }

    private var mAdapter:SystemMessageAdapter?=null
    private var personalCenterViewModel: PersonalCenterViewModel? = null
    private var showBack=""
    private var pageTitle=""
    // Shared with the adapter, so a list position here is also the adapter position used by the
    // click handler.
    private var dataList=ArrayList<PopListBean>()//系统消息
    private var pageIndex=1
    // False only while a load-more request is waiting for its result.
    private var canLoadMore=true

    override fun getLayoutResource(): Int {
        return R.layout.activity_system_message
    }

    override fun initView() {
        mActivity=this
    }

    override fun setListener() {
        backLayout?.setOnClickListener {
            if(showBack=="show"){
                mBaseActivity().finish()//返回
            }
        }
    }

    override fun initData() {
        // A missing or empty extra leaves showBack as "", so the back layout is hidden.
        if(!TextUtils.isEmpty(intent.getStringExtra("showBack"))){
            showBack=intent.getStringExtra("showBack").toString()
        }

        if(showBack=="show"){
            setTitleLayoutColor(mBaseActivity() ,ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(backLayout)
        }else{
            goneViews(backLayout)
        }

        if(!TextUtils.isEmpty(intent.getStringExtra("title"))){
            pageTitle=intent.getStringExtra("title").toString()
        }

        centerTextView?.text = pageTitle

        initViewModel()
        initAdapter()
        initRefresh()
    }

    //mvvm
    private fun initViewModel() {
        personalCenterViewModel = ViewModelProvider(this).get(PersonalCenterViewModel::class.java)//VM的定义和传值
        (personalCenterViewModel?.requestPopListResult())?.observe(this, Observer {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            // If canLoadMore was false, this result answers a load-more request.
            val wasLoadingMore=!canLoadMore
            canLoadMore=true

            // Only codes 1 and 200 count as success, and a null result also takes this branch. For
            // example, if page 3 was requested and fails, pageIndex drops back to 2, so the next
            // scroll asks for page 3 again.
            if(it?.code!=1&&it?.code!=200){
                ToastHelper.shortToast(mBaseActivity(),it?.msg)
                if(wasLoadingMore&&pageIndex>1){
                    pageIndex-=1
                }
            }else{
                // Pages are appended and never replaced, which is why a refresh clears the list
                // before requesting.
                if(it.data !=null){
                    val mDataBean=it.data as PopListDataBean
                    if(mDataBean.data.isNotEmpty()){
                        dataList.addAll(mDataBean.data)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            }

        })

    }

    private fun initAdapter(){
        recyclerView?.initRecyclerView(mBaseActivity(), dividerHeight = 1)
        mAdapter=SystemMessageAdapter(dataList)
        recyclerView?.adapter = mAdapter

        // url_type picks the target: "1" opens url in a web view, "3" and "4" pass url as the item
        // id to two detail screens, and "2" or any other value does nothing.
        mAdapter?.setOnItemClickListener { _, _, position ->
            LogHelper.i("data===","===url_type==="+dataList[position].url_type)
            when(dataList[position].url_type){
                "1"->IntentHelper.openWebView(mBaseActivity(),dataList[position].url)//页面跳转webView
                "2"->{}
                "3"->ZenriLixDetailsActivity.startActivity(mBaseActivity(),itemId = dataList[position].url)//兑换商城商品
                "4"->CalnoLiaDetailsActivity.startActivity(mBaseActivity(),itemId = dataList[position].url)//超级商城商品
            }
        }
    }

    //上拉刷新控件设置
    private fun initRefresh(){
        // The first lambda handles pull-to-refresh and requests without a page number. The
        // trailing lambda handles load-more.
        refreshLayout?.initSmartRefreshLayout(
            onRefresh = {
                pageIndex=1
                dataList.clear()
                mAdapter?.notifyDataSetChanged()
                (personalCenterViewModel?.requestPopList(mBaseActivity()))
            }
        ) {
            // While a load-more is still pending, further scrolls are ignored, so pageIndex moves
            // up by one per request.
            if(canLoadMore){
                pageIndex+=1
                canLoadMore=false
                //加载系统消息数据请求
                (personalCenterViewModel?.requestPopList(mBaseActivity(), pageIndex))
            }
        }
    }


    override fun onRestart() {
        super.onRestart()//自动刷新获取用户信息
        // When the screen comes back into view, user info is fetched again and then a refresh
        // starts, reloading from page 1.
        UserInfoHelper.requestUserInfo(mBaseActivity()){ _, _, _ ->
            refreshLayout?.autoRefresh()
        }

    }

}

/*
 * Shows one feedback question with its answers, and a footer button that opens FeedBackActivity to
 * send new feedback. The caller passes three string extras through startActivity. initData reads
 * them, sets up the title bar, builds the adapter, then creates the view model and requests the
 * thread by problemId. The observer fills the header views and replaces the answer list, and
 * onRestart repeats the request whenever the screen returns to the foreground. initAdapter
 * dereferences headerView and footerView with !!, so initView must have inflated them before
 * initData runs.
 */
package com.beltara.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.activity.BaseActivity
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.showViews
import com.dravera.DraveRaResult
import com.beltara.adapter.FeedBackListItemAdapter
import com.beltara.bean.FeedBackAnswerListBean
import com.beltara.bean.FeedBackMsgBean
import com.beltara.viewmodel.PersonalCenterViewModel
import com.utils.ColorHelper
import com.utils.GlideHelper
import com.utils.TimeHelper
import com.utils.ToastHelper
import com.belsaren.cn.R

class FeedBackListItemActivity : BaseActivity() {

    companion object {
        /**
         * Set in initView to the most recently created instance; being lateinit, reading it before
         * any instance has run initView throws.
         */
        lateinit var mActivity: FeedBackListItemActivity

        /**
         * A null context returns silently. With the defaults the back button is shown and an empty
         * problemId is sent to the request unchanged.
         */
        fun startActivity(context: Context?, showBack: String = "show", title: String = "信息反馈", problemId: String = "") {
            if (context == null) return
            val mIntent = Intent(context, FeedBackListItemActivity::class.java)
            mIntent.putExtra("showBack", showBack)
            mIntent.putExtra("title", title)
            mIntent.putExtra("problemId", problemId)
            context?.startActivity(mIntent)
        }
    }

    private var personalCenterViewModel: PersonalCenterViewModel? = null

    /**
     * Only the exact value "show" turns on the back button and the coloured title bar; any other
     * value, including the default empty string, hides them.
     */
    private var getShowBack: String = "" //是否显示返回按钮
    private var getTitle: String = "" //Title标题
    private var getProblemId: String = "" //问题Id

    private var mAdapter: FeedBackListItemAdapter? = null
    private var dataList = ArrayList<FeedBackAnswerListBean>()

    override fun getLayoutResource(): Int {
        return R.layout.activity_feed_back_list_item
    }

    private var headerView: View? = null
    private var footerView: View? = null

    private var contentTextView: TextView? = null
    private var timeTextView: TextView? = null
    private var heardImageView: ImageView? = null

    private var confirmBtn: TextView? = null

    override fun initView() {
        mActivity = this

        //头部
        headerView = LayoutInflater.from(mBaseActivity()).inflate(R.layout.header_feed_back_list_item, null, false)
        contentTextView = findView(headerView!!, zennodex.hklm.top.R.id.contentTextView) as TextView?
        timeTextView = findView(headerView!!, zennodex.hklm.top.R.id.timeTextView) as TextView?
        heardImageView = findView(headerView!!, R.id.heardImageView) as ImageView?

        //尾部
        footerView = LayoutInflater.from(mBaseActivity()).inflate(R.layout.footer_feed_back_list_item, null, false)
        confirmBtn = findView(footerView!!, R.id.confirmBtn) as TextView?
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.apply {

            setOnClickListener{

                // The layout is already gone when showBack is not "show", and this check also
                // makes a click do nothing in that case.
                if ("show" == getShowBack){
                    mBaseActivity().finish()
                }
            }
        }

        confirmBtn?.apply {

            setOnClickListener {

                // After FeedBackActivity finishes, onRestart requests the thread again, so the
                // list picks up the change.
                startActivity(Intent(mBaseActivity(), FeedBackActivity::class.java))
            }
        }
    }

    override fun initData() {

        // A missing or empty extra keeps the default "", which hides the back button below.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))){

            getShowBack = intent.getStringExtra("showBack").toString()
        }

        if ("show" == getShowBack){

            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(findViewById<LinearLayout>(R.id.backLayout))

        }else{

            goneViews(findViewById<LinearLayout>(R.id.backLayout))
        }

        // Without a title extra, the centre text is set to an empty string.
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))){

            getTitle = intent.getStringExtra("title").toString()
        }

        findViewById<TextView>(R.id.centerTextView)?.apply {

            text = getTitle
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("problemId"))){

            getProblemId = intent.getStringExtra("problemId").toString()
        }

        initAdapter()
        initViewModel()

        personalCenterViewModel?.requestFeedBackMsg(mBaseActivity(), getProblemId)
    }

    private fun initAdapter(){

        findViewById<RecyclerView>(R.id.recyclerView)?.apply {

            initRecyclerView(mBaseActivity(), orientation = RecyclerView.VERTICAL)
        }

        mAdapter = FeedBackListItemAdapter(dataList)

        // Both views are attached once here and stay part of the list on every later
        // notifyDataSetChanged.
        mAdapter?.addHeaderView(headerView!!)
        mAdapter?.addFooterView(footerView!!)

        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
    }

    /**
     * Also runs when the screen returns from any other activity, not only FeedBackActivity; it
     * does nothing if initViewModel has not run yet.
     */
    override fun onRestart() {
        super.onRestart()

        //重新请求刷新页面
        personalCenterViewModel?.requestFeedBackMsg(mBaseActivity(), getProblemId)
    }

    private fun initViewModel(){

        personalCenterViewModel = ViewModelProvider(this).get(PersonalCenterViewModel::class.java)

        personalCenterViewModel?.apply {

            requestFeedBackMsgResult()?.observe(this@FeedBackListItemActivity, Observer<DraveRaResult<*>?> {

                // Result codes 1 and 200 both count as success. Any other code, or a null result,
                // shows the result's message as a toast instead.
                if (null != it && (1 == it.code || 200 == it.code)){

                    // A success result without data leaves the header and list unchanged.
                    if (null != it.data){

                        val mFeedBackMsgBean = it.data as FeedBackMsgBean

                        contentTextView?.apply {

                            text = "我的反馈：" + mFeedBackMsgBean.question.content
                        }

                        timeTextView?.apply {

                            text = TimeHelper.timeYMDHM(mFeedBackMsgBean.question.created)
                        }

                        // The header image is always the app logo and does not come from the
                        // response.
                        GlideHelper.setRoundPicture(mBaseActivity(), heardImageView, R.mipmap.app_logo)

                        // An empty answer list leaves the answers from an earlier load in place;
                        // only a non-empty list replaces them.
                        if (mFeedBackMsgBean.answer.data.isNotEmpty()){

                            dataList.clear()
                            dataList.addAll(mFeedBackMsgBean.answer.data)
                        }

                        mAdapter?.notifyDataSetChanged()
                    }

                }else{

                    ToastHelper.shortToast(mBaseActivity(), it?.msg)
                }
            })
        }
    }
}

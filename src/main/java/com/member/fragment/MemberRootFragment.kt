/*
 * Shows the membership screen from two view-model requests, one for goods and one for user info.
 * initView inflates a separate header and looks up its views. initData then attaches that header
 * to a four-column grid adapter, registers both observers and starts a refresh; each
 * pull-to-refresh or restart sends both requests again. The goods result fills the purchase panel.
 * The user-info result picks that panel or the member panel and, below the top grade, works out
 * the orders still needed and the split of the progress bar.
 */
package com.member.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.base.fragment.BaseFragment
import com.base.utils.PreferenceHelper
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.member.activity.MemberMyTeamActivity
import com.member.activity.MyIncomeActivity
import com.member.adapter.MemberAdapter
import com.member.bean.GoodsBean
import com.member.bean.MemberBean
import com.member.bean.MemberUserInfoBean
import com.member.viewmodel.MemberViewModel
import com.utils.ColorHelper
import com.utils.IntentHelper
import com.utils.ToastHelper
import com.utils.UrlHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_member.*

class MemberRootFragment : BaseFragment() {
    // Only the exact value "show" enables the back button and the tinted title bar; a missing
    // argument falls back to "hide".
    private val showBack : String by lazy {
        arguments().getString("showBack") ?: "hide"
    }
    private val title : String by lazy {
        arguments().getString("title") ?: ""
    }
    // Inflated in initView with no parent and later added as the adapter's header, so the lookups
    // below search it rather than the fragment's own layout.
    private var headerView : View? = null
    private var openMemberTopLayout : LinearLayout? =  null
    private var openMemberName : TextView? = null
    private var memberPriceText : TextView? = null
    private var messageText : TextView? = null
    private var openMemberBtn : TextView? = null
    private var memberTopLayout : LinearLayout? = null
    private var userNameText : TextView? = null
    private var userGradeText : TextView? = null
    private var memberMessageText : TextView? = null
    private var progressLayout : LinearLayout? = null
    private var leftLine : View? = null
    private var rightLine : View? = null
    private var currentGradeText : TextView? = null
    private var nextGradeText : TextView? = null
    private var myIncomeLayout : LinearLayout? = null
    private var myTeamLayout : LinearLayout? = null
    private var imageView : ImageView? = null

    // Created in initViewModel; the refresh listener calls it with ?., so a refresh before
    // initViewModel runs sends no requests.
    private var memberViewModel : MemberViewModel? = null
    private var mAdapter : MemberAdapter? = null
    // List handed to the adapter; the refresh listener clears it before each reload.
    private val dataList = ArrayList<MemberBean>()

    override fun getLayout(): Int {
        return R.layout.activity_member
    }

    override fun initView() {
        rightTextView?.text = "规则"
        showViews(rightTextView)
        headerView = LayoutInflater.from(mBaseActivity()).inflate(R.layout.header_member, null)
        openMemberTopLayout = findView(headerView, R.id.openMemberTopLayout)
        openMemberName = findView(headerView, R.id.openMemberName)
        memberPriceText = findView(headerView, zennodex.hklm.top.R.id.memberPriceText)
        messageText = findView(headerView, R.id.messageText)
        openMemberBtn = findView(headerView, R.id.openMemberBtn)
        memberTopLayout = findView(headerView, R.id.memberTopLayout)
        userNameText = findView(headerView, zennodex.hklm.top.R.id.userNameText)
        userGradeText = findView(headerView, R.id.userGradeText)
        memberMessageText = findView(headerView, R.id.memberMessageText)
        progressLayout = findView(headerView, R.id.progressLayout)
        leftLine = findView(headerView, R.id.leftLine)
        rightLine = findView(headerView, R.id.rightLine)
        currentGradeText = findView(headerView, R.id.currentGradeText)
        nextGradeText = findView(headerView, R.id.nextGradeText)
        myIncomeLayout = findView(headerView, R.id.myIncomeLayout)
        myTeamLayout = findView(headerView, zennodex.hklm.top.R.id.myTeamLayout)
        imageView = findView(headerView, zennodex.hklm.top.R.id.imageView)

        // Grid of four columns; the header inflated above is the adapter's first item.
        recyclerView?.layoutManager = GridLayoutManager(mBaseActivity(), 4)
    }

    override fun setListener() {
        // The listener is always set, but it finishes the activity only when showBack is "show";
        // in every other case initData hides the button anyway.
        backLayout?.setOnClickListener {
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }

        rightRootLayout?.setOnClickListener {
            IntentHelper.openWebView(mBaseActivity(), UrlHelper.getMemberRuleUrl(mBaseActivity()))
        }

        openMemberBtn?.setOnClickListener {

        }

        myIncomeLayout?.setOnClickListener {
            MyIncomeActivity.startActivity(mBaseActivity())
        }

        myTeamLayout?.setOnClickListener {
            MemberMyTeamActivity.startActivity(mBaseActivity())
        }
    }

    override fun initData() {
        if ("show" == showBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(backLayout)
        } else {
            goneViews(backLayout)
        }

        centerTextView?.text = title
        // Order matters: initAdapter needs headerView from initView, and the observers must exist
        // before initRefresh fires the first automatic refresh.
        initAdapter()
        initViewModel()
        initRefresh()
    }

    private fun initViewModel() {
        memberViewModel = ViewModelProvider(this).get(MemberViewModel::class.java)
        // Every goods result, success or failure, ends the refresh animation; the user-info
        // observer below never touches the refresh layout.
        memberViewModel?.requestGoodsResult()?.observe(this, Observer { result ->
            refreshLayout?.finishRefresh()
            // Code 1 is treated as success; any other code, or a null result, shows the message as
            // a toast.
            if (result?.code == 1) {
                result.data?.let {
                    // The data is cast without a check, so a payload of another type throws here.
                    val goodsBean = it as GoodsBean

                    openMemberName?.text = goodsBean.name
                    // The price is shown as received, with only the currency sign prepended.
                    memberPriceText?.text = "¥" + goodsBean.price
                    messageText?.text = goodsBean.msg
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), result?.msg)
            }
        })
        memberViewModel?.requestUserInfoResult()?.observe(this, Observer { result ->
            if (result?.code == 1) {
                result.data?.let {
                    val memberBean = it as MemberUserInfoBean
                    val ownBean = memberBean.own

                    // An own id of "0" marks a non-member, who sees the purchase panel; any other
                    // id shows the member panel.
                    if ("0" == ownBean.id) {
                        openMemberTopLayout?.visibility = View.VISIBLE
                        memberTopLayout?.visibility = View.GONE
                    } else {
                        openMemberTopLayout?.visibility = View.GONE
                        memberTopLayout?.visibility = View.VISIBLE

                        // The user name comes from the stored preferences, not from this response.
                        userNameText?.text = PreferenceHelper.getInstance(mBaseActivity()).userInfo.acctname
                        userGradeText?.text = ownBean.name

                        // An empty next-grade name means the user holds the top grade, so the
                        // grade labels and the progress bar are hidden and a congratulation is
                        // shown.
                        if (TextUtils.isEmpty(memberBean.next.name)) {
                            currentGradeText?.visibility = View.INVISIBLE
                            nextGradeText?.visibility = View.INVISIBLE
                            progressLayout?.visibility = View.INVISIBLE

                            memberMessageText?.text = "恭喜您成为最高级别${ownBean.name}"
                        } else {
                            currentGradeText?.visibility = View.VISIBLE
                            nextGradeText?.visibility = View.VISIBLE
                            progressLayout?.visibility = View.VISIBLE

                            // Counts arrive as strings; empty or non-numeric values become 0.
                            val ownDirect = memberBean.direct.toIntOrNull() ?: 0
                            val next_upgrade_direct = memberBean.next.upgrade_direct.toIntOrNull() ?: 0
                            val ownIndirect = memberBean.indirect.toIntOrNull() ?: 0
                            val next_upgrade_indirect = memberBean.next.upgrade_indirect.toIntOrNull() ?: 0
                            var diffDirect = next_upgrade_direct - ownDirect
                            var diffIndirect = next_upgrade_indirect - ownIndirect
                            // Negative gaps are clamped, e.g. 7 direct orders against 5 required
                            // gives -2, shown as 0.
                            if (diffDirect < 0) {
                                diffDirect = 0
                            }
                            if (diffIndirect < 0) {
                                diffIndirect = 0
                            }
                            memberMessageText?.text = "还差直推${diffDirect}单+团队${diffIndirect}单即可升级为推广会员"

                            val ownTotal = ownDirect + ownIndirect
                            val nextTotal = next_upgrade_direct + next_upgrade_indirect

                            // Example: direct "3", indirect "2", required 5 and 10 gives ownTotal
                            // 5 and nextTotal 15, so the ratio is 0.333. A total of 0 required
                            // gives 1, a full bar, and the ratio is clamped to 1 once the user
                            // exceeds the target.
                            val ratio = if (nextTotal > 0) (ownTotal.toFloat() / nextTotal).coerceIn(0f, 1f) else 1f
                            // Width 0 with weights lets the two lines share the row in ratio and 1
                            // - ratio parts; the height of 8 is in raw pixels.
                            leftLine?.layoutParams = LinearLayout.LayoutParams(0, 8, ratio)
                            rightLine?.layoutParams = LinearLayout.LayoutParams(0, 8, 1 - ratio)

                            currentGradeText?.text = ownBean.name
                            nextGradeText?.text = memberBean.next.name
                        }


                    }
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), result?.msg)
            }
        })
    }

    private fun initAdapter() {
        mAdapter = MemberAdapter(dataList)
        // The !! throws if initView has not inflated the header before initData runs.
        mAdapter?.addHeaderView(headerView!!)
        recyclerView?.adapter = mAdapter
    }

    override fun onReStart() {
        super.onReStart()
        // Coming back to the screen reloads both requests through the refresh listener.
        refreshLayout?.autoRefresh()
    }

    private fun initRefresh() {
        refreshLayout?.autoRefresh()

        // Only pull-down refresh is used; the list has no paging.
        refreshLayout?.setEnableLoadMore(false)

        // 设置下拉刷新事件
        refreshLayout?.setOnRefreshListener {
            // Each refresh empties the list and sends both requests; the goods result is the one
            // that stops the spinner.
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            memberViewModel?.requestGoods(mBaseActivity())
            memberViewModel?.requestUserInfo(mBaseActivity())
        }
    }

    companion object {
        /**
         * With no arguments, the fragment hides its back button and uses the default title "会员".
         */
        fun newInstance(showBack: String = "hide", title: String = "会员"): MemberRootFragment {
            val fragment = MemberRootFragment()
            val bundle = Bundle()
            bundle.putString("showBack", showBack)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }
}

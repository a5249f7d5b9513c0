/*
 * Shows an income screen: a header with profit totals above a paged list of commission records,
 * filtered by a start/end date range. A refresh clears the list and asks MemberViewModel for the
 * profit summary and page 1 of commissions for the range "getStartTime_getEndTime". Load-more asks
 * for the next page. LiveData observers fill the header and append the records. A dialog time
 * picker with a custom layout edits either the start or the end label, as chosen by screenType,
 * and confirming it stores the new range and starts a refresh.
 */
package com.member.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.activity.BaseActivity
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.member.adapter.MyIncomeAdapter
import com.member.bean.CommissionBean
import com.member.bean.ProfitBean
import com.member.viewmodel.MemberViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.utils.ColorHelper
import com.utils.LogHelper
import com.utils.ToastHelper
import com.belsaren.cn.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class MyIncomeActivity : BaseActivity() {

    /**
     * Header inflated in initView and added to the adapter in initAdapter; the four text views
     * below live inside it, not in the activity layout.
     */
    private var headerView: View? = null
    private var withdrawText: TextView? = null
    private var withdrawBtn: TextView? = null
    private var allMoney: TextView? = null
    private var withdrawMoney: TextView? = null

    /**
     * Only the exact value "show" makes the back layout visible and lets it finish the activity.
     */
    private var getShowBack: String = ""
    private var getTitle: String = ""
    /**
     * Backing list shared with MyIncomeAdapter; refresh clears it and each successful commission
     * result appends to it, so the adapter must be notified after every change.
     */
    private var dataList: ArrayList<CommissionBean> = ArrayList()
    private var mAdapter: MyIncomeAdapter? = null
    /**
     * Page sent with each commission request; refresh resets it to 1, load-more increments it, and
     * a failed result steps it back.
     */
    private var pageIndex: Int = 1
    /**
     * Cleared when a load-more request is sent and set again by the commission observer, so only
     * one load-more request is in flight at a time.
     */
    private var canLoadMore: Boolean = true

    private var memberViewModel: MemberViewModel? = null

    private var timePickerView: TimePickerView? = null
    private var rootLayout: LinearLayout? = null
    private var startTimeLayout: LinearLayout? = null
    private var endTimeLayout: LinearLayout? = null
    private var startTimeImage: ImageView? = null
    private var endTimeImage: ImageView? = null
    private var startTimeText: TextView? = null
    private var endTimeText: TextView? = null
    private var startTimeLine: View? = null
    private var endTimeLine: View? = null
    private var screenBtn: Button? = null
    /**
     * Start and end of the filter range, sent joined by an underscore; the start begins as "0" and
     * initData sets the end to today.
     */
    private var getStartTime: String = "0"
    private var getEndTime: String = ""
    /**
     * "1" when the picker edits the start label, "2" when it edits the end label; only
     * setTimeCheckView changes it.
     */
    private var screenType: String = "1"

    /**
     * Raw ktxje string from the last profit result, parsed when withdraw is tapped; it stays empty
     * until a profit result arrives.
     */
    private var getAllMoney: String = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_my_income
    }

    override fun initView() {
        // Inflated with no parent because the adapter places it as a header row.
        headerView = LayoutInflater.from(mBaseActivity()).inflate(R.layout.header_my_income, null)
        withdrawText = findView<TextView>(headerView, R.id.withdrawText)
        withdrawBtn = findView<TextView>(headerView, R.id.withdrawBtn)
        allMoney = findView<TextView>(headerView, R.id.allMoney)
        withdrawMoney = findView<TextView>(headerView, R.id.withdrawMoney)

        // A one-column grid, so records are laid out as a single vertical list.
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(mBaseActivity(), 1)
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            // When the back layout is tapped and showBack was not "show", nothing happens;
            // initData also hides the layout in that case.
            when (getShowBack) {
                "show" -> {
                    mBaseActivity().finish()
                }
            }
        }
        // The picker is built in initTimePickerView; until then timePickerView is null and the tap
        // does nothing.
        findViewById<LinearLayout>(R.id.rightRootLayout)?.setOnClickListener {
            timePickerView?.show()
        }
        // withdrawBtn is only non-null after initView has inflated the header, so the listener is
        // attached only if that ran first.
        withdrawBtn?.setOnClickListener {
            try {
                if (getAllMoney.toDouble() > 0.0) {
                    MemberWithdrawActivity.startActivity(mBaseActivity())
                } else {
                    ToastHelper.shortToast(mBaseActivity(), "您没有可提现的金额。")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun initData() {
        // The extra is copied only when it is non-empty, so a missing or empty extra keeps the
        // default "".
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = "${intent.getStringExtra("showBack")}"
        }
        if (getShowBack == "show") {
            //设置titleLayout的颜色
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            //展示
            findViewById<LinearLayout>(R.id.backLayout)?.showViews()
        } else {
            //隐藏
            findViewById<LinearLayout>(R.id.backLayout)?.goneViews()
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = "${intent.getStringExtra("title")}"
        }

        findViewById<TextView>(R.id.centerTextView)?.setText(getTitle)
        findViewById<TextView>(R.id.rightTextView)?.setText("筛选")
        findViewById<TextView>(R.id.rightTextView)?.showViews()

        getStartTime = "0"
        // Month is zero-based in Calendar, hence the +1; month and day are not zero-padded here,
        // unlike the yyyy-MM-dd text that getTime produces.
        getEndTime = "${Calendar.getInstance().get(Calendar.YEAR)}-${Calendar.getInstance().get(Calendar.MONTH) + 1}-${Calendar.getInstance().get(Calendar.DAY_OF_MONTH)}"
        LogHelper.i("data===", "===getEndTime===${getEndTime}")

        // The picker must be built first: its custom layout reads getStartTime and getEndTime,
        // which were set just above. initAdapter needs headerView from initView, and initRefresh
        // calls the view model that initViewModel creates.
        initTimePickerView()
        this.initAdapter()
        this.initViewModel()
        this.initRefresh()
    }

    private fun initViewModel() {
        memberViewModel = ViewModelProvider(this).get(MemberViewModel::class.java)
        // code == 1 counts as success; any other code, or a null result, shows the server message
        // as a toast.
        memberViewModel?.requestProfitResult()?.observe(this, { draveRaResult ->
            if (draveRaResult != null && draveRaResult.code == 1) {
                if (draveRaResult.data != null) {
                    // Unchecked cast of the payload; a payload of another type would throw here.
                    var profitBean: ProfitBean = draveRaResult.data as ProfitBean
                    // Kept for the withdraw button's greater-than-zero check.
                    getAllMoney = profitBean.ktxje
                    withdrawText?.setText(profitBean.ktxje)
                    allMoney?.setText(profitBean.ljsr)
                    // Shows ljsr minus ktxje with two decimals, e.g. "100" and "30" give "70.00". An
                    // amount that is not a number counts as 0.
                    withdrawMoney?.setText("%.2f".format((profitBean.ljsr.toFloatOrNull() ?: 0f) - (profitBean.ktxje.toFloatOrNull() ?: 0f)))
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), draveRaResult?.msg)
            }
        })

        memberViewModel?.requestCommissionResult()?.observe(this, { draveRaResult ->
            canLoadMore = true
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            if (draveRaResult != null && draveRaResult.code == 1) {
                if (draveRaResult.data != null) {
                    var list: ArrayList<CommissionBean> = draveRaResult.data as ArrayList<CommissionBean>
                    if (list.isNotEmpty()) {
                        // An empty page adds nothing but still notifies the adapter; load-more
                        // stays enabled, so a later pull asks for the following page again.
                        dataList.addAll(list)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                // Steps the page back after a failed request so the next load-more asks for the
                // same page again, e.g. a failed page 3 leaves pageIndex at 2.
                if (pageIndex > 1) pageIndex--
                ToastHelper.shortToast(mBaseActivity(), draveRaResult?.msg)
            }
        })
    }

    private fun initAdapter() {
        mAdapter = MyIncomeAdapter(dataList)
        // Throws if initView has not inflated headerView yet.
        mAdapter?.addHeaderView(headerView!!)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
    }

    override fun onRestart() {
        super.onRestart()
        // Refreshes on returning to this screen, e.g. after MemberWithdrawActivity closes, so the
        // totals and list reload.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
    }

    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            // A refresh restarts at page 1 and clears the old rows before any request, so results
            // from the new range are not mixed with the old ones.
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            memberViewModel?.requestProfit(mBaseActivity())
            memberViewModel?.requestCommission(mBaseActivity(),
                "${getStartTime}_${getEndTime}", "${pageIndex}")
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener {
            // Ignored while the previous page is still loading; the observer sets canLoadMore back
            // when the result arrives.
            if (canLoadMore) {
                pageIndex++
                canLoadMore = false
                memberViewModel?.requestCommission(mBaseActivity(),
                    "${getStartTime}_${getEndTime}", "${pageIndex}")
            }
        }
    }

    private fun initTimePickerView() {
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so the month argument 1 here means February.
        startDate.set(2020, 1, 30)
        val endDate = Calendar.getInstance()
        endDate.set(2127, 1, 30)

        //时间选择器 ，自定义布局
        timePickerView =
            TimePickerBuilder(mBaseActivity(), OnTimeSelectListener { date, v ->
                LogHelper.i("data===", "OnTimeSelectListener===getTime(date)===${getTime(date)}")

                // The confirmed date goes into whichever label is active, e.g. with screenType "2"
                // only the end label changes.
                if ("1" == screenType) {
                    startTimeText?.setText(getTime(date))
                } else {
                    endTimeText?.setText(getTime(date))
                }
                // If a label still shows its literal placeholder text, the confirmed date is used
                // for that side too. Otherwise the label's text is used, so the start stays "0"
                // until the user picks a start date.
                getStartTime = if ("开始时间" == "${startTimeText?.text}") "${getTime(date)}" else "${startTimeText?.text}"
                getEndTime = if ("结束时间" == "${endTimeText?.text}") "${getTime(date)}" else "${endTimeText?.text}"
                LogHelper.i("data===", "===getStartTime===${getStartTime}")
                LogHelper.i("data===", "===getEndTime===${getEndTime}")
                // Starts a refresh, which resets the page and reloads both requests with the new
                // range.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
            })
                .setTimeSelectChangeListener(OnTimeSelectChangeListener { date ->
                    LogHelper.i(
                        "data===",
                        "setTimeSelectChangeListener===getTime(date)===${getTime(date)}"
                    )
                    // Updates the active label live while the wheels scroll, so the label already
                    // holds the date before confirmation.
                    if ("1" == screenType) {
                        startTimeText?.setText(getTime(date))
                    } else {
                        endTimeText?.setText(getTime(date))
                    }
                })
                .setDate(selectedDate)//系统当前时间
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.layout_time_picker_view,
                    object : CustomListener {
                        // The picker calls this with its inflated layout; setTimeCheckView
                        // dereferences the fields filled here with !!, so it works only after this
                        // has run.
                        override fun customLayout(v: View) {
                            rootLayout = v.findViewById<LinearLayout>(R.id.root_layout)
                            startTimeLayout = v.findViewById<LinearLayout>(R.id.start_time_layout)
                            endTimeLayout = v.findViewById<LinearLayout>(R.id.end_time_layout)
                            startTimeImage = v.findViewById<ImageView>(R.id.start_time_image)
                            endTimeImage = v.findViewById<ImageView>(R.id.end_time_image)
                            startTimeText = v.findViewById<TextView>(R.id.start_time_text)
                            endTimeText = v.findViewById<TextView>(R.id.end_time_text)
                            startTimeLine = v.findViewById<View>(R.id.start_time_line)
                            endTimeLine = v.findViewById<View>(R.id.end_time_line)
                            screenBtn = v.findViewById<Button>(R.id.screen_btn)
                            //给时间赋值
                            if (!TextUtils.isEmpty(getStartTime)) {
                                startTimeText?.text = getStartTime
                            }
                            if (!TextUtils.isEmpty(getEndTime)) {
                                endTimeText?.text = getEndTime
                            }

                            // An empty click listener on the root layout, so taps on the layout
                            // itself do nothing.
                            rootLayout?.setOnClickListener {

                            }
                            startTimeLayout?.setOnClickListener {
                                setTimeCheckView("1")
                            }
                            endTimeLayout?.setOnClickListener {
                                setTimeCheckView("2")
                            }

                            screenBtn?.setOnClickListener {
                                // returnData sends the wheel's date to the OnTimeSelectListener
                                // above, which stores the range and refreshes; dismiss then closes
                                // the dialog.
                                timePickerView?.returnData()
                                timePickerView?.dismiss()
                            }
                        }
                    }
                )
                .setContentTextSize(18)
                .setType(
                    booleanArrayOf(true, true, true, false, false, false)
                )// 默认全部显示  true是显示，false是不显示
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)  /*是否只显示中间选中项的label文字，false则每项item全部都带有label。*/
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(Color.GRAY)/*设置分割线的颜色*/
                .isDialog(true)/*是否显示为对话框样式*/
                .build()

        // Only valid because isDialog(true) was set, so the picker owns a dialog; otherwise the !!
        // would throw.
        val mDialog: Dialog = timePickerView!!.getDialog()!!
        // Stretches the picker content to full width and pins it to the top of the dialog.
        val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP
        )

        params.leftMargin = 0/* 设置margin值,默认是0,到时这个要设置为你想要的数值*/
        params.rightMargin = 0/* 设置margin值,默认是0,到时这个要设置为你想要的数值*/
        timePickerView!!.getDialogContainerLayout().layoutParams = params
        val dialogWindow: Window? = mDialog.getWindow()
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)/*设置弹出窗口的动画*/
            // The dialog drops in from the top with a slide animation and dims the screen behind
            // it only slightly.
            dialogWindow.setGravity(Gravity.TOP)/*设置弹出窗口的位置*/
            dialogWindow.setDimAmount(0.1f)
        }
        // Makes the start label active by default, matching the initial screenType "1".
        setTimeCheckView("1")
    }

    /**
     * Highlights one label, its icon and its underline in main_color and greys out the other, then
     * records the choice in screenType; any type other than "1" selects the end label.
     */
    private fun setTimeCheckView(type: String) {
        if ("1" == type) {
            startTimeImage!!.setBackgroundResource(R.mipmap.time_picker_checked)
            endTimeImage?.setBackgroundResource(R.mipmap.time_picker_normal)
            startTimeText!!.setTextColor(ContextCompat.getColor(mBaseActivity(), R.color.main_color))
            endTimeText?.setTextColor(ContextCompat.getColor(mBaseActivity(), R.color.gray_C))
            startTimeLine!!.setBackgroundColor(ContextCompat.getColor(mBaseActivity(), R.color.main_color))
            endTimeLine?.setBackgroundColor(ContextCompat.getColor(mBaseActivity(), R.color.gray_C))
            screenType = "1"
        } else {
            startTimeImage!!.setBackgroundResource(R.mipmap.time_picker_normal)
            endTimeImage?.setBackgroundResource(R.mipmap.time_picker_checked)
            startTimeText!!.setTextColor(ContextCompat.getColor(mBaseActivity(), R.color.gray_C))
            endTimeText?.setTextColor(ContextCompat.getColor(mBaseActivity(), R.color.main_color))
            startTimeLine!!.setBackgroundColor(ContextCompat.getColor(mBaseActivity(), R.color.gray_C))
            endTimeLine?.setBackgroundColor(ContextCompat.getColor(mBaseActivity(), R.color.main_color))
            screenType = "2"
        }
    }

    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
        // A new formatter on each call, using the default locale; the result is the form that the
        // labels and the range hold.
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    companion object {
        /**
         * Both extras are optional for callers; the defaults show the back button and a fixed
         * title.
         */
        fun startActivity(
            context: Context?,
            showBack: String = "show",
            title: String = "我的收益"
        ) {
            // A null context returns at once and no activity is started.
            if (context == null) return
            val intent: Intent = Intent(context, MyIncomeActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }
    }
}

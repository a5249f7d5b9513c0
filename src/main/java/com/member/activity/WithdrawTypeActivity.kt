/*
 * Lets the user pick a withdrawal channel and hands the choice back to the caller as an activity
 * result. The companion launcher starts it for a result with a back-button flag and a title, and
 * initData reads both extras before it registers the bank-list observer and sends the request. The
 * request is sent again in onRestart, so returning from another screen reloads the bindings. The
 * observer sorts the returned entries into Alipay and WeChat account fields and writes them into
 * the two rows. Tapping either row finishes with RESULT_OK and a "withdrawType" extra of "aliPay"
 * or "weChat".
 */
package com.member.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.base.activity.BaseActivity
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.member.bean.BankListBean
import com.member.viewmodel.MemberViewModel
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.belsaren.cn.R
import zennodex.hklm.top.wxapi.WXEntryActivity

class WithdrawTypeActivity : BaseActivity() {

    // 成员变量
    private var memberViewModel: MemberViewModel? = null
    /**
     * Only the exact string "show" makes the back row visible, colours the title bar and lets the
     * back row close the screen; any other value, including this empty default, hides the row.
     */
    private var getShowBack = ""
    private var getTitle = ""
    private var dataList = ArrayList<BankListBean>()
    private var getWithdrawType = ""
    private var getAliPayAccount = ""
    private var getWeChatAccount = ""
    private var getAliPayCard = ""
    private var getWeChatCard = ""

    // 设置布局资源文件
    override fun getLayoutResource(): Int {
        return R.layout.activity_withdraw_type
    }

    // 初始化视图控件
    override fun initView() {

    }

    // 初始化事件监听
    override fun setListener() {

        // 返回按钮
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            if ("show" == getShowBack) {
                // Finishing without setResult gives the caller RESULT_CANCELED and no
                // "withdrawType" extra.
                mBaseActivity().finish()
            }
        }

        // 选择支付宝提现
        findViewById<LinearLayout>(R.id.aliPayBindLayout).setOnClickListener {
            val intent = Intent()
            intent.putExtra("withdrawType", "aliPay")
            // The value returned depends only on which row was tapped, not on whether an account
            // is bound, so "aliPay" comes back even while that row reads as unbound.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // 选择微信提现
        findViewById<LinearLayout>(R.id.weChatBindLayout).setOnClickListener {
            val intent = Intent()
            intent.putExtra("withdrawType", "weChat")
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    // 初始化业务数据
    override fun initData() {

        // 获取Intent传递过来的值
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            // TextUtils.isEmpty is true for both null and "", so a missing or empty extra leaves
            // getShowBack at its empty default.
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

        // Without a title extra the header is blank; the launcher's default title means this only
        // happens when a caller passes "".
        findViewById<TextView>(R.id.centerTextView)?.text = getTitle

        // 初始化ViewModel
        initViewModel()

        // 请求接口数据
        memberViewModel?.requestBankList(mBaseActivity())

    }

    // 初始化ViewModel，观察数据的变化
    private fun initViewModel() {
        // The ViewModel must exist before initData calls requestBankList, because the safe call
        // there silently skips the request while memberViewModel is null.
        memberViewModel = ViewModelProvider(this).get(MemberViewModel::class.java)
        memberViewModel?.requestBankListResult()?.observe(this) {
            // Only code 1 counts as success; any other code shows the response message and leaves
            // the rows unchanged, and code 1 with null data changes nothing at all.
            if (it?.code == 1) {
                if (it.data != null) {
                    dataList.clear()
                    // Clearing first makes each response replace the previous list instead of
                    // adding to it.
                    dataList.addAll(it.data as List<BankListBean>)
                    getAliPayAccount = ""
                    getAliPayCard = ""
                    getWeChatAccount = ""
                    getWeChatCard = ""
                    // The check is true only for a non-empty list; an empty list leaves all four
                    // fields empty, so both rows show their unbound text.
                    if ((dataList.size - 1) >= 0) {
                        // An entry whose bank_openadd is "支付宝" fills the Alipay fields and any
                        // other value fills the WeChat fields. With several of one kind, the last
                        // wins. The fields are cleared first, so a kind missing from a later
                        // response shows as unbound.
                        for (p in 0..(dataList.size - 1)) {
                            if ("支付宝" == dataList[p].bank_openadd) {
                                getAliPayAccount = dataList[p].bank_account
                                getAliPayCard = dataList[p].bank_card
                            } else {
                                getWeChatAccount = dataList[p].bank_account
                                getWeChatCard = dataList[p].bank_card
                            }
                        }
                    }
                    // Example: one entry with bank_openadd "支付宝" and account "a@x" shows "a@x" and
                    // "修改" in the Alipay row, while the WeChat row shows its unbound text.
                    if (!TextUtils.isEmpty(getAliPayAccount)) {
                        findViewById<TextView>(R.id.aliPayAccountText)?.text = getAliPayAccount
                        findViewById<TextView>(R.id.aliPayBindBtn)?.text = "修改"
                    } else {
                        findViewById<TextView>(R.id.aliPayAccountText)?.text = "还未绑定支付宝账户"
                        findViewById<TextView>(R.id.aliPayBindBtn)?.text = "去绑定"
                    }

                    if (!TextUtils.isEmpty(getWeChatAccount)) {
                        findViewById<TextView>(R.id.weChatAccountText)?.text = getWeChatAccount
                        findViewById<TextView>(R.id.weChatBindBtn)?.text = "授权绑定"
                    } else {
                        findViewById<TextView>(R.id.weChatAccountText)?.text = "还未授权绑定微信账户"
                        findViewById<TextView>(R.id.weChatBindBtn)?.text = "授权绑定"
                    }

                    // These listeners are set again on every successful response, and each call
                    // replaces the one set before.
                    findViewById<TextView>(R.id.aliPayBindBtn)?.setOnClickListener {
                    }
                    findViewById<TextView>(R.id.weChatBindBtn)?.setOnClickListener {
                        WXEntryActivity.weChatBind(mBaseActivity()) { openId, nickName ->

                        }
                    }
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            }
        }
    }

    /**
     * onRestart runs only when the stopped activity comes back to the front, not on first launch,
     * where initData sends the first request.
     */
    override fun onRestart() {
        super.onRestart()
        // 请求接口数据
        memberViewModel?.requestBankList(mBaseActivity())
    }

    // 伴生对象
    companion object {

        // 跳转到当前界面
        fun startActivity(activity: Activity?, showBack: String = "show", title: String = "提现账户", requestCode: Int = 1) {
            // requestCode defaults to 1, so the caller's onActivityResult must check for that code
            // unless it passes another one; with a null activity nothing is started.
            val intent = Intent(activity, WithdrawTypeActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            activity?.startActivityForResult(intent, requestCode)
        }
    }
}

/*
 * Shows a card recharge form and reports the result in a prompt dialog. The companion launcher
 * puts three string extras into an Intent, and initData reads them to set the back row, the title
 * and the source flag before it binds NtsViewModel. The confirm tap checks the agreement box and
 * then the phone, card and password fields, and stops at the first failure with a toast. Only when
 * all pass does it ask the view model to submit. The observed result picks a dialog whose callback
 * finishes the activity, and the shared showBack and from fields steer both the listeners and the
 * observer.
 */
package com.login.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.base.activity.BaseActivity
import com.ixbevan.getHtmlString
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.login.bean.CardRechargeBean
import com.login.utils.RechargeCenterDialogHelper
import com.utils.ColorHelper
import com.utils.IntentHelper
import com.utils.ToastHelper
import com.utils.UrlHelper
import com.dorreria.NtsViewModel
import com.belsaren.cn.R

class RechargeCenterActivity : BaseActivity() {

    /**
     * Only the exact value "show" makes the back row visible and lets a tap on it finish the
     * activity.
     */
    private var showBack = ""
    private var title = ""
    /**
     * Read by the result observer, where "accountLogin" selects the dialog branch for recharges
     * opened from login.
     */
    private var from = ""

    /**
     * Stays null until initViewModel runs, so a confirm tap before then does nothing because of
     * the safe call.
     */
    private var ntsViewModel: NtsViewModel? = null


    override fun getLayoutResource(): Int {
        return R.layout.activity_recharge_center
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            // The back row checks the same flag again, so a tap does nothing unless showBack is
            // "show".
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }

        findViewById<TextView>(R.id.confirmTextView)?.setOnClickListener {
            // Checks run in a fixed order of agreement, phone, card and password, so each tap
            // shows at most one message.
            if (!findViewById<CheckBox>(R.id.checkBox).isChecked) {
                ToastHelper.shortToast(mBaseActivity(), "您需要阅读并同意服务条款。")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputPhoneView)?.text)) {
                // The field's hint text is used as the error toast, so editing the layout hint
                // also changes this message.
                ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputPhoneView)?.hint)
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputCardView)?.text)) {
                ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputCardView)?.hint)
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputPwdView)?.text)) {
                ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputPwdView)?.hint)
                return@setOnClickListener
            }

            // The arguments go in the order card, password, phone, which is not the on-screen
            // check order, and they must match requestCardRecharge's parameters.
            ntsViewModel?.requestCardRecharge(
                mBaseActivity(),
                findViewById<EditText>(R.id.inputCardView)?.text.toString(),
                findViewById<EditText>(R.id.inputPwdView)?.text.toString(),
                findViewById<EditText>(R.id.inputPhoneView)?.text.toString()
            )

        }


        // Tapping anywhere in the row flips the box, so checked becomes unchecked and unchecked
        // becomes checked.
        findViewById<LinearLayout>(R.id.agreementLayout)?.setOnClickListener {
            findViewById<CheckBox>(R.id.checkBox)?.isChecked =
                !findViewById<CheckBox>(R.id.checkBox).isChecked
        }

        findViewById<TextView>(R.id.agreementTextView)?.setOnClickListener {
            IntentHelper.openWebView(
                mBaseActivity(),
                UrlHelper.getPolicyUrl(mBaseActivity())
            )
        }

    }

    override fun initView() {
    }


    override fun initData() {
        // An absent or empty extra leaves the empty default, so launching without showBack hides
        // the back row.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            showBack = intent.getStringExtra("showBack").toString()
        }

        if ("show" == showBack) {
            // Only the back-enabled mode recolours the title bar with main_color.
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            findViewById<View>(R.id.backLayout).showViews()
        } else {
            findViewById<View>(R.id.backLayout).goneViews()
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = intent.getStringExtra("title").toString()
        }
        // Assigned even when empty, which replaces any title text set in the layout.
        findViewById<TextView>(R.id.centerTextView)?.text = title

        if (!TextUtils.isEmpty(intent.getStringExtra("from"))) {
            from = intent.getStringExtra("from").toString()
        }

        findViewById<TextView>(R.id.agreementTextView)?.text = getHtmlString(
            "#E43F7B",
            "我已经仔细阅读并同意",
            "《" + getString(com.jd.jdsdk.R.string.app_name) + "充值协议》"
        )

        // Runs after from is read, and the observer reads that field each time a result arrives.
        initViewModel()

    }


    private fun initViewModel() {
        ntsViewModel = ViewModelProvider(this).get(NtsViewModel::class.java)

        // The observer is bound to this activity's lifecycle, and a code of 1 counts as success
        // while any other code takes the failure branch.
        ntsViewModel?.requestCardRechargeResult()?.observe(this) { bean ->
            if (bean != null && bean.code == 1) {
                // The success payload must be a CardRechargeBean, or this cast throws.
                val data = bean.data as CardRechargeBean
                if ("accountLogin" == from) {//来源于登录充值 关闭弹窗补充成功即可关闭当前页面
                    RechargeCenterDialogHelper.rechargePromptDialog(
                        mBaseActivity(),
                        "fail",
                        failContent = bean.msg
                    ) {
                        finish()
                    }
                } else {
                    // Passes the card balance, account balance and gold from the response into the
                    // prompt.
                    RechargeCenterDialogHelper.rechargePromptDialog(
                        mBaseActivity(),
                        rechargeBalance = data.cardbalance,
                        userBalance = data.balance,
                        userGold = data.user_gold
                    ) {
                        finish()
                    }
                }
            } else {
                RechargeCenterDialogHelper.rechargePromptDialog(
                    mBaseActivity(),
                    "fail",
                    "充值失败",
                    bean!!.msg
                ) {
                    finish()
                }
            }
        }


    }


    companion object {
        fun startActivity(
            context: Context?,
            showBack: String = "show",
            title: String = "充值中心",
            from: String = "",
        ) {
            // A null context returns without launching anything.
            if (context == null) return
            val intent = Intent(context, RechargeCenterActivity::class.java)
            // With the defaults, a plain call shows the back row with the default title and an
            // empty from.
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            intent.putExtra("from", from)
            context?.startActivity(intent)
        }
    }


}

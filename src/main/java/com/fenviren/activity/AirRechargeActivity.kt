/*
 * Collects a phone number and an amount, asks for confirmation and sends a money-pay request
 * through PersonalCenterViewModel. initView stores the instance in the companion's mActivity and
 * puts the user's gold count into the amount hint. initData applies the showBack and title extras
 * to the title bar and then creates the view model, which observes the result. On confirm, both
 * fields must be non-empty, and a dialog answer of 1 sends the request with the agent name and
 * password from PreferenceHelper. The observer treats codes 1 and 200 as success, clearing both
 * fields and showing the message in a dialog; any other result is shown as a toast.
 */
package com.fenviren.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.base.activity.BaseActivity
import com.base.utils.PreferenceHelper
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.beltara.viewmodel.PersonalCenterViewModel
import com.utils.ColorHelper
import com.utils.CommonMsgPromptDialogHelper
import com.utils.ToastHelper
import com.belsaren.cn.R

class AirRechargeActivity : BaseActivity() {

    companion object {
        /**
         * lateinit: reading it before initView assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mActivity: AirRechargeActivity

        /**
         * When no title is passed, "空中充值" becomes the default title shown in centerTextView.
         */
        fun startActivity(context: Context?, showBack: String = "show",
                          title: String = "空中充值") {
            val intent = Intent(context, AirRechargeActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_air_recharge
    }

    override fun initView() {
        mActivity = this
        // The hint is the gold value followed by "（个）". It also becomes the toast text when the
        // amount is left empty.
        findViewById<EditText>(R.id.inputMoneyView)?.hint = PreferenceHelper.getInstance(mBaseActivity()).getUserInfo().gold + "（个）"
    }

    private var getShowBack: String = ""
    private var getTitle: String = ""
    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            if ("show" == getShowBack) {
                mBaseActivity().finish()
            }
        }
        findViewById<TextView>(R.id.confirmTextView)?.setOnClickListener {
            // TextUtils.isEmpty returns true for null, so a missing view counts as an empty field.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputPhoneView)?.text)) {
                // The field's own hint is used as the prompt, so the message changes whenever the
                // hint does.
                ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputPhoneView)?.hint)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputMoneyView)?.text)) {
                ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputMoneyView)?.hint)
                return@setOnClickListener
            }
            // Both texts are read again when the dialog is built, so the message shows the values
            // exactly as entered.
            CommonMsgPromptDialogHelper.commonMsgPromptDialog(
                    mBaseActivity(),
                    "充值温馨提示",
                    "确定为${findViewById<EditText>(R.id.inputPhoneView)?.text}充值${findViewById<EditText>(R.id.inputMoneyView)?.text}个") { which, _ ->
                if (1 == which) {
                    // Only the answer 1 sends the request; any other value closes the dialog with
                    // no effect. If initViewModel has not yet run, the ?. call does nothing.
                    personalCenterViewModel?.requestMoneyPay(
                            mBaseActivity(),
                            PreferenceHelper.getInstance(mBaseActivity()).agentName,
                            PreferenceHelper.getInstance(mBaseActivity()).agentPwd,
                            findViewById<EditText>(R.id.inputPhoneView)?.text.toString(),
                            findViewById<EditText>(R.id.inputMoneyView)?.text.toString()
                    )
                }
            }
        }
    }

    /**
     * Stays null until initViewModel runs at the end of initData.
     */
    var personalCenterViewModel: PersonalCenterViewModel? = null
    override fun initData() {
        // 获取传过来的参数
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack").toString()
        }
        if ("show" == getShowBack) {
            this.setTitleLayoutColor(
                    mBaseActivity() as AppCompatActivity,
                    ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(findViewById<LinearLayout>(R.id.backLayout))
        } else {
            goneViews(findViewById<LinearLayout>(R.id.backLayout))
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title").toString()
        }
        findViewById<TextView>(R.id.centerTextView)?.text = getTitle
        initViewModel()
    }

    private fun initViewModel() {
        // ViewModelProvider(this) scopes the view model to this activity, so it outlives
        // configuration changes.
        personalCenterViewModel = ViewModelProvider(this)[PersonalCenterViewModel::class.java]
        // observe(this) ties delivery to this activity's lifecycle, so results only arrive while
        // it is active.
        personalCenterViewModel?.requestMoneyPayResult()?.observe(this) {
            // A null result, or a code such as 0 or 500, gives a toast; 1 and 200 pass. On a null
            // result, it?.msg makes the toast text null.
            if (it == null || (1 != it.code && 200 != it.code)) {
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            } else {
                // Clearing both fields means a repeated confirm fails the empty-field checks until
                // they are filled again.
                findViewById<EditText>(R.id.inputPhoneView)?.setText("")
                findViewById<EditText>(R.id.inputMoneyView)?.setText("")
                CommonMsgPromptDialogHelper.commonMsgPromptDialog(
                        mBaseActivity(),
                        "确认充值信息",
                        it.msg) { _, _ -> }
            }
        }

    }

}

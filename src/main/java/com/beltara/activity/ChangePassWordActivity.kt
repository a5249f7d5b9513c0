/*
 * Lets a user reset the login password by phone: a verification code is requested for the entered
 * number, then the number, code and a twice-typed new password are sent through NtsViewModel.
 * Launch extras decide whether the back button appears and what the title says. The click handlers
 * and both result observers share one view model created in initViewModel, and until that runs the
 * handlers' null-safe calls send nothing. A successful change logs the user out, and a successful
 * code request starts a countdown on the get-code button.
 */
package com.beltara.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.base.activity.BaseActivity
import com.base.utils.CountDownTimerUtils
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.login.utils.LoginHelper
import com.login.utils.MobileHelper
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.dorreria.NtsViewModel
import com.belsaren.cn.R

/**
 *
 * desc   : 修改登录密码
 */
class ChangePassWordActivity : BaseActivity() {

    /**
     * Stays null until initViewModel assigns it, so any request attempted earlier is silently
     * skipped.
     */
    private var ntsViewModel: NtsViewModel? = null

    /**
     * Only the exact value "show" enables the back button and the themed title bar; the empty
     * default hides the button.
     */
    private var showBack = ""

    private var title = ""

    companion object {
        /**
         * Returns without launching when context is null; with the defaults, a plain call shows
         * the back button and the default title.
         */
        fun startActivity(context: Context?, showBack: String = "show", title: String = "修改密码") {
            if (context == null) return
            val intent = Intent(context, ChangePassWordActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int {
        return com.belsaren.cn.R.layout.activity_change_pass_word
    }

    override fun initView() {

    }

    override fun setListener() {

        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            /**
             * 控制返回与否
             */
            if (showBack == "show") {
                mBaseActivity().finish()
            }
        }

        findViewById<TextView>(R.id.getCodeView)?.setOnClickListener {
            // An empty phone field shows that field's hint as the toast text, so the hint doubles
            // as the error message.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputPhoneView)?.text)) {
                ToastHelper.shortToast(
                    mBaseActivity(),
                    findViewById<EditText>(R.id.inputPhoneView)?.hint
                )
                return@setOnClickListener
            }
            // The typed number passes through MobileHelper.getMobile before sending; the countdown
            // is not started here but in the result observer.
            ntsViewModel?.requestSmsSend(
                mBaseActivity(), MobileHelper.getMobile(
                    findViewById<EditText>(R.id.inputPhoneView)?.text.toString()
                )
            )
        }

        findViewById<TextView>(R.id.confirmTextView)?.setOnClickListener {
            // Checks run in the order phone, code, new password, confirmation, then equality; the
            // first failure toasts and stops, so one tap shows at most one message.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputPhoneView)?.text)) {
                ToastHelper.shortToast(
                    mBaseActivity(),
                    findViewById<EditText>(R.id.inputPhoneView)?.hint
                )
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputCodeView)?.text)) {
                ToastHelper.shortToast(
                    mBaseActivity(),
                    findViewById<EditText>(R.id.inputCodeView)?.hint
                )
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputPwdView)?.text)) {
                ToastHelper.shortToast(
                    mBaseActivity(),
                    findViewById<EditText>(R.id.inputPwdView)?.hint
                )
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.confirmPwdView)?.text)) {
                ToastHelper.shortToast(
                    mBaseActivity(),
                    findViewById<EditText>(R.id.confirmPwdView)?.hint
                )
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.inputPwdView)?.text.toString() != findViewById<EditText>(
                    R.id.confirmPwdView
                )?.text.toString()
            ) {
                ToastHelper.shortToast(
                    mBaseActivity(),
                    "两次输入密码不一致"
                )
                return@setOnClickListener
            }
            // The confirmation field is sent as the new password; the equality check above
            // guarantees it matches inputPwdView.
            ntsViewModel?.requestChangePwd(
                mBaseActivity(), MobileHelper.getMobile(
                    findViewById<EditText>(R.id.inputPhoneView)?.text.toString()
                ),
                findViewById<EditText>(R.id.confirmPwdView)?.text.toString(),
                findViewById<EditText>(R.id.inputCodeView)?.text.toString()
            )
        }
    }

    override fun initData() {

        /**
         * 接收跳转获取数据
         */
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            showBack = intent.getStringExtra("showBack").toString()
        }
        /**
         * 控制返回与否
         */
        if (showBack == "show") {
            setTitleLayoutColor(
                mBaseActivity() as AppCompatActivity,
                ColorHelper.getColor(mBaseActivity(), com.belsaren.cn.R.color.main_color)
            )
            findViewById<LinearLayout>(R.id.backLayout).showViews()
        } else {
            findViewById<LinearLayout>(R.id.backLayout).goneViews()
        }
        /**
         * 设置标题
         */
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = intent.getStringExtra("title").toString()
        }
        findViewById<TextView>(R.id.centerTextView)?.text = title

        initViewModel()

    }

    private fun initViewModel() {

        ntsViewModel = ViewModelProvider(this).get(NtsViewModel::class.java)

        // The message is toasted for every result, whether it succeeded or not; only code 1 starts
        // the timer.
        ntsViewModel?.requestSmsSendResult()?.observe(this) { bean ->
            ToastHelper.shortToast(
                mBaseActivity(),
                bean?.msg
            )
            if (bean != null) {
                if (bean.code == 1) {
                    // The arguments give 60000 ms in total with 1000 ms steps, i.e. 60 ticks on
                    // getCodeView.
                    CountDownTimerUtils(
                        findViewById<TextView>(R.id.getCodeView), 60000, 1000
                    ).start()
                }
            }
        }
        ntsViewModel?.requestChangePwdResult()?.observe(this) { bean ->
            if (bean != null && bean.code == 1) {
                // Code 1 means success and ends the session through LoginHelper instead of
                // toasting; any other code, or a null bean, toasts the message.
                LoginHelper.loginOut(mBaseActivity())
            } else {
                ToastHelper.shortToast(
                    mBaseActivity(),
                    bean?.msg
                )
            }
        }
    }


}

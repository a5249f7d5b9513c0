/*
 * Screen for resetting a password by phone: the user requests an SMS code, then submits phone,
 * code and the new password twice. The click listeners check the inputs, and requests go through
 * NtsViewModel, whose two result LiveData are observed in initViewModel. Intent extras read in
 * initData set the back button, title bar color and title text. A successful code request starts a
 * 60-second countdown on the code button; a successful change closes the screen.
 */
package com.login.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.base.activity.BaseActivity
import com.base.utils.CountDownTimerUtils
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.login.utils.MobileHelper
import com.dravera.DraveRaResult
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.dorreria.NtsViewModel
import com.belsaren.cn.R

/**
 * 忘记密码
 */
class ForgetPassWordActivity : BaseActivity() {

    /**
     * Stays null until initViewModel runs from initData; the listeners call it through ?., so a
     * tap before then sends no request.
     */
    private var ntsViewModel: NtsViewModel? = null

    /**
     * Only the exact value "show" enables the back button and its finish action; any other value,
     * or none, keeps it hidden.
     */
    private var getShowBack = ""
    private var getTitle = ""

    override fun getLayoutResource(): Int = R.layout.activity_forget_pass_word

    override fun initView() {
        
    }

    override fun setListener() {
        val backLayout = findViewById<LinearLayout>(R.id.backLayout)
        backLayout?.setOnClickListener{
            if ("show" == getShowBack) mBaseActivity().finish()
        }
        val getCodeView = findViewById<TextView>(R.id.getCodeView)
        getCodeView?.setOnClickListener{
            // An empty phone field shows the field's hint as the toast text instead of a fixed
            // message.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputPhoneView)?.text)) {
                ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputPhoneView)?.hint)
                return@setOnClickListener
            }
            ntsViewModel?.requestSmsSend(mBaseActivity(), MobileHelper.getMobile(findViewById<EditText>(R.id.inputPhoneView)?.text.toString()))
        }
        val confirmTextView = findViewById<TextView>(R.id.confirmTextView)
        confirmTextView?.setOnClickListener{
            // Checks run in the order phone, code, new password, confirmation, then equality; the
            // first failure toasts and returns, so one tap gives at most one message.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputPhoneView)?.text)) {
                ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputPhoneView)?.hint)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputCodeView)?.text)) {
                ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputCodeView)?.hint)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputPwdView)?.text)) {
                ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputPwdView)?.hint)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.confirmPwdView)?.text)) {
                ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.confirmPwdView)?.hint)
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.inputPwdView)?.text.toString() != findViewById<EditText>(R.id.confirmPwdView)?.text.toString()) {
                ToastHelper.shortToast(mBaseActivity(), "两次输入密码不一致")
                return@setOnClickListener
            }
            // The confirmation text is sent as the new password; the equality check above ensures
            // it matches inputPwdView.
            ntsViewModel?.requestChangePwd(mBaseActivity(), MobileHelper.getMobile(findViewById<EditText>(R.id.inputPhoneView)?.text.toString()),
                findViewById<EditText>(R.id.confirmPwdView)?.text.toString(), findViewById<EditText>(R.id.inputCodeView)?.text.toString())
        }
    }

    override fun initData() {
        // Extras are copied only when non-empty, so a missing or blank value keeps the empty
        // default.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) getShowBack = intent.getStringExtra("showBack").toString()
        if ("show" == getShowBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            findViewById<LinearLayout>(R.id.backLayout)?.showViews()
        } else {
            findViewById<LinearLayout>(R.id.backLayout)?.goneViews()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) getTitle = intent.getStringExtra("title").toString()
        findViewById<TextView>(R.id.centerTextView)?.text = getTitle
        initViewModel()
    }

    /**
     * 初始化网络
     */
    private fun initViewModel() {
        ntsViewModel = ViewModelProvider(this).get(NtsViewModel::class.java)
        // The server message is toasted for both outcomes; only code 1 starts the countdown on
        // getCodeView, running 60000 ms in 1000 ms ticks.
        ntsViewModel?.requestSmsSendResult()?.observe(this, Observer<DraveRaResult<*>> { result ->
            ToastHelper.shortToast(mBaseActivity(), result?.msg)
            if (null != result && result.code == 1) {
                CountDownTimerUtils(findViewById<TextView>(R.id.getCodeView), 60000, 1000).start()
            }
        })
        //修改密码
        ntsViewModel?.requestChangePwdResult()?.observe(this, Observer<DraveRaResult<*>> { result ->
            if (null != result && result.code == 1) {
                // Code 1 closes the screen without a toast; any other code or a null result
                // reaches the else branch and toasts msg.
                finish()
            } else {
                ToastHelper.shortToast(mBaseActivity(), result?.msg)
            }
        })
    }

    companion object {

        fun startActivity(context: Context?, showBack: String = "show", title: String = "忘记密码") {
            // A null context returns without starting anything; the defaults open the screen with
            // the back button shown and the title 忘记密码.
            if (context == null) return
            val intent = Intent(context, ForgetPassWordActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }

    }

}

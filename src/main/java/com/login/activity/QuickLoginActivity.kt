/*
 * Drives a one-tap phone-number login screen: initData reads the launch extras, registers the
 * view-model observers and prepares the auth helper and its page config. A tap on confirm opens
 * the auth page. A token result with code "600000" sends the token to the view model. Its observer
 * saves the login token and requests user info, whose observer stores the profile, opens
 * MainActivity and finishes. Failure codes either close the screen or show the reason in
 * contentTextView.
 */
package com.login.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.syrelia.mytel.config.BaseUIConfig
import com.syrelia.mytel.uitls.ExecutorManager
import com.syrelia.mytel.uitls.MockRequest
import com.base.activity.BaseActivity
import com.base.utils.PreferenceHelper
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.login.bean.UserInfoBean
import com.login.bean.UserLoginBean
import com.main.activity.MainActivity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.utils.ColorHelper
import com.utils.LogHelper
import com.utils.ToastHelper
import com.dorreria.NtsViewModel
import com.belsaren.cn.R

class QuickLoginActivity : BaseActivity() {
    /**
     * Passed unchanged to BaseUIConfig.init at the end of initData.
     */
    private val mUIType = 6 // UI模板
    private var mPhoneNumberAuthHelper: PhoneNumberAuthHelper? = null
    private var mTokenResultListener: TokenResultListener? = null
    private var mUIConfig: BaseUIConfig? = null
    /**
     * These three stay "" unless the matching intent extra is non-empty, so a missing extra acts
     * like an empty one.
     */
    private var getShowBack: String = ""
    private var getTitle: String = ""
    private var getLoginType: String = ""

    private var ntsViewModel: NtsViewModel? = null //view model

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            // Taps do nothing unless showBack was "show"; in that case initData also shows the
            // layout, otherwise it is gone.
            if ("show" == getShowBack) {
                mBaseActivity().finish()
            }
        }
        findViewById<TextView>(R.id.confirmTextView)?.setOnClickListener {
            oneKeyLogin()
        }
        findViewById<TextView>(R.id.otherLoginText)?.setOnClickListener {
            // Forwards the same loginType; the link is only visible when loginType is "0".
            AccountLoginActivity.startActivity(mBaseActivity(), loginType = getLoginType)
        }
    }

    override fun initView() {

    }

    override fun initData() {
        // TextUtils.isEmpty covers both null and "", so toString() is only reached for a real
        // value.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) getShowBack = intent.getStringExtra("showBack").toString()
        if ("show" == getShowBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            findViewById<LinearLayout>(R.id.backLayout)?.showViews()
        } else {
            findViewById<LinearLayout>(R.id.backLayout)?.goneViews()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) getTitle = intent.getStringExtra("title").toString()
        findViewById<TextView>(R.id.centerTextView)?.text = getTitle
        if (!TextUtils.isEmpty(intent.getStringExtra("loginType"))) getLoginType = intent.getStringExtra("loginType").toString()
        if ("0" == getLoginType) {
            findViewById<TextView>(R.id.otherLoginText)?.showViews()
        } else {
            findViewById<TextView>(R.id.otherLoginText)?.goneViews()
        }
        // Order matters: sdkInit must create mPhoneNumberAuthHelper before BaseUIConfig.init
        // receives it, or init would get null.
        initViewModel()
        sdkInit(mBaseActivity())
        mUIConfig = BaseUIConfig.init(mUIType, this, mPhoneNumberAuthHelper)
    }

    private fun initViewModel() {
        ntsViewModel = ViewModelProvider(this)[NtsViewModel::class.java]

        //注册登录接口数据返回
        ntsViewModel?.requestAutoLoginGetMobileResult()?.observe(this) {
            // Only code 1 continues. The token is saved to preferences first, then the same token
            // starts the user-info request, whose observer finishes the login.
            if (it != null && it.code == 1) {
                val dataBind: UserLoginBean = it.data as UserLoginBean
                PreferenceHelper.getInstance(mBaseActivity()).setToken(dataBind.token)
                ntsViewModel?.requestUserInfo(mBaseActivity(), dataBind.token)
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            }
        }

        //用户信息接口数据返回
        ntsViewModel?.requestUserInfoResult()?.observe(this) {
            if (it != null && it.code == 1) {
                //userInfoBean
                val dataBind: UserInfoBean = it.data as UserInfoBean
                // Raw response text, login flag, password and the parsed pop value are all stored
                // before MainActivity opens. finish() then removes this screen from the back
                // stack.
                PreferenceHelper.getInstance(mBaseActivity()).setUserInfo(it.text)
                PreferenceHelper.getInstance(mBaseActivity()).setIsLogin(true)
                PreferenceHelper.getInstance(mBaseActivity()).setUserPassWord(dataBind.password)
                PreferenceHelper.getInstance(mBaseActivity()).put("isRead", Integer.parseInt(dataBind.pop))
                MainActivity.startActivity(mBaseActivity())
                finish()
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            }
        }
    }

    private fun sdkInit(context: Context?) {
        LogHelper.i("AliQinHelper===", "===sdkInit===")
        // One listener instance, reused by both getInstance calls so every token callback lands
        // here.
        mTokenResultListener = object : TokenResultListener {
            override fun onTokenSuccess(s: String) {
                LogHelper.i("AliQinHelper===", "===onTokenSuccess===")
                try {
                    val tokenRet = TokenRet.fromJson(s)
                    LogHelper.i("AliQinHelper===", "===ResultCode===600001")
                    // Codes other than "600001" and "600000" fall through with no action.
                    if ("600001" == tokenRet.code) {
                        LogHelper.i("AliQinHelper===", "唤起授权页成功：$s")
                    } else if ("600000" == tokenRet.code) {
                        LogHelper.i("AliQinHelper===", "获取token成功")
                        findViewById<TextView>(R.id.contentTextView)?.text = "授权成功"
                        // Starts the server login chain with the token and requestId, closes the
                        // auth page, then detaches the listener from the helper.
                        ntsViewModel?.requestAutoLoginGetMobile(mBaseActivity(), tokenRet.token, tokenRet.requestId)
                        getResultWithToken(tokenRet.token)
                        mPhoneNumberAuthHelper?.setAuthListener(null)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            override fun onTokenFailed(s: String){
                LogHelper.i("AliQinHelper===", "===onTokenFailed===$$s")
                LogHelper.i("AliQinHelper===", "获取token失败：$s")
                // Loading is hidden before parsing, so it is cleared even if fromJson throws.
                mPhoneNumberAuthHelper?.hideLoginLoading()
                try {
                    val tokenRet = TokenRet.fromJson(s)
                    // "700000" closes this screen. Any other code shows tokenRet.msg, and the
                    // listener is detached afterwards in every case, including after an exception.
                    if ("700000" == tokenRet?.code) {
                        finish()
                        LogHelper.i("AliQinHelper===", "===模拟的是必须登录 否则直接退出app的场景===")
                    } else {
                        findViewById<TextView>(R.id.contentTextView)?.text = "一键登录失败，请切换到其他登录方式！\n失败原因：${tokenRet?.msg}"
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                mPhoneNumberAuthHelper?.setAuthListener(null)
            }
        }
        // Creates the helper bound to the shared listener, turns on its logger and passes the
        // string resource authSecret to setAuthSDKInfo.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, mTokenResultListener)
        mPhoneNumberAuthHelper?.reporter?.setLoggerEnable(true)
        mPhoneNumberAuthHelper?.setAuthSDKInfo(context?.getString(R.string.authSecret))
    }

    //执行一键登录
    private fun oneKeyLogin() {
        // Re-fetches the helper with the application context and the same listener before each
        // attempt. It then checks the environment and applies the page config before requesting a
        // token.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), mTokenResultListener)
        mPhoneNumberAuthHelper?.checkEnvAvailable()
        mUIConfig?.configAuthPage()
        getLoginToken()
    }

    //拉起授权页
    private fun getLoginToken() {
        // The !! relies on the helper having been set by sdkInit or oneKeyLogin.
        mPhoneNumberAuthHelper!!.getLoginToken(this, 5000)
    }

    fun getResultWithToken(token: String?) {
        // MockRequest runs on the executor thread; quitLoginPage is posted back with runOnUiThread
        // because it touches the UI.
        ExecutorManager.run {
            MockRequest.getPhoneNumber(token)//获取手机号
            runOnUiThread {
                mPhoneNumberAuthHelper!!.quitLoginPage() //退出授权页
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Assumes initData already set mUIConfig; a resume before that would throw on !!.
        mUIConfig!!.onResume()
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy stops the helper holding this activity's listener.
        mPhoneNumberAuthHelper?.setAuthListener(null)
        super.onDestroy()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_quick_login
    }

    companion object {
        /**
         * 跳转
         */
        fun startActivity(context: Context?, showBack: String = "show", title: String = "一键登录", loginType: String = "", from:String = "") {
            val intent = Intent(context, QuickLoginActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            intent.putExtra("loginType", loginType)
            // Example: from = "quit" gives NEW_TASK | CLEAR_TASK. "http" sets SINGLE_TOP plus
            // REORDER_TO_FRONT, and any other value adds no flags. Assigning flags replaces
            // earlier ones, which is why addFlags is used for the second flag.
            if ("http" == from) {
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) //把当前已存在的同名的Activity带到栈顶
            } else if ("quit" == from) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            context?.startActivity(intent)
        }
    }
}

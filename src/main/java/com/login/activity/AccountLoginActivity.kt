/*
 * Drives a combined login and registration screen: two tabs switch which input groups are visible,
 * and one confirm button validates the visible fields and sends a password login, SMS-code login
 * or registration request through NtsViewModel. Replies arrive through LiveData observers
 * registered in initViewModel. A successful login or code login saves the token and requests user
 * info. A successful registration saves the token and logs in again with the same phone and
 * password, and a successful user-info reply stores the profile and opens MainActivity. The
 * observers read getShowLoginType, getPhoneNumber and getPassWord, so the click handlers must set
 * these before sending a request.
 */
package com.login.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.base.activity.BaseActivity
import com.base.utils.CountDownTimerUtils
import com.base.utils.PreferenceHelper
import com.ixbevan.getHtmlString
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.jd.jdsdk.R as JdR
import com.login.bean.UserInfoBean
import com.login.bean.UserLoginBean
import com.login.utils.MobileHelper
import com.main.activity.MainActivity
import com.utils.ColorHelper
import com.utils.IntentHelper
import com.utils.LogHelper
import com.utils.ToastHelper
import com.utils.UrlHelper
import com.dorreria.NtsViewModel
import zennodex.hklm.top.R

class AccountLoginActivity : BaseActivity() {

    /**
     * Assigned only in initViewModel, which initData calls last; every handler uses a safe call,
     * so a tap before assignment sends no request.
     */
    private var ntsViewModel: NtsViewModel? = null

    /**
     * Holds the showBack extra; stays empty when the extra is missing or empty, and any value
     * other than "show" hides the back row.
     */
    private var getShowBack: String = ""

    /**
     * Holds the loginType extra: "0" lets the user toggle between password and SMS login, "1"
     * allows password login only, and anything else, including empty, forces SMS login (see
     * changeLoginType).
     */
    private var getLoginType: String = ""

    /**
     * Captured on confirm so the registration observer can log in with the same phone afterwards;
     * it holds the raw text, and MobileHelper.getMobile is applied when it is reused.
     */
    private var getPhoneNumber: String = ""

    /**
     * Set only on the register path, just before the register request, for the same follow-up
     * login.
     */
    private var getPassWord: String = ""

    /**
     * Active tab, "login" or "register"; it picks the confirm branch and decides which code button
     * the SMS countdown runs on.
     */
    private var getShowLoginType: String = "login"

    /**
     * Starts as "pwdLogin", so with loginType "0" the first changeLoginType call in initData flips
     * it to "codeLogin".
     */
    private var getCurrentLoginType: String = "pwdLogin"

    companion object {
        /**
         * showBack defaults to "show", so callers that omit it get a visible back row; loginType
         * defaults to empty, which means SMS-only login.
         */
        fun startActivity(context: Context?, showBack: String = "show", loginType: String = "", from: String = "") {
            val intent = Intent(context, AccountLoginActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("loginType", loginType)
            // Assigning flags replaces any earlier ones; from "http" an instance already on top is
            // reused, or one already in the task is brought to the front instead of a new copy
            // being stacked.
            if ("http" == from) {
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            } else if ("quit" == from) {
                // From "quit" the screen starts in a new task and the existing task is cleared, so
                // Back cannot return to the screens left behind.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            context?.startActivity(intent)
        }
    }

    override fun initView() {
        setImmersionBar(mBaseActivity(), R.id.titleRootLayout)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_account_login
    }

    override fun setListener() {
        findViewById<TextView>(R.id.loginTextView)?.setOnClickListener {
            setLoginTypeState("login")
        }
        findViewById<TextView>(R.id.registerTextView)?.setOnClickListener {
            setLoginTypeState("register")
        }
        findViewById<TextView>(R.id.getLoginCode)?.setOnClickListener {
            // Both code buttons run the same phone check and request; which button then counts
            // down is decided in the SMS observer by getShowLoginType.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputPhoneView)?.text)) {
                ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputPhoneView)?.hint)
                return@setOnClickListener
            }
            ntsViewModel?.requestSmsSend(mBaseActivity(), MobileHelper.getMobile(findViewById<EditText>(R.id.inputPhoneView)?.text.toString()))
        }
        findViewById<TextView>(R.id.getRegisterCode)?.setOnClickListener {
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputPhoneView)?.text)) {
                ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputPhoneView)?.hint)
                return@setOnClickListener
            }
            ntsViewModel?.requestSmsSend(mBaseActivity(), MobileHelper.getMobile(findViewById<EditText>(R.id.inputPhoneView)?.text.toString()))
        }
        findViewById<TextView>(R.id.changeLoginText)?.setOnClickListener {
            changeLoginType()
        }
        findViewById<TextView>(R.id.forgotPasswordText)?.setOnClickListener {
            ForgetPassWordActivity.startActivity(mBaseActivity())
        }
        findViewById<TextView>(R.id.confirmTextView)?.setOnClickListener {
            // The phone is captured before the empty check, so it may hold empty text when the
            // handler returns early.
            getPhoneNumber = findViewById<EditText>(R.id.inputPhoneView)?.text.toString()
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputPhoneView)?.text)) {
                ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputPhoneView)?.hint)
                return@setOnClickListener
            }
            LogHelper.i("data===", "===getShowLoginType===$getShowLoginType===getCurrentLoginType===$getCurrentLoginType")
            // The register path validates in order: SMS code and recommender only when their
            // config flags are "1", then password, confirmation and their equality; the first
            // failure toasts that field's hint and stops.
            if ("register" == getShowLoginType) {
                // true 开启手机号码验证码注册
                val getShowRegCode = if ("1" == PreferenceHelper.getInstance(mBaseActivity()).config.quick_force_authmobile) "1" else ""
                // Stays empty when code registration is off, and is sent empty in that case; the
                // recommender below follows the same rule.
                var getRegCode = ""
                if ("1" == getShowRegCode) {
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputRegisterCode)?.text)) {
                        ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputRegisterCode)?.hint)
                        return@setOnClickListener
                    }
                    getRegCode = findViewById<EditText>(R.id.inputRegisterCode)?.text.toString()
                }

                // true 开启推荐人
                val getShowRecommender = if ("1" == PreferenceHelper.getInstance(mBaseActivity()).config.register_need_rec) "1" else ""
                var getRecommender = ""
                if ("1" == getShowRecommender) {
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputRecommenderView)?.text)) {
                        ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputRecommenderView)?.hint)
                        return@setOnClickListener
                    }
                    getRecommender = findViewById<EditText>(R.id.inputRecommenderView)?.text.toString()
                }

                if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputRegisterPwd)?.text)) {
                    ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputRegisterPwd)?.hint)
                    return@setOnClickListener
                }

                if (TextUtils.isEmpty(findViewById<EditText>(R.id.confirmRegisterPwd)?.text)) {
                    ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.confirmRegisterPwd)?.hint)
                    return@setOnClickListener
                }

                // Compared as exact strings; a mismatch shows a fixed message rather than a field
                // hint.
                if (findViewById<EditText>(R.id.inputRegisterPwd)?.text.toString() != findViewById<EditText>(R.id.confirmRegisterPwd)?.text.toString()) {
                    ToastHelper.shortToast(mBaseActivity(), "两次输入密码不一致")
                    return@setOnClickListener
                }

                // Stored before the request because the register observer reuses it for the
                // follow-up login.
                getPassWord = findViewById<EditText>(R.id.inputRegisterPwd)?.text.toString()
                ntsViewModel?.requestUserRegister(mBaseActivity(), MobileHelper.getMobile(findViewById<EditText>(R.id.inputPhoneView)?.text.toString()), findViewById<EditText>(R.id.inputRegisterPwd)?.text.toString(), getRecommender, getRegCode)

            } else {
                // Follows getCurrentLoginType, which changeLoginType keeps in step with whichever
                // of the code or password rows is visible.
                if ("codeLogin" == getCurrentLoginType) {
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputLoginCode)?.text)) {
                        ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputLoginCode)?.hint)
                        return@setOnClickListener
                    }
                    ntsViewModel?.requestLoginByCode(mBaseActivity(), MobileHelper.getMobile(findViewById<EditText>(R.id.inputPhoneView)?.text.toString()), findViewById<EditText>(R.id.inputLoginCode)?.text.toString())
                } else {
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputLoginPwd)?.text)) {
                        ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputLoginPwd)?.hint)
                        return@setOnClickListener
                    }
                    ntsViewModel?.requestUserLogin(mBaseActivity(), MobileHelper.getMobile(findViewById<EditText>(R.id.inputPhoneView)?.text.toString()), findViewById<EditText>(R.id.inputLoginPwd)?.text.toString())
                }
            }

        }
        findViewById<TextView>(R.id.rechargeTextView)?.setOnClickListener {
            RechargeCenterActivity.startActivity(context = mBaseActivity(), from = "accountLogin")
        }
        findViewById<LinearLayout>(R.id.agreementLayout)?.setOnClickListener {
            // Tapping anywhere on the agreement row flips the checkbox state.
            findViewById<CheckBox>(R.id.checkBox)?.isChecked = !findViewById<CheckBox>(R.id.checkBox).isChecked
        }
        findViewById<TextView>(R.id.agreementTextView)?.setOnClickListener {
            IntentHelper.openWebView(context = mBaseActivity(), url = UrlHelper.getPolicyUrl(mBaseActivity()))
        }
    }

    override fun initData() {
        // getStringExtra returns null when the extra is absent; the empty check keeps the field at
        // its empty default in that case.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack").toString()
        }
        if ("show" == getShowBack) {
            showViews(findViewById<LinearLayout>(R.id.backLayout))
        } else {
            goneViews(findViewById<LinearLayout>(R.id.backLayout))
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("loginType"))) {
            getLoginType = intent.getStringExtra("loginType").toString()
        }
        // Always opens on the login tab, then applies loginType to the login rows.
        setLoginTypeState(getShowLoginType)
        changeLoginType()

        findViewById<TextView>(R.id.agreementTextView)?.text = getHtmlString("#E43F7B", "已阅读并同意", "《${getString(JdR.string.app_name)}注册协议》")

        initViewModel()
    }

    private fun initViewModel() {
        // Scoped to this activity, and every observer below is tied to its lifecycle.
        ntsViewModel = ViewModelProvider(this)[NtsViewModel::class.java]
        // Every reply's message is toasted; only code 1 builds a countdown of 60 × 1000 = 60 000
        // ms in 1 000 ms steps on the register or login code button, matching the active tab.
        ntsViewModel?.requestSmsSendResult()?.observe(this) {
            ToastHelper.shortToast(mBaseActivity(), it?.msg)
            if (it != null && it.code == 1) {
                val mCount = CountDownTimerUtils(
                        if ("register" == getShowLoginType) findViewById<TextView>(R.id.getRegisterCode) else findViewById<TextView>(R.id.getLoginCode)
                        , 60 * 1000L, 1000L)
                mCount.start()
            }
        }
        ntsViewModel?.requestUserLoginResult()?.observe(this) {
            if (it != null && it.code == 1) {
                // Code 1 is the only success value checked; any other code or a null result shows
                // the message instead.
                val userLoginBean = it.data as UserLoginBean
                PreferenceHelper.getInstance(mBaseActivity()).setToken(userLoginBean.token)
                // Login only completes after user info arrives, so the token saved here is passed
                // straight into that request.
                ntsViewModel?.requestUserInfo(mBaseActivity(), userLoginBean.token)
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            }
        }
        ntsViewModel?.requestLoginByCodeResult()?.observe(this) {
            if (it != null && it.code == 1) {
                val userLoginBean = it.data as UserLoginBean
                PreferenceHelper.getInstance(mBaseActivity()).setToken(userLoginBean.token)
                ntsViewModel?.requestUserInfo(mBaseActivity(), userLoginBean.token)
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            }
        }
        ntsViewModel?.requestUserRegisterResult()?.observe(this) {
            if (it != null && it.code == 1) {
                val userLoginBean = it.data as UserLoginBean
                PreferenceHelper.getInstance(mBaseActivity()).setToken(userLoginBean.token)
                // Registration does not finish the screen itself: it logs in with the phone and
                // password captured on confirm, and that login's observer then fetches user info.
                ntsViewModel?.requestUserLogin(mBaseActivity(), MobileHelper.getMobile(getPhoneNumber), getPassWord)
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            }
        }
        ntsViewModel?.requestUserInfoResult()?.observe(this) {
            if (it != null && it.code == 1) {
                val userInfoBean = it.data as UserInfoBean
                // The raw response text is stored as user info, followed by the login flag, the
                // password and the pop value under "isRead"; only after these writes does
                // MainActivity open and this screen finish.
                PreferenceHelper.getInstance(mBaseActivity()).setUserInfo(it.text)
                PreferenceHelper.getInstance(mBaseActivity()).setIsLogin(true)
                PreferenceHelper.getInstance(mBaseActivity()).setUserPassWord(userInfoBean.password)
                PreferenceHelper.getInstance(mBaseActivity()).put("isRead", userInfoBean.pop.toInt())
                MainActivity.startActivity(mBaseActivity())
                finish()
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            }
        }
    }

    /**
     * Switches tab styling (selected tab 18sp and dark, the other 15sp and grey), the confirm
     * label and which groups are visible; the login tab shows the login rows, mode switch and
     * recharge link, the register tab shows registration fields and the agreement.
     */
    private fun setLoginTypeState(loginType: String) {
        this.getShowLoginType = loginType
        if ("login" == loginType) {
            findViewById<TextView>(R.id.loginTextView)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
            findViewById<TextView>(R.id.loginTextView)?.textSize = 18f
            findViewById<TextView>(R.id.registerTextView)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.gray_9))
            findViewById<TextView>(R.id.registerTextView)?.textSize = 15f
            findViewById<TextView>(R.id.confirmTextView)?.text = "登录"

            goneViews(findViewById<LinearLayout>(R.id.registerLayout),
                    findViewById<LinearLayout>(R.id.agreementLayout))

            showViews(findViewById<LinearLayout>(R.id.loginPwdCodeLayout),
                    findViewById<RelativeLayout>(R.id.changeLoginLayout),
                    findViewById<TextView>(R.id.rechargeTextView))
        } else {
            findViewById<TextView>(R.id.loginTextView)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.gray_9))
            findViewById<TextView>(R.id.loginTextView)?.textSize = 15f
            findViewById<TextView>(R.id.registerTextView)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
            findViewById<TextView>(R.id.registerTextView)?.textSize = 18f
            findViewById<TextView>(R.id.confirmTextView)?.text = "注册"
            // true 开启手机号码验证码注册
            val isRegCode = PreferenceHelper.getInstance(mBaseActivity()).config.quick_force_authmobile
            // Only the exact string "1" shows the row; null or any other value hides it, matching
            // the checks made in the confirm handler.
            if ("1".equals(isRegCode)) {
                showViews(findViewById<LinearLayout>(R.id.registerCodeLayout))
            } else {
                goneViews(findViewById<LinearLayout>(R.id.registerCodeLayout))
            }

            // true 开启推荐人
            val showRecommender = PreferenceHelper.getInstance(mBaseActivity()).config.register_need_rec
            if ("1".equals(showRecommender)) {
                showViews(findViewById<LinearLayout>(R.id.registerRecommenderLayout))
            } else {
                goneViews(findViewById<LinearLayout>(R.id.registerRecommenderLayout))
            }

            showViews(findViewById<LinearLayout>(R.id.registerLayout),
                    findViewById<LinearLayout>(R.id.agreementLayout))

            goneViews(findViewById<LinearLayout>(R.id.loginPwdCodeLayout),
                    findViewById<RelativeLayout>(R.id.changeLoginLayout),
                    findViewById<TextView>(R.id.rechargeTextView))
        }
    }

    /**
     * Called once from initData and on each tap of changeLoginText. Example with loginType "0":
     * the field starts at "pwdLogin", the first call moves to codeLogin with the switch offering
     * password login, and the next tap moves back to pwdLogin.
     */
    private fun changeLoginType() {
        if ("0" == getLoginType) {
            if ("codeLogin" == getCurrentLoginType) {
                findViewById<TextView>(R.id.changeLoginText)?.text = "短信登录"
                getCurrentLoginType = "pwdLogin"
                showViews(findViewById<LinearLayout>(R.id.loginPwdLayout))
                goneViews(findViewById<LinearLayout>(R.id.loginCodeLayout))
            } else {
                findViewById<TextView>(R.id.changeLoginText)?.text = "密码登录"
                getCurrentLoginType = "codeLogin"
                showViews(findViewById<LinearLayout>(R.id.loginCodeLayout))
                goneViews(findViewById<LinearLayout>(R.id.loginPwdLayout))
            }
            showViews(findViewById<TextView>(R.id.changeLoginText))
        } else if ("1" == getLoginType) {
            showViews(findViewById<LinearLayout>(R.id.loginPwdLayout))
            goneViews(findViewById<LinearLayout>(R.id.loginCodeLayout),
                    findViewById<TextView>(R.id.changeLoginText))
        } else {
            // An empty or unknown loginType forces SMS login and hides the switch, so the confirm
            // handler always takes the code branch.
            getCurrentLoginType = "codeLogin"
            showViews(findViewById<LinearLayout>(R.id.loginCodeLayout))
            goneViews(findViewById<LinearLayout>(R.id.loginPwdLayout),
                    findViewById<TextView>(R.id.changeLoginText))
        }
    }


}

/*
 * Sends account, login, SMS, card-recharge, pop-up and config requests to the server and hands
 * each reply to the screen that observes it. Every request method follows the same steps. It can
 * show a progress dialog, builds a fresh string map of parameters, and calls DraveRaHelper.post
 * with the base URL from StringHelper.getNtsUrl plus a relative path and the bean class to parse
 * into. In the callback it closes the dialog and posts the result into that endpoint's own
 * MediatorLiveData. A matching result method exposes that holder, which keeps only the latest
 * reply, so an observer attached after the reply arrives still gets it.
 */
package com.dorreria

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.base.bean.CommonEmptyBean
import com.base.utils.PreferenceHelper
import com.base.utils.ProgressDialogHelper
import com.base.utils.StringHelper
import com.login.bean.CardRechargeBean
import com.login.bean.UserInfoBean
import com.login.bean.UserLoginBean
import com.main.bean.PopBean
import com.dravera.DraveRaHelper
import com.dravera.DraveRaResult
import com.daldavel.bean.GetConfigBean

/**
 * Holds twelve independent result holders, one per endpoint. Calling two different requests never
 * mixes their replies, but repeating the same request overwrites the previous value in its holder.
 */
class NtsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 用户资料修改 user/changeinfo
     */
    private val changeInfoLiveData: MediatorLiveData<DraveRaResult<*>> = MediatorLiveData()

    /**
     * Every field defaults to an empty string, and only non-empty fields are sent. For example,
     * nickName = "Ann" with the rest left as defaults sends just nickname and token, so the call
     * changes only what the caller passes.
     */
    fun requestChangeInfo(context: Context?, avatar: String = "", nickName: String = "", newPassWord: String = "",
                          smsCode: String = "", mobile: String = "", showProgressDialog: Boolean = true) {
        // Showing the dialog and cancelling it in the callback are tied to the same flag. Passing
        // false skips both, which suits background refreshes.
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        // A new map is built on each call, so overlapping calls never share or leak parameters
        // into each other.
        val params: MutableMap<String, String> = HashMap()
        if (!TextUtils.isEmpty(avatar)) params["avatar"] = avatar
        if (!TextUtils.isEmpty(nickName)) params["nickname"] = nickName
        if (!TextUtils.isEmpty(newPassWord)) params["new_password"] = newPassWord
        if (!TextUtils.isEmpty(smsCode)) params["sms_code"] = smsCode
        if (!TextUtils.isEmpty(smsCode)) params["sms_code"] = smsCode
        if (!TextUtils.isEmpty(mobile)) params["mobile"] = mobile
        // The token always comes from stored preferences here. Unlike requestUserInfo, there is no
        // way for the caller to supply one.
        params["token"] = PreferenceHelper.getInstance(context).getToken()
        // The request URL is the base from getNtsUrl with the endpoint path appended. The bean
        // class tells the helper what type the reply body is parsed into.
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context) + "user/changeinfo", params, CommonEmptyBean::class.java) {
            // The callback argument is cast without a check. Anything other than an DraveRaResult
            // raises ClassCastException here.
            val result = it as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            // postValue can be called from any thread and delivers on the main thread. If two
            // results are posted before delivery, observers see only the last one.
            changeInfoLiveData.postValue(result)
        }
    }

    /**
     * Returns the holder typed as plain LiveData, so callers can observe it but cannot post into
     * it.
     */
    fun requestChangeInfoResult(): LiveData<DraveRaResult<*>> {
        return changeInfoLiveData
    }

    /**
     * 用户登录 user/login
     */
    private val userLoginLiveData: MediatorLiveData<DraveRaResult<*>> = MediatorLiveData()

    /**
     * Username and password are sent exactly as given, with no empty check and no token, because
     * the user has no token before logging in.
     */
    fun requestUserLogin(context: Context?, userName: String, passWord: String, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val params: MutableMap<String, String> = HashMap()
        params["username"] = userName
        params["password"] = passWord
        // The reply is parsed as UserLoginBean, the same class used by register, code login,
        // one-tap login and token refresh.
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context) + "user/login", params, UserLoginBean::class.java) {
            val result = it as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            userLoginLiveData.postValue(result)
        }
    }

    fun requestUserLoginResult(): LiveData<DraveRaResult<*>> {
        return userLoginLiveData
    }

    /**
     * 用户注册 user/register
     */
    private val userRegisterLiveData: MediatorLiveData<DraveRaResult<*>> = MediatorLiveData()

    /**
     * All four fields are sent even when empty. Unlike requestChangeInfo, blank values reach the
     * server instead of being dropped.
     */
    fun requestUserRegister(context: Context?, mobile: String, passWord: String, recMobile: String, code: String,
                            showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val params: MutableMap<String, String> = HashMap()
        params["mobile"] = mobile
        params["password"] = passWord
        params["rec_mobile"] = recMobile
        params["code"] = code
        // Registration replies are parsed like a login reply, so the caller can treat a successful
        // registration the same way as a login.
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context) + "user/register", params, UserLoginBean::class.java) {
            val result = it as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            userRegisterLiveData.postValue(result)
        }
    }

    fun requestUserRegisterResult(): LiveData<DraveRaResult<*>> {
        return userRegisterLiveData
    }

    /**
     * 卡密充值 mzcard/payment
     */
    private val cardRechargeLiveData: MediatorLiveData<DraveRaResult<*>> = MediatorLiveData()

    /**
     * The recharge is tied to the account through the username parameter, not the stored token.
     */
    fun requestCardRecharge(context: Context?, cardName: String, cardPass: String, userName: String, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val params: MutableMap<String, String> = HashMap()
        params["cardname"] = cardName
        params["cardpass"] = cardPass
        params["username"] = userName
        // The reply is parsed as CardRechargeBean, which is specific to this endpoint.
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context) + "mzcard/payment", params, CardRechargeBean::class.java) {
            val result = it as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            cardRechargeLiveData.postValue(result)
        }
    }

    fun requestCardRechargeResult(): LiveData<DraveRaResult<*>> {
        return cardRechargeLiveData
    }

    /**
     * 验证码登录 user/loginByCode
     */
    private val loginByCodeLiveData: MediatorLiveData<DraveRaResult<*>> = MediatorLiveData()

    /**
     * Sends the mobile number with the code. The code is expected to come from an earlier
     * requestSmsSend call to the same number.
     */
    fun requestLoginByCode(context: Context?, mobile: String, code: String, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val params: MutableMap<String, String> = HashMap()
        params["mobile"] = mobile
        params["code"] = code
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context) + "user/loginByCode", params, UserLoginBean::class.java) {
            val result = it as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            loginByCodeLiveData.postValue(result)
        }
    }

    fun requestLoginByCodeResult(): LiveData<DraveRaResult<*>> {
        return loginByCodeLiveData
    }

    /**
     * 弹窗 pop/index
     */
    private val popLiveData: MediatorLiveData<DraveRaResult<*>> = MediatorLiveData()

    /**
     * The token is passed in by the caller rather than read from preferences, so the caller
     * decides which session this request uses.
     */
    fun requestPop(context: Context?, token: String, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val params: MutableMap<String, String> = HashMap()
        params["token"] = token
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context) + "pop/index", params, PopBean::class.java) {
            val result = it as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            popLiveData.postValue(result)
        }
    }

    fun requestPopResult(): LiveData<DraveRaResult<*>> {
        return popLiveData
    }

    /**
     * 一键登录 user/autoLoginGetMobile
     */
    private val autoLoginGetMobileLiveData: MediatorLiveData<DraveRaResult<*>> = MediatorLiveData()

    /**
     * These parameter keys start with capital letters, unlike every other key here. They must stay
     * spelled exactly as the server expects.
     */
    fun requestAutoLoginGetMobile(context: Context?, accessToken: String, outId: String, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val params: MutableMap<String, String> = HashMap()
        params["AccessToken"] = accessToken
        params["OutId"] = outId
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context) + "user/autoLoginGetMobile", params, UserLoginBean::class.java) {
            val result = it as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            autoLoginGetMobileLiveData.postValue(result)
        }
    }

    fun requestAutoLoginGetMobileResult(): LiveData<DraveRaResult<*>> {
        return autoLoginGetMobileLiveData
    }

    /**
     * 修改密码 user/changepwd
     */
    private val changePwdLiveData: MediatorLiveData<DraveRaResult<*>> = MediatorLiveData()

    /**
     * The new password is sent under the key newpassword, while requestChangeInfo uses
     * new_password for the same value. Each key matches its own endpoint.
     */
    fun requestChangePwd(context: Context?, mobile: String, newPassWord: String, code: String, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val params: MutableMap<String, String> = HashMap()
        params["mobile"] = mobile
        params["newpassword"] = newPassWord
        params["code"] = code
        // Only success or failure matters here, so the reply is parsed into CommonEmptyBean.
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context) + "user/changepwd", params, CommonEmptyBean::class.java) {
            val result = it as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            changePwdLiveData.postValue(result)
        }
    }

    fun requestChangePwdResult(): LiveData<DraveRaResult<*>> {
        return changePwdLiveData
    }

    /**
     * 获取配置 acct/getconfig
     */
    private val getConfigLiveData: MediatorLiveData<DraveRaResult<*>> = MediatorLiveData()

    /**
     * No parameters are added, not even a token, so this call works before the user logs in.
     */
    fun requestGetConfig(context: Context?, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val params: MutableMap<String, String> = HashMap()
        // The map is empty but still passed, because the helper takes a parameter map on every
        // call.
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context) + "acct/getconfig", params, GetConfigBean::class.java) {
            val result = it as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            getConfigLiveData.postValue(result)
        }
    }

    fun requestGetConfigResult(): LiveData<DraveRaResult<*>> {
        return getConfigLiveData
    }

    /**
     * 用户信息 user/info
     */
    private val userInfoLiveData: MediatorLiveData<DraveRaResult<*>> = MediatorLiveData()

    /**
     * An empty token, which is the default, falls back to the token stored in preferences. A
     * non-empty token is used as given.
     */
    fun requestUserInfo(context: Context?, token: String = "", showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val params: MutableMap<String, String> = HashMap()
        // The given token is used; when it is empty, the token is taken from stored preferences.
        params["token"] = if (TextUtils.isEmpty(token)) PreferenceHelper.getInstance(context).getToken() else token
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context) + "user/info", params, UserInfoBean::class.java) {
            val result = it as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            userInfoLiveData.postValue(result)
        }
    }

    fun requestUserInfoResult(): LiveData<DraveRaResult<*>> {
        return userInfoLiveData
    }

    /**
     * 验证码发送 sms/send
     */
    private val smsSendLiveData: MediatorLiveData<DraveRaResult<*>> = MediatorLiveData()

    /**
     * Sends only the mobile number. The reply carries no data beyond success or failure, so
     * CommonEmptyBean is used.
     */
    fun requestSmsSend(context: Context?, mobile: String, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val params: MutableMap<String, String> = HashMap()
        params["mobile"] = mobile
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context) + "sms/send", params, CommonEmptyBean::class.java) {
            val result = it as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            smsSendLiveData.postValue(result)
        }
    }

    fun requestSmsSendResult(): LiveData<DraveRaResult<*>> {
        return smsSendLiveData
    }

    /**
     * 刷新token user/reftoken
     */
    private val refreshTokenLiveData: MediatorLiveData<DraveRaResult<*>> = MediatorLiveData()

    /**
     * No parameters are added, so no token is sent to this endpoint.
     */
    fun requestRefreshToken(context: Context?, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val params: MutableMap<String, String> = HashMap()
        // Nothing here stores the token returned in the reply. Saving it is left to whoever
        // observes requestRefreshTokenResult.
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context) + "user/reftoken", params, UserLoginBean::class.java) {
            val result = it as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            refreshTokenLiveData.postValue(result)
        }
    }

    /**
     * Like the other result methods, this returns the same holder on every call, so any number of
     * observers share one latest value.
     */
    fun requestRefreshTokenResult(): LiveData<DraveRaResult<*>> {
        return refreshTokenLiveData
    }
}

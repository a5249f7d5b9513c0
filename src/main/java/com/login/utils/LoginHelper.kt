/*
 * Opens a login screen chosen by the stored config value denglu_type, and logs out by clearing the
 * stored login flag and token, then reopening that login screen and finishing the current
 * activity.
 */
package com.login.utils

import android.app.Activity
import android.content.Context
import com.base.utils.PreferenceHelper
import com.login.activity.AccountLoginActivity
import com.login.activity.QuickLoginActivity
import com.utils.LogHelper

object LoginHelper {

    fun login(context: Context?, from: String = "") {
        val getLoginType = PreferenceHelper.getInstance(context).config.denglu_type
        LogHelper.i("LoginHelper===", "login===getLoginType===${getLoginType}")
        // Only "1" and "2" lead to the account login screen; any other value, including an empty
        // one, leads to the quick login screen, and the type is passed along either way.
        if (getLoginType == "1" || getLoginType == "2") {
            AccountLoginActivity.startActivity(context, loginType = getLoginType, from = from)
        } else {
            QuickLoginActivity.startActivity(context, loginType = getLoginType, from = from)
        }
    }

    fun loginOut(activity: Activity?, from: String = "") {
        PreferenceHelper.getInstance(activity).isLogin = false
        PreferenceHelper.getInstance(activity).token = ""
        LogHelper.i(
            "SplashActivity===",
            "toNextView===isLogin1===$${PreferenceHelper.getInstance(activity).isLogin}"
        )
        login(activity, from = from)
        // The login screen is started before finish runs; when the activity is null, nothing is
        // finished.
        activity?.finish()
    }

}

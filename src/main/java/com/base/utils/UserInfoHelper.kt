/*
 * Fetches the current user's info by posting the stored token to user/info under the stored base
 * URL through DraveRaHelper, optionally wrapped in the shared progress dialog. On code 1 it saves
 * the response's raw text through PreferenceHelper.setUserInfo and passes the parsed bean to
 * callBack. Otherwise callBack receives the code, the message and a new empty UserInfoBean, so the
 * bean argument is never null.
 */
package com.base.utils

import android.content.Context
import com.login.bean.UserInfoBean
import com.dravera.DraveRaHelper
import com.dravera.DraveRaResult
import java.util.HashMap

object UserInfoHelper {

    /**
     * 刷新UserBean
     */
    public fun requestUserInfo(context: Context?, showProgressDialog: Boolean = true,
                               callBack: (code: Int, msg: String, userInfoBean: UserInfoBean) -> Unit
    ) {
        if (showProgressDialog)
            ProgressDialogHelper.showProgressDialog(context, "")
        val map = HashMap<String, Any?>()
        map["token"] = PreferenceHelper.getInstance(context).getToken()
        DraveRaHelper.post(
            context, StringHelper.getNtsUrl(context) + "user/info", map,
            UserInfoBean::class.java
        ) { model ->
            val userInfoBeanDraveRaResult = model as DraveRaResult<*>
            // The dialog is cancelled only when this call showed it, so passing false leaves any
            // dialog shown elsewhere in place.
            if (showProgressDialog)
                ProgressDialogHelper.cancelProgressDialog()
            if (userInfoBeanDraveRaResult.code == 1) {
                val userInfoBean: UserInfoBean = userInfoBeanDraveRaResult.data as UserInfoBean
                // Stores the raw response text rather than the parsed bean.
                PreferenceHelper.getInstance(context).setUserInfo(userInfoBeanDraveRaResult.text)
                val code = userInfoBeanDraveRaResult.code
                val msg = userInfoBeanDraveRaResult.msg
                callBack.invoke(code, msg, userInfoBean)
            } else {
                val code = userInfoBeanDraveRaResult.code
                val msg = userInfoBeanDraveRaResult.msg
                callBack.invoke(code, msg, UserInfoBean())
            }
        }
    }

}

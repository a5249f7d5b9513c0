/*
 * Posts a token, by default the stored one, to the user/reftoken endpoint and saves the token that
 * comes back. When requested, a progress dialog is shown before the request and closed when the
 * response arrives.
 */
package com.login.utils

import android.content.Context
import com.base.utils.PreferenceHelper
import com.base.utils.ProgressDialogHelper
import com.base.utils.StringHelper
import com.login.bean.UserLoginBean
import com.dravera.DraveRaHelper
import com.dravera.DraveRaResult

object TokenRefreshHelper {

    fun tokenRefresh(
        context: Context?,
        token: String = PreferenceHelper.getInstance(context).token,
        showProgressDialog: Boolean = true,
        callBack: (Int, String, UserLoginBean) -> Unit
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val hashMap = HashMap<String, String>()
        hashMap["token"] = token
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "user/reftoken",
            hashMap,
            UserLoginBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            // On failure keep the current token
            val userLoginBean = if (result.code == 1) {
                result.data as UserLoginBean
            } else {
                UserLoginBean(token)
            }
            PreferenceHelper.getInstance(context).token = userLoginBean.token
            // The callback runs only after the token has been saved, and it receives the server's
            // code and message unchanged.
            callBack(result.code, result.msg, userLoginBean)
        }
    }

}

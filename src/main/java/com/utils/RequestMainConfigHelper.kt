/*
 * Fetches the main configuration by posting an empty parameter map to "tk/index/index" under the
 * base URL from StringHelper.getTelroZoUrl. The progress dialog around the call is optional. The
 * reply is read as TelroZoHttpResult, and callBack always receives a non-null MainConfigBean: the
 * parsed one on success, or an empty one paired with an error code.
 */
package com.utils

import android.content.Context
import com.base.utils.ProgressDialogHelper
import com.base.utils.StringHelper
import com.main.bean.MainConfigBean
import com.obralor.TelroZoHttpHelper
import com.obralor.TelroZoHttpResult

/**
 * 请求主配置
 */
object RequestMainConfigHelper {
    fun requestMainConfig(context: Context?,showProgressDialog: Boolean = true, callBack: (errcode: Int, resultBean: MainConfigBean) -> Unit) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val httpParameterMap = HashMap<String, Any>()
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(context) + "tk/index/index",
            httpParameterMap,
            MainConfigBean::class.java
        ) { model ->
            val baseModel = model as TelroZoHttpResult<*>
            // Closed before any callback runs, and only if this call opened it.
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            when (baseModel.errcode) {
                // Codes 1 and 200 both count as success. A success with null data is reported as
                // -1 with an empty bean.
                1, 200 -> if (baseModel.data != null) {
                    callBack(baseModel.errcode,baseModel.data as MainConfigBean)
                } else {
                    callBack(-1, MainConfigBean())
                }
                else -> {
                    // Any other code is passed through unchanged with an empty bean, and errmsg is
                    // shown as a toast after the callback.
                    callBack(baseModel.errcode,MainConfigBean())
                    ToastHelper.shortToast(context, baseModel.errmsg)
                }
            }
        }
    }
}

/*
 * Keeps at most one progress dialog app-wide in a shared field. showProgressDialog creates and
 * shows one unless one is already showing, and cancelProgressDialog dismisses it and clears the
 * field.
 */
package com.base.utils

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import com.base.view.CustomDialog
import com.belsaren.cn.R

object ProgressDialogHelper {

    private var progressDialog: CustomDialog? = null
    public fun showProgressDialog(content: Context?, msg: String?) {
        // A second call while a dialog is showing returns early, so its msg is ignored.
        if (progressDialog != null && progressDialog!!.isShowing) {
            return
        }
        progressDialog = CustomDialog(content, R.layout.dialog_progress)
        progressDialog?.setGravity(Gravity.CENTER)
        progressDialog?.show()
        // A null or empty msg falls back to a fixed loading text.
        if (TextUtils.isEmpty(msg)) {
            progressDialog?.setText(R.id.progressText, "正在加载中……")
        } else {
            progressDialog?.setText(R.id.progressText, msg)
        }
    }

    public fun cancelProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
        progressDialog = null
    }
}

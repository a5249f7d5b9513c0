/*
 * Shows a centered prompt dialog with a title, content and cancel/confirm buttons, each of which
 * can be hidden, and reports which button was tapped. The dialog is built and shown first, and
 * then its texts, visibility and click listeners are set. Both listeners dismiss the dialog before
 * calling back.
 */
package com.utils

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.base.view.CustomDialog
import com.belsaren.cn.R

/**
 * One shared slot: each call replaces the previous dialog. The callback gets 1 on confirm and 0 on
 * cancel, with the text of the button tapped.
 * message is another name for content; stringCallback, onDialogListener and callback (the trailing
 * lambda) are names for the same callback.
 */
object CommonMsgPromptDialogHelper {

    private var mCustomDialog: CustomDialog? = null

    fun commonMsgPromptDialog(
        context: Context?,
        title: String? = null,
        content: String? = null,
        cancelText: String = "取消",
        confirmText: String = "确定",
        isCancelable: Boolean = true,
        isCanceledOnTouchOutside: Boolean = true,
        isHideTitle: Boolean = false,
        isHideCancel: Boolean = false,
        isHideConfirm: Boolean = false,
        message: String? = null,
        stringCallback: ((Int, String?) -> Unit)? = null,
        onDialogListener: ((Int, String?) -> Unit)? = null,
        callback: ((Int, String?) -> Unit)? = null
    ) {
        // If more than one callback is passed, callback wins, then stringCallback, then
        // onDialogListener; with none, a tap only dismisses the dialog.
        val callBack = callback ?: stringCallback ?: onDialogListener
        val dialog = CustomDialog(context, R.layout.dialog_open_map_prompt)
        mCustomDialog = dialog
        mCustomDialog?.setGravity(Gravity.CENTER)
        mCustomDialog?.setCancelable(isCancelable)
        // Outside taps close the dialog only when it is cancelable at all.
        mCustomDialog?.setCanceledOnTouchOutside(isCancelable && isCanceledOnTouchOutside)
        mCustomDialog?.show()

        // A null or empty title shows "提示", and content wins over message when both are given.
        mCustomDialog?.setText(R.id.titleTextView, if (TextUtils.isEmpty(title)) "提示" else title)
        mCustomDialog?.setText(zennodex.hklm.top.R.id.contentTextView, content ?: message)
        mCustomDialog?.setText(R.id.cancelTextView, cancelText)
        mCustomDialog?.setText(zennodex.hklm.top.R.id.confirmTextView, confirmText)
        if (isHideTitle) {
            mCustomDialog?.getView(R.id.titleTextView)?.visibility = View.GONE
        }
        if (isHideCancel) {
            mCustomDialog?.getView(R.id.cancelTextView)?.visibility = View.GONE
        }
        if (isHideConfirm) {
            mCustomDialog?.getView(zennodex.hklm.top.R.id.confirmTextView)?.visibility = View.GONE
        }

        mCustomDialog?.setOnItemClickListener(R.id.cancelTextView) {
            // Dismisses the dialog built in this call rather than whatever mCustomDialog holds
            // later, so a newer dialog stays open.
            dialog.dismiss()
            callBack?.invoke(0, (it as TextView).text.toString())
        }
        mCustomDialog?.setOnItemClickListener(zennodex.hklm.top.R.id.confirmTextView) {
            dialog.dismiss()
            callBack?.invoke(1, (it as TextView).text.toString())
        }
    }
}

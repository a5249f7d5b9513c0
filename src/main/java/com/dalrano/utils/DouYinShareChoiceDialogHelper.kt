/*
 * Shows a bottom-aligned dialog with two share choices and a cancel text. A choice passes 0 or 1
 * to the callback and then closes the dialog; cancel only closes it. Each handler closes its own
 * dialog and clears mCustomDialog only if it still points to that dialog, so a newer dialog stays
 * tracked.
 */
package com.dalrano.utils

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.base.view.CustomDialog
import com.belsaren.cn.R

object DouYinShareChoiceDialogHelper {
    private var mCustomDialog: CustomDialog? = null

    fun shareChoiceDialog(context: Context?, callBack: (type: Int) -> Unit) {
        val dialog = CustomDialog(context, R.layout.dialog_dou_yin_share_choice)
        mCustomDialog = dialog
        mCustomDialog?.setGravity(Gravity.BOTTOM)
        mCustomDialog?.show()
        val shareLayoutOne = mCustomDialog?.getView(R.id.shareLayoutOne) as LinearLayout
        val shareLayoutTwo = mCustomDialog?.getView(R.id.shareLayoutTwo) as LinearLayout
        val cancelTextView = mCustomDialog?.getView(R.id.cancelTextView) as TextView
        shareLayoutOne.setOnClickListener {
            // The callback runs before dismiss, so it sees the dialog still open.
            callBack(0)
            dialog.dismiss()
            // Identity check: if a later call replaced mCustomDialog, that newer reference is
            // kept.
            if (mCustomDialog === dialog) mCustomDialog = null
        }
        shareLayoutTwo.setOnClickListener {
            callBack(1)
            dialog.dismiss()
            if (mCustomDialog === dialog) mCustomDialog = null
        }
        cancelTextView.setOnClickListener {
            dialog.dismiss()
            if (mCustomDialog === dialog) mCustomDialog = null
        }
    }
}

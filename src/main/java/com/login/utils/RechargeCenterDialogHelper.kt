/*
 * Shows a centered dialog that the user cannot cancel and that reports a recharge result. On
 * "success" it fills in and shows the amounts layout and hides the failure text; otherwise it
 * shows the failure text and hides the amounts. The balance labels take their unit names from the
 * stored config. The confirm button passes the type back to the caller and then dismisses the
 * dialog.
 */
package com.login.utils

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.base.utils.PreferenceHelper
import com.base.view.CustomDialog
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.belsaren.cn.R

object RechargeCenterDialogHelper {

    /**
     * Holds only the most recent dialog, because each call overwrites it.
     */
    private var mCustomDialog: CustomDialog? = null

    fun rechargePromptDialog(
        context: Context?,
        type: String = "success",
        title: String = "充值成功",
        failContent: String = "",
        rechargeBalance: String= "",
        userBalance: String= "",
        userGold: String= "",
        callBack: (String) -> Unit
    ) {
        mCustomDialog = CustomDialog(context, R.layout.dialog_recharge_center)
        mCustomDialog?.setGravity(Gravity.CENTER)
        mCustomDialog?.setCancelable(false)
        mCustomDialog?.show()
        val userBalanceTitle = mCustomDialog?.getView(R.id.userBalanceTitle) as TextView
        val userGoldTitle = mCustomDialog?.getView(R.id.userGoldTitle) as TextView
        userBalanceTitle.text = PreferenceHelper.getInstance(context).config.balance + "余额:"
        userGoldTitle.text = PreferenceHelper.getInstance(context).config.gold + "余额:"
        val successLayout = mCustomDialog?.getView(R.id.successLayout) as LinearLayout
        val failTextView = mCustomDialog?.getView(R.id.failTextView) as TextView
        mCustomDialog?.setText(R.id.titleTextView, title)
        // Only the exact string "success" counts as success; every other value takes the failure
        // branch.
        if (type == "success") {
            mCustomDialog?.setText(R.id.rechargeBalanceText, rechargeBalance)
            mCustomDialog?.setText(R.id.userBalanceText, userBalance)
            mCustomDialog?.setText(R.id.userGoldText, userGold)
            successLayout.showViews()
            failTextView.goneViews()
        } else {
            mCustomDialog?.setText(R.id.failTextView, failContent)
            failTextView.showViews()
            successLayout.goneViews()
        }
        val confirmTextView = mCustomDialog?.getView(zennodex.hklm.top.R.id.confirmTextView) as TextView
        // The listener captures this local copy, so a click dismisses its own dialog even after a
        // later call has reassigned the field.
        val dialog = mCustomDialog
        confirmTextView.setOnClickListener {
            callBack(type)
            dialog?.dismiss()
        }
    }

}

/*
 * Shows a centered balance dialog filled from the user info held by PreferenceHelper: account
 * name, balance, gold, their title labels and the expiry date. The dialog is kept in a static
 * companion field. Its recharge button opens the recharge center before closing, and its cancel
 * button only closes.
 */
package com.beltara.utils

import android.content.Context
import android.view.Gravity
import android.view.View

import com.base.utils.PreferenceHelper
import com.base.view.CustomDialog
import com.login.activity.RechargeCenterActivity
import com.belsaren.cn.R

class UserBalanceHelper {
    companion object {
        /**
         * Only the most recently created dialog is held; each dialog's buttons dismiss that dialog
         * and release the reference.
         */
        private var balanceDialog: CustomDialog? = null
        /**
         * Each call builds and shows a new dialog and overwrites the field; it does not dismiss a
         * dialog shown by an earlier call.
         */
        fun balanceDialog(context: Context?) {
            val dialog = CustomDialog(context, R.layout.dialog_balance)
            balanceDialog = dialog
            balanceDialog?.setGravity(Gravity.CENTER)
            // The dialog is shown before its texts are set, so the fields are filled in on a
            // dialog that is already visible.
            balanceDialog?.show()
            balanceDialog?.setText(
                R.id.balance_account,
                PreferenceHelper.getInstance(context).getUserInfo().acctname
            )
            balanceDialog?.setText(
                R.id.balance_balance,
                PreferenceHelper.getInstance(context).getUserInfo().fbalance
            )
            // The user info's balance and gold values are used as title text here, with "余额:"
            // appended to each.
            balanceDialog?.setText(
                R.id.balanceTitle,
                PreferenceHelper.getInstance(context).getUserInfo().balance + "余额:"
            )
            balanceDialog?.setText(
                R.id.userGoldTitle,
                PreferenceHelper.getInstance(context).getUserInfo().gold + "余额:"
            )
            balanceDialog?.setText(
                R.id.userGoldText,
                PreferenceHelper.getInstance(context).getUserInfo().fgold
            )
            balanceDialog?.setText(
                R.id.balance_time,
                PreferenceHelper.getInstance(context).getUserInfo().expireddate
            )
            //充值
            balanceDialog?.setOnItemClickListener(R.id.balance_recharge, View.OnClickListener {
                // The recharge center is started with the same context the dialog was given,
                // before the dialog closes.
                RechargeCenterActivity.startActivity(context)
                // The listener captures this call's own dialog, so a newer dialog in the field is
                // neither dismissed nor cleared by it.
                dialog.dismiss()
                if (balanceDialog === dialog) balanceDialog = null
            })
            //取消
            balanceDialog?.setOnItemClickListener(R.id.balance_cancler, View.OnClickListener {
                dialog.dismiss()
                if (balanceDialog === dialog) balanceDialog = null
            })
        }
    }
}

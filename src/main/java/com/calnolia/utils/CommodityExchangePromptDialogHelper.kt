/*
 * Shows a centered confirmation dialog before an exchange or purchase. Each non-empty balance,
 * gold and money string becomes a line of HTML above a fixed prompt. The cancel button reports 1
 * through callBack and the confirm button reports 0, both with empty data, and each then dismisses
 * its own dialog.
 */
package com.calnolia.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView

import com.base.view.CustomDialog
import com.belsaren.cn.R

/**
 * 商品兌換提示彈窗
 */
object CommodityExchangePromptDialogHelper {

    /**
     * Holds only the latest dialog; each click handler dismisses its own dialog and clears this
     * field if it still holds that dialog.
     */
    private var mCustomDialog: CustomDialog? = null

    @SuppressLint("SetTextI18n")
    fun commoditySpecificationChoiceDialog(
        context: Context?,
        balance: String,
        gold: String,
        money: String,
        callBack: (status: Int, data: String) -> Unit,
    ) {

        // Kept in a local so each click handler dismisses the dialog it belongs to, even if a
        // later call has already replaced mCustomDialog.
        val dialog = CustomDialog(context, R.layout.dialog_commodity_exchange_prompt)
        mCustomDialog = dialog
        mCustomDialog?.setGravity(Gravity.CENTER)
        // Example: balance "A", gold "" and money "B" give A<br>B<br> followed by the prompt,
        // because empty values are skipped.
        mCustomDialog?.show()

        (mCustomDialog?.getView(zennodex.hklm.top.R.id.contentTextView) as TextView)
            .text = Html.fromHtml(
            (if (TextUtils.isEmpty(balance)) "" else (balance + "<br>")) +
                    (if (TextUtils.isEmpty(gold)) "" else (gold + "<br>")) +
                    (if (TextUtils.isEmpty(money)) "" else (money + "<br>")) +
                    "<font color='#333333'>兑换/购买此产品</font>"
        )

        // 按钮点击监听
        mCustomDialog?.setOnItemClickListener(R.id.cancelImageLayout) {
            callBack.invoke(1, "")
            dialog.dismiss()
            if (mCustomDialog === dialog) mCustomDialog = null
        }
        // 按钮点击监听
        mCustomDialog?.setOnItemClickListener(zennodex.hklm.top.R.id.confirmTextView) {
            callBack.invoke(0, "")
            dialog.dismiss()
            if (mCustomDialog === dialog) mCustomDialog = null
        }
    }
}

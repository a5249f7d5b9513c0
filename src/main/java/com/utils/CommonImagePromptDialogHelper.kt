/*
 * Shows a centred prompt dialog with a status image, a message and a confirm button, and tells the
 * caller which control closed it. The method shows the dialog, looks up its views, fills them from
 * the arguments and wires two click handlers that call back and then dismiss.
 */
package com.utils

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.base.view.CustomDialog
import com.belsaren.cn.R

object CommonImagePromptDialogHelper {
    /**
     * Holds the latest opened dialog; a handler clears it only if it still holds that handler's
     * own dialog, so a newer dialog stays referenced.
     */
    private var mCommonDialog: CustomDialog? = null

    fun commonImagePromptDialog(
        context: Context?,
        type: String = "success",
        content: String = "",
        confirmTextName: String = "确认",
        callBack: (type: Int, confirmTextName: String) -> Unit
    ) {
        val dialog = CustomDialog(context, R.layout.dialog_common_image_prompt)
        mCommonDialog = dialog
        mCommonDialog?.setGravity(Gravity.CENTER)
        mCommonDialog?.show()
        val topImageView = mCommonDialog?.getView(zennodex.hklm.top.R.id.topImageView) as ImageView
        val contentTextView = mCommonDialog?.getView(zennodex.hklm.top.R.id.contentTextView) as TextView
        val confirmTextView = mCommonDialog?.getView(zennodex.hklm.top.R.id.confirmTextView) as TextView
        val cancelImageLayout = mCommonDialog?.getView(R.id.cancelImageLayout) as LinearLayout

        // Only the exact string "success" picks the first image; any other value picks the second.
        if (type == "success") {
            GlideHelper.loadImage(context, topImageView, R.mipmap.common_image_prompt_top_image_1)
        } else {
            GlideHelper.loadImage(context, topImageView, R.mipmap.common_image_prompt_top_image_2)
        }
        contentTextView.text = content
        confirmTextView.text = confirmTextName
        // Confirm reports 0 with the button text and cancel reports 1 with an empty string, each
        // before dismissing.
        confirmTextView.setOnClickListener {
            callBack(0, confirmTextName)
            dialog.dismiss()
            if (mCommonDialog === dialog) mCommonDialog = null
        }
        cancelImageLayout.setOnClickListener {
            callBack(1, "")
            dialog.dismiss()
            if (mCommonDialog === dialog) mCommonDialog = null
        }
    }

}

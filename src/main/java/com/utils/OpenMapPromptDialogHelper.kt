/*
 * Shows a centered prompt asking whether to start the system map for navigation, and on confirm
 * passes the place name and target longitude/latitude to MapHelper.openBrowserMap. The dialog
 * lives in one object-level field, and either button dismisses it and clears that field.
 */
package com.utils

import android.content.Context
import android.view.Gravity
import com.base.view.CustomDialog
import com.belsaren.cn.R

object OpenMapPromptDialogHelper {
    /**
     * Reassigned on every call and set back to null after either button is clicked.
     */
    private var mCustomDialog: CustomDialog? = null
    fun openMapPromptDialog(
        context: Context?,
        location: String,
        toLng: String,
        toLat: String,
        titleString: String = "提示"
    ) {
        mCustomDialog = CustomDialog(context, R.layout.dialog_open_map_prompt)
        mCustomDialog?.setGravity(Gravity.CENTER)
        mCustomDialog?.show()

        mCustomDialog?.setText(R.id.titleTextView, titleString)
        mCustomDialog?.setText(
            zennodex.hklm.top.R.id.contentTextView,
            context?.getString(com.jd.jdsdk.R.string.app_name) + "想要启动系统地图进行导航"
        )

        mCustomDialog?.setOnItemClickListener(R.id.cancelTextView) {
            mCustomDialog?.dismiss()
            mCustomDialog = null
        }
        mCustomDialog?.setOnItemClickListener(zennodex.hklm.top.R.id.confirmTextView) {
            MapHelper.openBrowserMap(context!!, location, toLng, toLat)
            mCustomDialog?.dismiss()
            mCustomDialog = null
        }
    }
}

/*
 * Shows a centred popup dialog built from a PopBean. The title, image and content views all act on
 * a click the same way: they pass the bean's url_type and url to PopClickHelper.setClick, then
 * dismiss the dialog. The cancel area only dismisses it.
 */
package com.main.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.base.view.CustomDialog
import com.main.bean.PopBean
import com.utils.GlideHelper
import com.belsaren.cn.R

object PopDialogHelper {

    /**
     * One shared slot. Each popDialog call replaces it, and every listener dismisses the
     * dialog created by its own call.
     */
    private var mCustomDialog: CustomDialog? = null
    fun popDialog(context: Context?, bean:PopBean){
        mCustomDialog = CustomDialog(context, R.layout.dialog_pop)
        // The listeners read this local copy, not the field, because a later call may have
        // replaced the field by the time a click happens.
        val dialog = mCustomDialog
        mCustomDialog?.setGravity(Gravity.CENTER)
        mCustomDialog?.show()
        var titleTextView = mCustomDialog?.getView(R.id.titleTextView) as TextView
        var popImageView = mCustomDialog?.getView(R.id.popImageView) as ImageView
        var contentTextView = mCustomDialog?.getView(zennodex.hklm.top.R.id.contentTextView) as TextView
        var cancelImageLayout = mCustomDialog?.getView(R.id.cancelImageLayout) as LinearLayout

        titleTextView.text = bean.title
        // The image is loaded from bean.img through GlideHelper into the popup's image view.
        GlideHelper.loadImage(context,popImageView,bean.img)
        contentTextView.text = bean.content

        // Navigation starts before dismissal, so setClick still runs with the same context the
        // dialog was shown in.
        titleTextView.setOnClickListener {
            PopClickHelper.setClick(context, bean.url_type, bean.url)
            dialog?.dismiss()
        }
        popImageView.setOnClickListener {
            PopClickHelper.setClick(context, bean.url_type, bean.url)
            dialog?.dismiss()
        }
        contentTextView.setOnClickListener {
            PopClickHelper.setClick(context, bean.url_type, bean.url)
            dialog?.dismiss()
        }
        cancelImageLayout.setOnClickListener {
            dialog?.dismiss()
        }
    }
}

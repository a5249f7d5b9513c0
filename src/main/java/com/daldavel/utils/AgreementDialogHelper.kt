/*
 * Shows a modal agreement notice in a CustomDialog held in a single field, with two coloured,
 * clickable policy titles in its text. agreementDialog builds the message and colours and links
 * the two title ranges at character offsets worked out from the prefix length. It reports the
 * button choice through callBack before dismissing. destroy dismisses whatever dialog is still
 * showing.
 */
package com.daldavel.utils

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.base.view.CustomDialog
import com.utils.UrlHelper
import com.belsaren.cn.R

object AgreementDialogHelper {

    /**
     * Holds only the most recent dialog; agreementDialog and destroy both act on this one
     * reference.
     */
    private var mCustomDialog: CustomDialog? = null

    /**
     * @param cancelable 是否能够取点击回退键
     * @param callBack 回调 1确定 0取消
     * */
    fun agreementDialog(context: Context?, cancelable: Boolean = false, callBack: (Int) -> Unit) {
        // Each call builds a new dialog and overwrites the field, so a dialog still showing from an
        // earlier call is dismissed first.
        destroy()
        mCustomDialog = CustomDialog(context, R.layout.dialog_agreement)
        mCustomDialog?.setGravity(Gravity.CENTER)
        mCustomDialog?.setCancelable(cancelable)
        mCustomDialog?.show()
        mCustomDialog?.setText(R.id.titleTextView, "温馨提示")
        val contentTextView = mCustomDialog?.getView(zennodex.hklm.top.R.id.contentTextView) as TextView

        val prefix =
            "感谢您对${context?.getString(com.jd.jdsdk.R.string.app_name)}的信任与支持!\n我们依据最新的监管要求更新了${
                context?.getString(com.jd.jdsdk.R.string.app_name)
            }"
        val str =
            prefix + "《用户使用协议》及《隐私权政策》\n特向您说明如下：\n" + "1.为了向您提供商品优惠推荐功能，我们会收集、使用必要的信息；\n" + "2.基于您的授权我们可能会获取位置等信息，您可以拒绝或稍后取消；\n" + "3.未经您的同意，我们不会从第三方获取、共享或向其提供您的隐私信息；"
        // 《用户使用协议》 and 《隐私权政策》 directly follow the prefix, separated by "及"
        val firstStartIndex = prefix.length
        // 《用户使用协议》 is eight characters, brackets included, so for a prefix of 40 characters the
        // first span runs from 40 up to 48.
        val firstEndIndex = firstStartIndex + 8

        val secondStartIndex = firstEndIndex + 1
        // Skipping the one-character 及, the seven-character 《隐私权政策》 then runs from 49 up to 56 in
        // that example.
        val secondIndex = secondStartIndex + 7
        val style = SpannableString(str)

        // context must be non-null by this point; the !! throws before any span is set if it is
        // null.
        style.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.main_color)),
            firstStartIndex,
            firstEndIndex,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        style.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.main_color)),
            secondStartIndex,
            secondIndex,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        //用户使用协议
        val protocolBean = UrlHelper.getPolicyUrl(context)
        val clickableSpan = MyClickableSpan(context, protocolBean)
        //隐私权政策
        val privateProtocolBean = UrlHelper.getPolicyUrl(context, "private")
        val clickablePrivateProtocolSpan = MyClickableSpan(context, privateProtocolBean)
        //设置点击事件
        style.setSpan(clickableSpan, firstStartIndex, firstEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        style.setSpan(clickablePrivateProtocolSpan, secondStartIndex, secondIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is what makes the clickable spans react to taps; without it the
        // titles are only coloured.
        contentTextView.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the tap highlight that would otherwise flash over a tapped
        // title.
        contentTextView.highlightColor = Color.TRANSPARENT
        contentTextView.text = style

        // Each button reports its code before dismissing, so callBack runs while the dialog is
        // still on screen.
        mCustomDialog?.setOnItemClickListener(zennodex.hklm.top.R.id.confirmTextView) {
            callBack.invoke(1)
            mCustomDialog?.dismiss()
        }
        mCustomDialog?.setOnItemClickListener(R.id.cancelTextView) {
            callBack.invoke(0)
            mCustomDialog?.dismiss()
        }
    }

    fun destroy() {
        try {
            if (mCustomDialog != null) {
                // An exception from isShowing or dismiss is caught and printed rather than passed
                // to the caller.
                if (mCustomDialog?.isShowing()!!) mCustomDialog?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

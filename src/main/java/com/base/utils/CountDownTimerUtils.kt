package com.base.utils

import android.os.CountDownTimer
import android.widget.TextView

/**
 * Counts down on the get-code button and disables it until the time is up.
 */
class CountDownTimerUtils(
    private val textView: TextView?,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        textView?.isClickable = false
        textView?.text = "${millisUntilFinished / 1000}秒后重新获取"
    }

    override fun onFinish() {
        textView?.text = "重新获取验证码"
        textView?.isClickable = true
    }
}

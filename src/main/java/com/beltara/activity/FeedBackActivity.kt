/*
 * Feedback screen where the user types text and the confirm button sends it through
 * PersonalCenterViewModel. initData creates the view model and observes the feedback result, which
 * closes the screen on success or shows the message otherwise. setListener runs before initData,
 * but a click can only come later, by which time the view model exists.
 */
package com.beltara.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.base.activity.BaseActivity
import com.beltara.viewmodel.PersonalCenterViewModel
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.belsaren.cn.R

/**
 * 意见反馈：输入内容并提交
 */
class FeedBackActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context?) {
            context?.startActivity(Intent(context, FeedBackActivity::class.java))
        }
    }

    private var personalCenterViewModel: PersonalCenterViewModel? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_feed_back
    }

    override fun initView() {}

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            mBaseActivity().finish()
        }
        findViewById<TextView>(R.id.confirmTextView)?.setOnClickListener {
            // The text is trimmed, so input made only of spaces counts as empty and is not sent.
            val content = findViewById<EditText>(R.id.contentEditText)?.text.toString().trim()
            if (TextUtils.isEmpty(content)) {
                ToastHelper.shortToast(mBaseActivity(), "请输入反馈内容")
            } else {
                personalCenterViewModel?.requestFeedBack(mBaseActivity(), content)
            }
        }
    }

    override fun initData() {
        setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
        findViewById<TextView>(R.id.centerTextView)?.text = "意见反馈"

        personalCenterViewModel = ViewModelProvider(this).get(PersonalCenterViewModel::class.java)
        personalCenterViewModel?.requestFeedBackResult()?.observe(this) { result ->
            if (result != null && (result.code == 1 || result.code == 200)) {
                ToastHelper.shortToast(mBaseActivity(), "提交成功")
                mBaseActivity().finish()
            } else {
                ToastHelper.shortToast(mBaseActivity(), result?.msg)
            }
        }
    }
}

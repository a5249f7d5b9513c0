/*
 * Hosts XinPinRootFragment in the frameLayout of a shared layout and passes it the showBack and
 * title values from the launch extras. startActivity defaults these to "show" and the screen's
 * title text.
 */
package com.telrozo.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.base.activity.BaseActivity
import com.telrozo.fragment.XinPinRootFragment
import com.belsaren.cn.R

/**
 * description 新品首推
 */
class XinPinActivity : BaseActivity() {
    private var getShowBack = ""

    companion object {
        fun startActivity(
            context: Context?,
            showBack: String = "show",
            title: String = "新品首推"
        ) {
            val intent = Intent(context, XinPinActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_common
    }

    override fun initView() {}

    override fun setListener() {}

    private var getTitle = ""
    override fun initData() {
        // A missing or empty extra leaves the field at "", and that value is what reaches the
        // fragment.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title").toString()
        }
        // The fragment is created here from the two extras, so it is loaded only after both have
        // been read.
        loadRootFragment(
            R.id.frameLayout,
            XinPinRootFragment.newInstance(getShowBack, getTitle)
        )
    }
}

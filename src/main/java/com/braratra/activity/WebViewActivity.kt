/*
 * Opens WebViewRootFragment inside activity_common, passing the showBack flag, title and URL taken
 * from the start intent. startActivity defaults to showing the back area with an empty title and
 * URL.
 */
package com.braratra.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.base.activity.BaseActivity
import com.braratra.fragment.WebViewRootFragment
import com.belsaren.cn.R

/**
 * description 内置网页
 */
class WebViewActivity : BaseActivity() {
    private var getShowBack = ""
    private var getTitle = ""
    private var getUrl = ""

    companion object {
        fun startActivity(
            context: Context?,
            showBack: String = "show",
            title: String = "",
            url: String = ""
        ) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context?.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_common
    }

    override fun initView() {}

    override fun setListener() {}

    override fun initData() {
        // Only non-empty extras overwrite the empty-string fields, so a missing or empty extra
        // reaches the fragment as empty text.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("url"))) {
            getUrl = intent.getStringExtra("url").toString()
        }
        // This replaces any fragment in frameLayout, so the page content comes entirely from the
        // fragment.
        loadRootFragment(
            R.id.frameLayout,
            WebViewRootFragment.newInstance(getShowBack, getTitle, getUrl)
        )
    }
}

/*
 * Hosts SharePosterRootFragment as the root of activity_common, passing on the showBack flag and
 * the title from the start intent.
 */
package com.beltara.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.base.activity.BaseActivity
import com.beltara.fragment.SharePosterRootFragment
import com.belsaren.cn.R

/**
 * description 获取海报
 */
class SharePosterActivity : BaseActivity() {
    private var getShowBack = ""
    private var getTitle = ""

    companion object {
        fun startActivity(
            context: Context?,
            showBack: String = "show",
            title: String = "分享海报"
        ) {
            val intent = Intent(context, SharePosterActivity::class.java)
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

    override fun initData() {
        // A missing or empty extra leaves the field empty, and that empty string is passed to the
        // fragment. The fragment's defaults apply only to a missing argument, so the page then
        // hides the back area and shows a blank title.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title").toString()
        }
        loadRootFragment(
            R.id.frameLayout,
            SharePosterRootFragment.newInstance(getShowBack, getTitle)
        )
    }
}

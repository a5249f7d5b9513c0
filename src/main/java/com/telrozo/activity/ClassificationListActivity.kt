/*
 * Opens a screen that only hosts ClassificationListRootFragment in frameLayout and forwards the
 * showBack and title extras to it. Both values come from the launch intent and fall back to empty
 * strings when they are missing.
 */
package com.telrozo.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.base.activity.BaseActivity
import com.telrozo.fragment.ClassificationListRootFragment
import com.belsaren.cn.R

class ClassificationListActivity : BaseActivity() {

    companion object {
        /**
         * There is no null check here, so a null context builds the intent but starts nothing.
         */
        fun startActivity(
            context: Context?,
            showBack: String = "show",
            title: String = "分类"
        ) {
            val intent = Intent(context, ClassificationListActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }
    }

    private var getShowBack = ""
    private var getTitle = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_common
    }

    override fun initView() {

    }

    override fun setListener() {

    }

    override fun initData() {
        // An empty or missing extra keeps the "" default, and that value is what the fragment
        // receives.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title").toString()
        }

        loadRootFragment(R.id.frameLayout, ClassificationListRootFragment.newInstance(getShowBack, getTitle))
    }

}

/*
 * Hosts a root fragment built from two string extras, showBack and title, that startActivity puts
 * on the launching intent. initData copies each extra into its field only when it is non-empty, so
 * a missing or empty extra leaves the field as "". It then loads CalnoLiaRootFragment into
 * frameLayout with both values.
 */
package com.calnolia.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.base.activity.BaseActivity
import com.calnolia.fragment.CalnoLiaRootFragment
import com.belsaren.cn.R

class CalnoLiaActivity : BaseActivity() {

    private var showBack = ""

    private var title = ""

    @SuppressLint("StaticFieldLeak")
    companion object {
        /**
         * Set in initView to the instance that ran it most recently; reading it before any
         * instance has done so throws, as with any lateinit property.
         */
        lateinit var mActivity: CalnoLiaActivity
        fun startActivity(context: Context?, showBack: String = "show", title: String = "自营商城") {
            context?.startActivity(
                Intent(
                    context,
                    CalnoLiaActivity::class.java
                ).apply {
                    putExtra("showBack", showBack)
                    putExtra("title", title)
                })
        }
    }

    override fun getLayoutResource() = R.layout.activity_common

    override fun initView() {
        mActivity = this
    }

    override fun setListener() {}

    override fun initData() {
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            showBack = intent.getStringExtra("showBack").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = intent.getStringExtra("title").toString()
        }
        loadRootFragment(R.id.frameLayout, CalnoLiaRootFragment.newInstance(showBack,title))
    }

}

/*
 * Hosts GarmeRixRootFragment in the common layout and passes it the show-back flag and title read
 * from intent extras. startActivity builds that intent with the defaults "show" and "抖券". initView
 * stores the instance in the static mActivity field.
 */
package com.garmerix.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.base.activity.BaseActivity
import com.garmerix.fragment.GarmeRixRootFragment
import com.belsaren.cn.R

class GarmeRixActivity : BaseActivity() {
    companion object {
        /**
         * This is lateinit, so reading it before any instance has run initView throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mActivity: GarmeRixActivity

        fun startActivity(context: Context?, showBack: String = "show", title: String = "抖券") {
            var intent = Intent(context, GarmeRixActivity::class.java)
            intent.putExtra("showBack",showBack)
            intent.putExtra("title", title);
            context?.startActivity(intent)
        }
    }

    private var getShowBack = ""
    private var getTitle = ""

    override fun initView() {
        mActivity = this
    }

    override fun setListener() {
    }

    override fun initData() {
        // A missing or empty extra leaves the empty-string default in place, and the fragment
        // receives that empty value.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) getShowBack = intent.getStringExtra("showBack").toString()
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) getTitle = intent.getStringExtra("title").toString()
        loadRootFragment(R.id.frameLayout, GarmeRixRootFragment.newInstance(getShowBack, getTitle))
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_common
    }
}

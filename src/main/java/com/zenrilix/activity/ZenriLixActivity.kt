/*
 * Hosts ZenriLixRootFragment in R.id.frameLayout and passes it the "showBack" and "title" extras
 * read from the launching intent. The companion startActivity writes those extras, defaulting them
 * to "show" and "兑换中心".
 */
package com.zenrilix.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.base.activity.BaseActivity
import com.zenrilix.fragment.ZenriLixRootFragment
import com.belsaren.cn.R

class ZenriLixActivity : BaseActivity() {

    /**
     * These stay empty strings when the matching extra is missing or empty.
     */
    private var getShowBack = ""
    private var getTitle = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_common
    }

    override fun initView() {
        // This publishes the instance through the companion lateinit, and reading mActivity before
        // any instance gets here throws.
        mActivity = this
    }

    override fun initData() {
        // isEmpty is true for both null and "", so toString only runs on a real value.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title").toString()
        }
        loadRootFragment(
            R.id.frameLayout,
            ZenriLixRootFragment.newInstance(getShowBack, getTitle)
        )
    }

    override fun setListener() {}

    companion object {
        lateinit var mActivity: ZenriLixActivity
        fun startActivity(context: Context?, showBack: String = "show", title: String = "兑换中心") {
            // A null context makes the call return without starting anything.
            if (context == null) return
            val intent = Intent(context, ZenriLixActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }
    }
}

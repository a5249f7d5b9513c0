/*
 * Hosts one root fragment in the common layout. Callers start it through the companion
 * startActivity, which stores a showBack string as an intent extra, and initData reads it back and
 * hands it to DouYinRootFragment loaded into frameLayout.
 */
package com.dalrano.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.base.activity.BaseActivity
import com.dalrano.fragment.DouYinRootFragment
import com.belsaren.cn.R

class DouYinActivity : BaseActivity() {

    /**
     * Stays empty unless the launching intent carried a non-empty showBack extra; it is passed on
     * unchanged.
     */
    private var getShowBack = ""

    companion object {
        lateinit var mActivity: DouYinActivity

        /**
         * Returns without starting anything when context is null; showBack defaults to "show".
         */
        fun startActivity(context: Context?,
                          showBack: String = "show"
        ) {
            if (context == null) return
            val intent = Intent(context, DouYinActivity::class.java)
            intent.putExtra("showBack", showBack)
            context?.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_common
    }

    override fun initView() {

    }

    override fun initData() {
        // isEmpty is true for both a missing extra and an empty string, so either case keeps the
        // empty default.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack").toString()
        }

        loadRootFragment(
            R.id.frameLayout,
            DouYinRootFragment.newInstance(getShowBack)
        )
    }

    override fun setListener() {

    }
}

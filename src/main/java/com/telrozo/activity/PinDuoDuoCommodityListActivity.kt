/*
 * Opens a screen that hosts PinDuoDuoCommodityListRootFragment inside the common layout.
 * startActivity writes showBack, title and activityTags as string extras. initData reads each one
 * back, keeping the empty default when an extra is missing or empty, and passes all three to the
 * fragment's newInstance.
 */
package com.telrozo.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.base.activity.BaseActivity
import com.telrozo.fragment.PinDuoDuoCommodityListRootFragment
import com.belsaren.cn.R

class PinDuoDuoCommodityListActivity : BaseActivity() {

    companion object {
        /**
         * showBack defaults to "show" here, while the activity field defaults to ""; an explicit
         * empty argument is skipped in initData, so the screen then passes "" on.
         */
        fun startActivity(context: Context?,
                          showBack: String = "show",
                          title: String = "",
                          activityTags: String = ""
        ) {

            val intent = Intent(context, PinDuoDuoCommodityListActivity::class.java)

            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            intent.putExtra("activityTags", activityTags)

            context?.startActivity(intent)
        }
    }

    private var showBack = ""
    private var title = ""
    private var activityTags = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_common
    }

    override fun initView() {

    }

    override fun setListener() {

    }

    override fun initData() {
        if (!TextUtils.isEmpty(intent?.getStringExtra("showBack"))) {
            showBack = intent?.getStringExtra("showBack").toString()
        }

        if (!TextUtils.isEmpty(intent?.getStringExtra("title"))) {
            title = intent?.getStringExtra("title").toString()
        }

        if (!TextUtils.isEmpty(intent?.getStringExtra("activityTags"))) {
            activityTags = intent?.getStringExtra("activityTags").toString()
        }

        // The fragment is placed into R.id.frameLayout of R.layout.activity_common.
        loadRootFragment(R.id.frameLayout, PinDuoDuoCommodityListRootFragment.newInstance(showBack, title, activityTags))
    }

}

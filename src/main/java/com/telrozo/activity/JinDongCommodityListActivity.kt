/*
 * Hosts a single root fragment inside the shared common layout and hands it three string values
 * from the launching Intent. startActivity packs them as extras, and initData reads each one back
 * before loading the fragment into R.id.frameLayout.
 */
package com.telrozo.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.base.activity.BaseActivity
import com.telrozo.fragment.JinDongCommodityListRootFragment
import com.belsaren.cn.R

class JinDongCommodityListActivity : BaseActivity() {

    private var getShowBack = ""
    private var getTitle = ""
    private var getEliteId = ""

    companion object {

        fun startActivity(
            context: Context?, showBack: String = "show", title: String = "", eliteId: String = ""
        ) {
            // A null context ends the call without building or starting an Intent.
            if (context == null) return
            val intent = Intent(context, JinDongCommodityListActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            intent.putExtra("eliteId", eliteId)
            context?.startActivity(intent)
        }

    }

    override fun getLayoutResource(): Int = R.layout.activity_common

    override fun initView() {}

    override fun setListener() {}

    override fun initData() {
        // An extra that is absent or empty leaves the field at its default, which is an empty
        // string.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("eliteId"))) {
            getEliteId = intent.getStringExtra("eliteId").toString()
        }
        // The fragment receives the values in the order showBack, title, eliteId.
        loadRootFragment(
            R.id.frameLayout,
            JinDongCommodityListRootFragment.newInstance(getShowBack, getTitle, getEliteId)
        )
    }

}

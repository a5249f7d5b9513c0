/*
 * Shows the member screen by placing a MemberRootFragment into the frameLayout container of a
 * shared layout. Callers go through startActivity, which packs showBack and title as intent
 * extras. initData reads those extras back and hands them to the fragment.
 */
package com.member.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.base.activity.BaseActivity
import com.member.fragment.MemberRootFragment
import com.belsaren.cn.R

class MemberActivity : BaseActivity() {

    private var showBack: String = ""
    private var title: String = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_common
    }

    override fun initView() {
    }

    override fun setListener() {
    }

    override fun initData() {
        // An absent or empty extra leaves the field at its empty-string default, so the fragment
        // always receives a non-null value.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            showBack = intent.getStringExtra("showBack").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = intent.getStringExtra("title").toString()
        }
        loadRootFragment(R.id.frameLayout, MemberRootFragment.newInstance(showBack, title))
    }

    companion object {
        fun startActivity(context: Context?, showBack: String = "show", title: String = "会员") {
            context?.startActivity(
                Intent(context, MemberActivity::class.java)
                    .putExtra("showBack", showBack)
                    .putExtra("title", title)
            )
        }
    }

}

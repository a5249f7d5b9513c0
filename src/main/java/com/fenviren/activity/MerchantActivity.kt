/*
 * Serves only as a host. It reads the showBack and title extras, keeping an empty string when
 * either is missing or empty, and loads MerchantRootFragment into the frameLayout container with
 * both values. The activity sets no listener and no title itself, so any use of those values
 * happens inside the fragment.
 */
package com.fenviren.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.base.activity.BaseActivity
import com.fenviren.fragment.MerchantRootFragment
import com.belsaren.cn.R

class MerchantActivity : BaseActivity() {
    companion object {
        fun startActivity(context: Context?, showBack: String = "show", title: String = "商家详情") {
            val intent = Intent(context, MerchantActivity::class.java)
            intent.putExtra("showBack",showBack)
            intent.putExtra("title",title)
            context?.startActivity(intent)
        }
    }

    private var showBack: String = ""
    private var titleText:String = ""

    override fun getLayoutResource(): Int = R.layout.activity_common

    override fun initView() {

    }

    override fun setListener() {

    }

    override fun initData() {
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            showBack = intent.getStringExtra("showBack").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            titleText = intent.getStringExtra("title").toString()
        }
        // The fragment gets the values read just above, so empty extras reach it as "".
        loadRootFragment(R.id.frameLayout, MerchantRootFragment.newInstance(showBack,titleText))
    }
}

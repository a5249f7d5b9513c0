/*
 * Hosts MyCouponRootFragment in the common frame layout and passes the showBack and title extras
 * on to it instead of handling them here.
 */
package com.fenviren.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.base.activity.BaseActivity
import com.fenviren.fragment.MyCouponRootFragment
import com.belsaren.cn.R

//我的卡卷相关页面
//showBack 是否显示返回按钮
//title 标题
class MyCouponActivity: BaseActivity() {

    private var getShowBack = ""
    private var getTitle = ""

    override fun getLayoutResource(): Int = R.layout.activity_common

    /**
     * Has no views or listeners of its own, because the fragment owns the screen.
     */
    override fun initView() {

    }

    override fun setListener() {

    }

    override fun initData() {

        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))){
            getShowBack = intent.getStringExtra("showBack").toString()
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("title"))){
            getTitle = intent.getStringExtra("title").toString()
        }

        // Extras that are absent or empty reach the fragment as empty strings, since the fields
        // keep their "" defaults.
        loadRootFragment(R.id.frameLayout, MyCouponRootFragment.newInstance(getShowBack,getTitle))
    }

    companion object{
        /**
         * The defaults show the back button and use the coupon title.
         */
        fun startActivity(context: Context?, showBack: String = "show", title: String = "我的券") {
            val intent = Intent(context, MyCouponActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }
    }
}

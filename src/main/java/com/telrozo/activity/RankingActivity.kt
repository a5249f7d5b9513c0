/*
 * Opens a screen that hosts RankingRootFragment inside the shared activity_common layout. Its
 * launcher passes showBack and title as intent extras. initData reads them and hands them to the
 * fragment, while initView and setListener do nothing here.
 */
package com.telrozo.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.base.activity.BaseActivity
import com.telrozo.fragment.RankingRootFragment
import com.belsaren.cn.R

/**
 * 排行榜
 */
class RankingActivity : BaseActivity() {

    companion object {
        lateinit var mActivity: RankingActivity
        fun startActivity(
            context: Context?, showBack: String = "show",
            title: String = "\u699c\u5355"
        ) {
            // Defaults are showBack "show" and the given title constant. A null context skips the
            // launch.
            val intent = Intent(context, RankingActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_common
    }

    // 跳转参数
    private var showBack = "" // 是否显示返回键
    private var title = "" // 标题

    override fun initView() {}

    override fun setListener() {}

    override fun initData() {
        // Empty or missing extras leave the fields at "", and that value is what the fragment
        // receives.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            showBack = intent.getStringExtra("showBack").toString()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = intent.getStringExtra("title").toString()
        }
        // The fragment goes into frameLayout, and receives the two values read from the extras
        // above.
        loadRootFragment(
            R.id.frameLayout,
            RankingRootFragment.newInstance(showBack, title)
        )
    }


}

/*
 * Places JPDRootFragment into the frameLayout of activity_common and gives it the showBack flag
 * and title read from the launch intent. All setup is in initData, and the other hooks do nothing.
 */
package com.telrozo.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.base.activity.BaseActivity
import com.telrozo.fragment.JPDRootFragment
import com.belsaren.cn.R

class JPDActivity : BaseActivity() {
	private var showBack = ""//是否显示返回按钮 show：显示
	private var pageTitle = ""

	companion object {
		/**
		 * Callers that pass nothing get showBack "show" and an empty title.
		 */
		fun startActivity(context: Context?, showBack: String = "show", title: String = "") {
			val intent = Intent(context, JPDActivity::class.java)
			intent.putExtra("showBack", showBack)
			intent.putExtra("title", title)
			context?.startActivity(intent)
		}
	}

	override fun getLayoutResource(): Int {
		return R.layout.activity_common
	}

	override fun initView() {
	}

	override fun setListener() {
	}

	override fun initData() {
		if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
			showBack = intent.getStringExtra("showBack").toString()
		}
		if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
			pageTitle = intent.getStringExtra("title").toString()
		}
		// Fields stay "" when their extra is missing or empty, so the fragment never receives
		// null.
		loadRootFragment(R.id.frameLayout, JPDRootFragment.newInstance(showBack, pageTitle))
	}
}

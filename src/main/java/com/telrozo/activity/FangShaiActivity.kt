/*
 * Hosts FangShaiRootFragment in the shared activity_common layout, passing it the back-button flag
 * and the title read from the launch intent. initData is the only lifecycle hook that does any
 * work.
 */
package com.telrozo.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.base.activity.BaseActivity
import com.telrozo.fragment.FangShaiRootFragment
import com.belsaren.cn.R

class FangShaiActivity : BaseActivity() {
	private var showBack = ""//是否显示返回按钮 show：显示
	private var pageTitle = ""

	companion object {
		/**
		 * When the caller omits the title, it defaults to "防晒活动", unlike the sibling screens,
		 * which default to "".
		 */
		fun startActivity(context: Context?, showBack: String = "show", title: String = "防晒活动") {
			val intent = Intent(context, FangShaiActivity::class.java)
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
		// Missing or empty extras reach the fragment as empty strings rather than null.
		loadRootFragment(R.id.frameLayout, FangShaiRootFragment.newInstance(showBack, pageTitle))
	}
}

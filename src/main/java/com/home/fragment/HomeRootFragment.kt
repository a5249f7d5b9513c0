/*
 * Fragment that inflates the home layout and leaves its view, listener and data steps empty.
 */
package com.home.fragment

import com.base.fragment.BaseFragment
import com.belsaren.cn.R

/**
 * 首页占位(未知的 click_event 落到这里)
 */
class HomeRootFragment : BaseFragment() {

    override fun getLayout(): Int = R.layout.fragment_home

    override fun initView() {}

    override fun setListener() {}

    override fun initData() {}
}

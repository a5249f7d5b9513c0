package com.base.fragment

import com.belsaren.cn.R

class EmptyFragment : BaseFragment() {


    override fun initView() {

    }

    override fun setListener() {

    }

    override fun initData() {

    }

    override val layout: Int
        get() = R.layout.fragment_empty
}

/*
 * A concrete BaseFragment that only inflates R.layout.fragment_empty and leaves all setup hooks
 * empty.
 */
package com.base.fragment

import com.belsaren.cn.R

class EmptyFragment : BaseFragment() {


    override fun initView() {

    }

    override fun setListener() {

    }

    override fun initData() {

    }

    override fun getLayout(): Int {
        return R.layout.fragment_empty
    }
}

/*
 * Shows a fixed layout with no view setup, listeners or data loading. newInstance stores shopType
 * and title in the arguments, and title falls back to a fixed default string when it is absent.
 */
package com.telrozo.fragment

import android.os.Bundle
import com.base.fragment.BaseFragment
import com.belsaren.cn.R

/**
 * 精品单
 */
class JPDFragment: BaseFragment() {

    companion object {
        fun newInstance(shopType: String = "", title: String = ""): JPDFragment {
            val jpdFragment = JPDFragment()
            val bundle = Bundle()
            bundle.putString("shopType", shopType)
            bundle.putString("title", title)
            jpdFragment.arguments = bundle
            return jpdFragment
        }
    }

    /** 标题 */
    private val title: String by lazy { arguments().getString("title") ?: "\u699c\u5355" }

    override fun getLayout(): Int {
        return R.layout.fragment_jpd
    }

    override fun initView() {
    }

    override fun setListener() {
    }

    override fun initData() {

    }

}

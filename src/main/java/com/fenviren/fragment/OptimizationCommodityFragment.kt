/*
 * Declares a fragment that takes an agent identifier in its arguments and inflates its layout; its
 * lifecycle hooks are empty.
 */
package com.fenviren.fragment

import android.os.Bundle
import com.base.fragment.BaseFragment
import com.belsaren.cn.R

class OptimizationCommodityFragment : BaseFragment() {
    /**
     * Falls back to an empty string when the fragment was built without newInstance or the key is
     * missing.
     */
    private val getMzAgentId: String by lazy { arguments().getString("mzAgentId") ?: "" }

    companion object {
        fun newInstance(mzAgentId: String = ""): OptimizationCommodityFragment {
            val fragment = OptimizationCommodityFragment()
            val bundle = Bundle()
            bundle.putString("mzAgentId", mzAgentId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_optimization_commodity
    }

    override fun initView() {

    }

    override fun setListener() {

    }

    override fun initData() {

    }

}

/*
 * Shows fragment_latest_activities with empty view, listener and data hooks; newInstance stores
 * mzAgentId in the arguments bundle.
 */
package com.fenviren.fragment

import android.os.Bundle
import com.base.fragment.BaseFragment
import com.belsaren.cn.R

class LatestActivitiesFragment :BaseFragment(){
    override fun getLayout(): Int {
        return R.layout.fragment_latest_activities
    }

    override fun initView() {

    }

    override fun setListener() {
    }

    override fun initData() {
    }

    /**
     * Read lazily from the arguments; a missing key yields an empty string.
     */
    private val mzAgentId: String by lazy { arguments().getString("mzAgentId") ?: "" }

    companion object {
        /**
         * Passing the id through arguments keeps it when the system re-creates the fragment.
         */
        fun newInstance(mzAgentId:String=""): LatestActivitiesFragment {
            val fragment = LatestActivitiesFragment()
            val bundle = Bundle()
            bundle.putString("mzAgentId", mzAgentId)
            fragment.arguments=bundle
            return fragment
        }
    }
}

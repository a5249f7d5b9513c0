/*
 * Ranking fragment that only supplies the shop layout; initView, setListener and initData do
 * nothing.
 */
package com.telrozo.fragment

import com.base.fragment.BaseFragment
import com.belsaren.cn.R

class RankingShopFragment : BaseFragment() {

    override fun initView() {
    }

    override fun getLayout(): Int {
        return R.layout.fragment_ranking_shop
    }

    override fun setListener() {
    }

    override fun initData() {
    }

}

/*
 * Wraps a list of TelroZoCommodityListBean entries, which is empty by default.
 */
package com.telrozo.bean

data class TaoBaoRankingItemBean(
        var list: List<TelroZoCommodityListBean> = emptyList()
)

/*
 * Pairs a block title with its commodity items, both empty by default.
 */
package com.telrozo.bean

data class JinRiShouTuiBlockBean(
        var title: String = "",
        var item: List<TelroZoCommodityListBean> = emptyList()
)

/*
 * Wraps the item_info list of commodity entries, defaulting to an empty list.
 */
package com.telrozo.bean

data class TelroZoCommodityListDataBean(
    var item_info: List<TelroZoCommodityListBean> = listOf()
)

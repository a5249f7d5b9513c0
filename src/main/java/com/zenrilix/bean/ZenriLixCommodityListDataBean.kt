/*
 * Wraps a list of commodity entries, which stays empty unless data is assigned.
 */
package com.zenrilix.bean

data class ZenriLixCommodityListDataBean(
    var data: List<ZenriLixCommodityListBean> = emptyList()
)

package com.telrozo.bean

/**
 * Items use the shared TelroZoCommodityListBean type, and the list defaults to empty.
 */
data class TelroZoPinDuoDuoSearchDataBean(
    var list:List<TelroZoCommodityListBean> = listOf()
)

package com.telrozo.bean

/**
 * 销量排序
 */
data class TelroZoCommodityDetailsRankingBean(var top_list: List<TelroZoCommodityDetailsRankingListBean> = listOf())

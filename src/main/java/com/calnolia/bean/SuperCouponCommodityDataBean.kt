/*
 * Wraps the list of commodity records that one page result carries, empty by default.
 */
package com.calnolia.bean

data class SuperCouponCommodityDataBean(var data: List<SuperCouponCommodityListBean> = emptyList())

/*
 * Wraps a list of commodity beans, which defaults to empty.
 */
package com.calnolia.bean

data class GetSuperItemColumnseItemBean(var data:List<SuperCouponCommodityListBean> = emptyList())

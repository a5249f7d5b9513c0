/*
 * Groups commodity beans under items_list, which is an empty list until set.
 */
package com.telrozo.bean

data class FlashSaleBean(var items_list: List<TelroZoCommodityListBean> =emptyList())

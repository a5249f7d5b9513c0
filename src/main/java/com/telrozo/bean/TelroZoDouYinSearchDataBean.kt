/*
 * Wraps the products list of search results, defaulting to an empty list.
 */
package com.telrozo.bean

data class TelroZoDouYinSearchDataBean(
    var products: List<TelroZoDouYinSearchListBean> = listOf()
)

/*
 * Wraps a list of keyword entries, starting as an empty list.
 */
package com.telrozo.bean

data class TelroZoHotSearchDataBean(
     var recently_keyword: List<TelroZoHotSearchListBean> = listOf()
)

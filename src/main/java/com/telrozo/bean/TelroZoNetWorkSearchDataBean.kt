/*
 * Holds a ranking_list of keyword entries; empty when not supplied.
 */
package com.telrozo.bean

data class TelroZoNetWorkSearchDataBean(
    var ranking_list:List<TelroZoNetWorkSearchListBean> = listOf()
)

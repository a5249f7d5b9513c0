/*
 * Three mutable string fields with defaults allow argument-free construction.
 */
package com.telrozo.bean

data class TelroZoNetWorkSearchListBean(
    var icon:String = "",
    var itempic:String = "",
    var keyword:String = ""
)

/*
 * Holds one app entry as mutable strings, each defaulting empty.
 */
package com.daldavel.bean

data class AppListBean(
    var id: String = "",
    var title: String = "",
    var appid: String = "",
    var appkey: String = "",
    var createtime: String = ""
)

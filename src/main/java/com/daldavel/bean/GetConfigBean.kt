/*
 * Holds configuration values as mutable strings with defaults, such as "0" or "1" flags, plus a
 * list of AppListBean entries.
 */
package com.daldavel.bean

import java.io.Serializable

data class GetConfigBean(
    var balance: String = "",
    var denglu_open: String = "0",
    var app_list: List<AppListBean> = listOf(),
    var denglu_type: String = "1",
    var exchange_balance: String = "",
    var gold: String = "",
    var quick_force_authmobile: String = "0",
    var register_need_rec: String = "0"
) : Serializable

/*
 * Holds one account's profile as a data class of string fields that all default to empty, so it
 * can be built with no arguments.
 */
package com.login.bean

/**
 * Every field but mz_agentid is var and may change after construction.
 */
data class UserInfoBean(
    var id: String = "",
    var acctname: String = "",
    var password: String = "",
    var balance: String = "",
    var gold: String = "",
    var sy_id: String = "",
    var sy_name: String = "",
    var sy_ljsr: String = "",
    var sy_ktxje: String = "",
    var pop: String = "",
    var wechat_nickname: String = "",
    var wechat_avatar: String = "",
    var bind_mobile: String = "",
    var ytx: String = "",
    var is_send_sms: String = "",
    var input_parent: String = "",
    var fgold: String = "",
    var fbalance: String = "",
    var is_show_rec: String = "",
    var exchange_balance: String = "",
    val mz_agentid: String = "",
    var expireddate: String = "",
)

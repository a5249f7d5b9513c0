package com.login.bean

/**
 * All amounts and the expiry date are kept as strings, not parsed numbers or dates.
 */
data class CardRechargeBean(
    // 余额
    var balance: String = "",
    // 到期时间
    var expdate: String = "",
    // 卡内余额
    var cardbalance: String = "",
    // 会费金：卡内金额
    var gold: String = "",
    // 会费金: 用户余额
    var user_gold: String = "",
    // 兑换劵：卡内金额
    var card_exchange: String = "",
    // 兑换劵：用户余额
    var user_exchange: String = "",
    // 扩展码 
    var extcode:String = ""
)

/*
 * Holds eight string fields, each defaulting to empty, so a no-argument constructor exists.
 */
package com.beltara.bean

data class FeedBackQuestionBean(
    var id:String = "",
    var agent_id:String = "",
    var acct_id:String = "",
    var content:String = "",
    var appid:String = "",
    var created:String = "",
    var username:String = "",
    var read:String = ""
)

/*
 * Holds one answer entry for a feedback problem, with every field a string that defaults to empty.
 */
package com.beltara.bean

data class FeedBackAnswerListBean(
        var id: String = "" ,
        var problem_id : String = "" ,
        var username : String = "" ,
        var acct_userid : String = "" ,
        var reply_msg : String = "" ,
        var ip : String = "" ,
        var ask : String = "" ,
        var created : String = ""
)

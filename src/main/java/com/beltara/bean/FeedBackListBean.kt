package com.beltara.bean

/**反馈问题列表数据
 * */
data class FeedBackListBean(
        var id : String = "" ,
        var content : String = "" ,
        var agent_id : String = "" ,
        var acct_id : String = "" ,
        var appid : String = "" ,
        var created : String = "" ,
        var username : String = "" ,
        var read : String = ""
)

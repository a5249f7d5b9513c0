package com.telrozo.bean

/**
 * Description : 商家评分等级
 */
data class ShopScoreBean(
        var desc_score: String = "",//评分
        var desc_level: String = "",//箭头,1 绿色向下 2 黑灰色表示平 3 紫色向上
        var serv_score: String = "",//服务评分
        var serv_level: String = "",//箭头,1 绿色向下 2 黑灰色表示平 3 紫色向上
        var post_score: String = "",//物流评分
        var post_level: String = ""//箭头,1 绿色向下 2 黑灰色表示平 3 紫色向上
)

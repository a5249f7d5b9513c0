package com.telrozo.bean

/**
 *@describe 排行榜标题数据
 */
data class TaoBaoRankingTitleBean(
    var title: String = "",
    var value: String = ""
)

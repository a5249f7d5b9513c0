package com.telrozo.bean

/**
 * 详情排行列表
 */
data class TelroZoCommodityDetailsRankingListBean(
    var twohour_top_all: String = "",//2小时排行，所有分类
    var today_top_all:String ="", //今日排行，所有分类
    var twohour_top_cid:String ="", //2小时排行，本分类
    var today_top_cid:String ="", //今日排行，本分类
    var cid_name:String ="" //商品分类名
)

package com.beltara.bean

/**
 *  个人中心头部图图片集合
 */
data class CenterBannerBean(var id: String = "", var acct_id: String = "", var image: String = "", var type: String = "", var url: String = "")

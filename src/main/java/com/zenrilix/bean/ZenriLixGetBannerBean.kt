/*
 * Holds one banner's image, link and order weight, all kept as strings.
 */
package com.zenrilix.bean

data class ZenriLixGetBannerBean(
    var id: String = "",
    var acct_id: String = "",
	var img: String = "", //轮播图
	var url: String = "", //跳转链接
	var weight: String = "" //顺序
)

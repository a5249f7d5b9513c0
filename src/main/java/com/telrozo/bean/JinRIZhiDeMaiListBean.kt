package com.telrozo.bean

import java.io.Serializable

/**
 * Description : 今日值得买商品bean
 */
data class JinRIZhiDeMaiListBean(
        var id: String = "",
        var itempic: String = "",
        var itemtitle: String = "",
        var itemprice: String = "",
        var itemendprice: String = "",
        var itemsale: String = "",
        var todaysale: String = "",
        var couponmoney: String = "",
        var label: List<String> = emptyList()
) : Serializable

/*
 * Models one search result product as mutable string fields, each defaulting to an empty string.
 */
package com.telrozo.bean

data class TelroZoDouYinSearchListBean(
    var cover: String = "",
    var title: String = "",
    var price: String = "",
    var sales: String = "",
    var shop_name: String = "",
    var product_id: String = "",
    var coupon_price: String = ""//到手价
)

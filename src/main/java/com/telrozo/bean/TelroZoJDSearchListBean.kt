/*
 * Flat record of one search result's item and shop details; prices, sales and coupon amounts are
 * held as strings rather than numbers, each defaulting to empty.
 */
package com.telrozo.bean

data class TelroZoJDSearchListBean(
     var id: String = "",
     var itempic: String = "",
     var goodsname: String = "",
     var shopname: String = "",
     var itemprice: String = "",
     var itemendprice: String = "",
     var shoptype: String = "",
     var itemsale: String = "",
     var couponmoney: String = "",
     var skuid: String = ""
)

/*
 * Holds nine mutable string fields, itemprice and itemsale included, so arithmetic on them needs
 * parsing first.
 */
package com.telrozo.bean

data class TelroZoSuperSearchListBean(
    var goods_id:String = "",
    var goods_sign:String = "",
    var goodsname:String = "",
    var itempic:String = "",
    var itemprice:String = "",
    var itemendprice:String = "",
    var couponmoney:String = "",
    var shopname:String = "",
    var itemsale:String = ""
)

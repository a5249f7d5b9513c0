/*
 * Models one commodity entry as mutable string fields plus a list of labels, each defaulting to
 * empty.
 */
package com.telrozo.bean

import java.io.Serializable

/**
 * Implements Serializable, so every field type, including the label list, must stay serializable
 * too.
 */
data class TelroZoCommodityListBean(
    var id: String = "",
    var itempic: String = "",
    var itemtitle: String = "",
    var itemshorttitle: String = "",
    var shoptype: String = "",
    var itemsale: String = "",
    var shopname: String = "",
    var itemprice: String = "",
    var itemendprice: String = "",
    var couponmoney: String = "",
    var label: List<String> = listOf(),

    var todaysale: String = "",

    var itemsale2: String = "",

    var itemid: String = ""
) : Serializable

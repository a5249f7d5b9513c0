/*
 * Holds one commodity's id, name, image, gold and money fields as strings.
 */
package com.calnolia.bean

data class SuperCouponCommodityListBean(var id: String = "", var name: String = "", var img: String = "", var gold: String = "",
                                        var money: String = "")

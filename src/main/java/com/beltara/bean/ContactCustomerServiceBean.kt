package com.beltara.bean

/**
 *  联系客服
 */
data class ContactCustomerServiceBean(var kf_banner_url: String = "", var hotcall: String = "", var wxnumber: String = "", var qqnumber: String = "", var kf_banner: String = "")

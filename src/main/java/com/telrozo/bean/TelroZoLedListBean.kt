/*
 * One message entry with an id, text and image string, each empty by default.
 */
package com.telrozo.bean

data class TelroZoLedListBean(
     var id: String = "",
     var msg: String = "",
     var img: String = ""
)

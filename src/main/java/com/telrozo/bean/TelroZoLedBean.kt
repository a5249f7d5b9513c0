/*
 * Groups a list of TelroZoLedListBean messages with a count held as a string.
 */
package com.telrozo.bean

data class TelroZoLedBean(
     var msgs: List<TelroZoLedListBean> = listOf(),
     var num: String = ""
)

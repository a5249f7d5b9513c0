/*
 * Holds one keyword string, the element type of TelroZoHotSearchDataBean's list.
 */
package com.telrozo.bean

data class TelroZoHotSearchListBean(
     var keyword: String = ""
)

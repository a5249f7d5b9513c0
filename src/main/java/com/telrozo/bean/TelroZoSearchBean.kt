/*
 * Carries a single mutable keyWord string; defaults allow no-argument construction.
 */
package com.telrozo.bean

data class TelroZoSearchBean(var keyWord:String = "")

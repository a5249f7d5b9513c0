/*
 * Pairs a title with a mutable isChecked flag starting false.
 */
package com.telrozo.bean

data class TelroZoParamsChoiceBean(
    var title:String = "",
    var isChecked:Boolean = false
)

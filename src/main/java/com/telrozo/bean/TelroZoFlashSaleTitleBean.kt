/*
 * Mutable record of a titled entry with an hour type and a checked flag; Java-serializable, every
 * field defaulted.
 */
package com.telrozo.bean

import java.io.Serializable

data class TelroZoFlashSaleTitleBean(
     var title: String = "",
     var hourType: Int = 0,
     var statusTitle: String = "",
     var isChecked: Boolean = false
):Serializable

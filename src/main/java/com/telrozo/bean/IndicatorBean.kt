/*
 * Holds only one checked flag, which is false until callers change it.
 */
package com.telrozo.bean

data class IndicatorBean(var isChecked:Boolean = false)

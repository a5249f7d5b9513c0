// Stand-in for Android-PickerView's OnTimeSelectChangeListener (library not served): told each time a wheel moves.
package com.bigkoo.pickerview.listener

import java.util.Date

fun interface OnTimeSelectChangeListener {
    fun onTimeSelectChanged(date: Date)
}

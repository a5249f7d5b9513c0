// Stand-in for Android-PickerView's OnTimeSelectListener (library not served): receives the date on returnData().
package com.bigkoo.pickerview.listener

import android.view.View
import java.util.Date

fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, v: View?)
}

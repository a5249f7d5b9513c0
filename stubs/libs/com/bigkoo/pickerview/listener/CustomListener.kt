// Stand-in for Android-PickerView's CustomListener (library not served): gets the inflated custom layout inside build().
package com.bigkoo.pickerview.listener

import android.view.View

fun interface CustomListener {
    fun customLayout(v: View)
}

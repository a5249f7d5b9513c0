/*
 * Turns a color resource id into its color int through ContextCompat.
 */
package com.utils

import android.content.Context
import androidx.core.content.ContextCompat

object ColorHelper {

    fun getColor(context: Context?,id: Int): Int{
       // The !! throws when the context is null.
       return ContextCompat.getColor(context!!,id)
    }

}

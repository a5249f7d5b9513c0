/*
 * Writes msg to Logcat at info level under the given tag.
 */
package com.utils

import android.util.Log

object LogHelper {

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}

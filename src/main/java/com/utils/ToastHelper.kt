/*
 * Shows msg as a short toast, and does nothing when context is null.
 */
package com.utils

import android.content.Context
import android.widget.Toast

object ToastHelper {

    fun shortToast(context: Context?, msg: CharSequence?) {
        if (context == null) {
            return
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}

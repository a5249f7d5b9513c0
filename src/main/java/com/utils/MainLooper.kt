package com.utils

import android.os.Handler
import android.os.Looper

object MainLooper {

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runs the action now when on the main thread, otherwise posts it there.
     */
    fun runOnUiThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            handler.post(action)
        }
    }
}

// Stand-in for StatusBarUtil (library not served): colours the status bar; statusBarAlpha (0-255) darkens the colour
// towards black, 0 leaves it as given.
package com.jaeger.library

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager

object StatusBarUtil {

    @JvmStatic
    fun setColor(activity: Activity?, color: Int, statusBarAlpha: Int) {
        val window = activity?.window ?: return
        val keep = 1 - statusBarAlpha / 255f
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.rgb(
            (Color.red(color) * keep).toInt(), (Color.green(color) * keep).toInt(), (Color.blue(color) * keep).toInt()
        )
    }
}

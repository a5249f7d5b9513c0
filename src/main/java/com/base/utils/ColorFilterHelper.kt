/*
 * Normalizes color strings to a strict "#RRGGBB" shape and falls back to white for anything else.
 */
package com.base.utils

import android.graphics.Color
import android.text.TextUtils

object ColorFilterHelper {

    public fun getColor(color : String) : Int {
        var colorStr = color
        // Only 7-character strings that start with "#" pass, so "#FFF" or "#80FFFFFF" become
        // "#ffffff".
        if (TextUtils.isEmpty(colorStr) || !colorStr.startsWith("#") || colorStr.length != 7) {
            colorStr = "#ffffff"
        }
        return Color.parseColor(colorStr)
    }


    public fun getColorString(color : String) : String {
        var colorStr = color
        if (TextUtils.isEmpty(colorStr) || !colorStr.startsWith("#") || colorStr.length != 7) {
            colorStr = "#ffffff"
        }
        return colorStr
    }
}

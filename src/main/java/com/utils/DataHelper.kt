/*
 * Formats doubles as display strings, either fixed to two decimals or as plain digits without
 * grouping.
 */
package com.utils

import java.text.DecimalFormat
import java.text.NumberFormat

object DataHelper {
    fun reservedDecimal(number: Double): String {
        val decimalStr: String
        decimalStr = if (0.0 == number) {
            "0"
        } else {
            // "#.00" drops the leading zero: 0.5 gives ".50" and -0.5 gives "-.50", which the
            // checks below turn into "0.50" and "-0.50"; exactly zero returns "0".
            val decimal = DecimalFormat("#.00")
            decimal.format(number)
        }
        return if (decimalStr.startsWith(".")) {
            "0$decimalStr"
        } else if (decimalStr.startsWith("-.")) {
            "-0" + decimalStr.substring(1)
        } else decimalStr
    }

    fun transformationDouble(number: Double): String {
        val nf: NumberFormat = NumberFormat.getInstance()
        // With grouping off, 1234567.0 prints "1234567" rather than "1,234,567".
        nf.isGroupingUsed = false
        return nf.format(number)
    }
}

/*
 * Formats numeric strings and doubles for display: cent amounts as units, large counts in
 * ten-thousands, and prices with two decimals.
 */
package com.utils

import android.text.TextUtils

import java.math.RoundingMode
import java.text.DecimalFormat

object MathHelper {

    fun getDouYinPrice(price: String): String {
        return if (!TextUtils.isEmpty(price)) {
            // Divides the parsed value by 100, so "1999" gives "19.99". Non-numeric text throws
            // NumberFormatException.
            var intPrice = price.toDouble()
            intPrice /= 100
            intPrice.toString()
        } else
            "0"
    }

    //转换相关默认数据
    fun getNumber(number: String):String{
        var num = number
        if(!TextUtils.isEmpty(number)) {
            // toInt accepts only whole numbers. Values above 10000 are divided by 10000 and
            // rounded half-up to one decimal, so 15680 gives 1.6 plus the ten-thousand suffix;
            // exactly 10000 is returned unchanged.
            if (number.toInt() > 10000) {
                val n: DecimalFormat = DecimalFormat("0.#")
                n.setRoundingMode(RoundingMode.HALF_UP)
                val nums:Double = number.toDouble()/10000
                num = n.format(nums)+"万"
            }
        }else{
            num = "0"
        }
        return num
    }



    fun reservedDecimal(number: Double):String{
        val reservedPrice = if (0.0 == number) {
            "0"
        } else {
            // "#.00" drops the leading zero below 1, so 0.5 formats as ".50" and the return adds
            // the "0". An input of exactly 0.0 returns "0" with no decimals.
            val df = DecimalFormat("#.00")
            df.format(number)
        }
        return if (reservedPrice.startsWith(".")) "0$reservedPrice" else reservedPrice
    }
}

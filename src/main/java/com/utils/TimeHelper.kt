/*
 * Formats Unix timestamps, given as decimal strings of seconds, into date and time text. Each
 * method builds its own SimpleDateFormat, using the device default time zone.
 */
package com.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 时间转换类
 */

object TimeHelper {

    //小时分钟秒
    fun timeHMS(time: String): String {
        val sdf = SimpleDateFormat("HH:mm:ss")
        // toInt throws NumberFormatException for text that is not a whole number in Int range, so
        // seconds above 2147483647 are rejected here and in every formatter below.
        val timestamp = time.toInt()
        // Multiplying by the Long 1000L gives milliseconds without Int overflow. For example,
        // "3600" prints "01:00:00" in a UTC zone.
        return sdf.format(Date(timestamp * 1000L))
    }

    //年月日
    fun timeYMD(time: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val timestamp = time.toInt()
        return sdf.format(Date(timestamp * 1000L))
    }

    //年月日
    fun timeYMDs(time: String): String {
        val sdf = SimpleDateFormat("yyyy年MM月dd日")
        val timestamp = time.toInt()
        return sdf.format(Date(timestamp * 1000L))
    }


    //年月日  时分秒
    fun timeYMDHMS(time: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val timestamp = time.toInt()
        return sdf.format(Date(timestamp * 1000L))
    }

    //年月日  时分
    fun timeYMDHM(time: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val timestamp = time.toInt()
        return sdf.format(Date(timestamp * 1000L))
    }

    //月日  时分
    fun timeMDHM(time: String): String {
        val sdf = SimpleDateFormat("MM-dd HH:mm")
        val timestamp = time.toInt()
        return sdf.format(Date(timestamp * 1000L))
    }

    //按指定格式转换
    fun time(time: String, pattern: String): String {
        val sdf = SimpleDateFormat(pattern)
        val timestamp = time.toInt()
        return sdf.format(Date(timestamp * 1000L))
    }

    /**
     * 获取当前小时，24小时制
     */
    fun getCurrentHour(): Int {
        // Returns 0 to 23 in the default time zone.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    }
}

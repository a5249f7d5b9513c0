/*
 * Supplies fixed data and formatting for the shopping screens: filter-choice lists, a sales-count
 * formatter and the time-slot logic behind the flash-sale tabs. getFlashSaleStatusTitle reads the
 * current hour from TimeHelper on each call, so its result depends on when it runs, and getHour
 * maps a tab's hourType to an hour.
 */
package com.telrozo.utils

import android.text.TextUtils
import com.telrozo.bean.TelroZoFlashSaleTitleBean
import com.telrozo.bean.TelroZoParamsChoiceBean
import com.utils.TimeHelper
import java.math.RoundingMode
import java.text.DecimalFormat

object TelroZoHelper {


    fun getTaoBaoParamsChoiceData(): List<TelroZoParamsChoiceBean> {
        val list = ArrayList<TelroZoParamsChoiceBean>()
        list.add(TelroZoParamsChoiceBean("有券"))
        list.add(TelroZoParamsChoiceBean("旗舰店"))
        list.add(TelroZoParamsChoiceBean("天猫"))
        list.add(TelroZoParamsChoiceBean("品牌"))
        return list
    }

    fun getJDParamsChoiceData(): List<TelroZoParamsChoiceBean> {
        val list = ArrayList<TelroZoParamsChoiceBean>()
        list.add(TelroZoParamsChoiceBean("有券"))
        list.add(TelroZoParamsChoiceBean("自营"))
        return list
    }

    /**
     * 销量
     */
    fun getSaleNumber(number: String): String {
        // Counts above 10000 become tens of thousands with two decimals, rounded half up, plus a
        // "W" suffix, e.g. "12345" gives 1.2345 and then "1.23W"; 10000 or less comes back
        // unchanged, and an empty string gives "0".
        var currentTime = number
        if (!TextUtils.isEmpty(currentTime)) {
            val saleCount = Integer.parseInt(currentTime)
            if (saleCount > 10000) {
                val df = DecimalFormat("#.00")
                df.roundingMode = RoundingMode.HALF_UP
                val sale = currentTime.toDouble() / 10000
                currentTime = df.format(sale) + "W"
            }
        } else {
            currentTime = "0"
        }
        return currentTime
    }

    /**
     * Each slot lasts until the next one starts (hours 0–9, 10–11, 12–14, 15–19, 20 on). The slot
     * holding the current hour is "疯抢中" with current true, earlier slots are "已开抢" and later ones
     * "即将开始". At hour 13, for example, slot 10 is "已开抢", slot 12 "疯抢中" and slot 15 "即将开始".
     */
    fun getFlashSaleStatusTitle(time: Int, hourType: Int): TelroZoFlashSaleTitleBean {
        val title: String?
        val currentHour = TimeHelper.getCurrentHour()
        val bean: TelroZoFlashSaleTitleBean
        var current = true
        when (time) {
            // The midnight slot has no "即将开始" case, since no hour comes before 0.
            0 -> {
                if (currentHour >= 0 && currentHour < 10) {
                    title = "疯抢中"
                } else {
                    current = false
                    title = "已开抢"
                }
            }
            10 -> {
                if (currentHour in 10..11) {
                    title = "疯抢中"
                } else if (currentHour >= 12) {
                    title = "已开抢"
                    current = false
                } else {
                    title = "即将开始"
                    current = false
                }
            }
            12 -> {
                if (currentHour in 12..14) {
                    title = "疯抢中"
                } else if (currentHour >= 15) {
                    title = "已开抢"
                    current = false
                } else {
                    title = "即将开始"
                    current = false
                }
            }
            15 -> {
                if (currentHour in 15..19) {
                    title = "疯抢中"
                } else if (currentHour >= 20) {
                    title = "已开抢"
                    current = false
                } else {
                    title = "即将开始"
                    current = false
                }
            }
            else -> {
                // Slot 20 and any other time value end up here and can only be "疯抢中" or "即将开始".
                if (20 <= currentHour) {
                    title = "疯抢中"
                } else {
                    title = "即将开始"
                    current = false
                }
            }
        }
        // The label is built from the integer, so time 0 gives "0:00", not the "00:00" the fixed
        // tabs use.
        bean = TelroZoFlashSaleTitleBean("$time:00", hourType, title, current)
        return bean
    }

    fun getHour(hourType: Int): Int {
        var hour = 0 //10 12 15 20
        // hourType 1 or 6 gives 10; 2, 7 or 11 gives 12; 3, 8 or 13 gives 15; 4, 9 or 14 gives 20.
        // Any other value, such as 5 or 10, gives 0.
        when (hourType) {
            1, 6 -> {
                hour = 10
            }
            2, 7, 11 -> {
                hour = 12

            }
            3, 8, 13 -> {
                hour = 15

            }
            4, 9,14 -> {
                hour = 20

            }
        }
        return hour
    }
}

/*
 * Splits a list into consecutive chunks of subNum elements; each chunk is a subList view of the
 * input.
 */
package com.utils

object ListHelper {

    /**
     * 集合截取
     * @param list  原集合数据
     * @param subNum       多大的容量去截取
     */
    fun <T> divisionList(list: List<T>, subNum: Int): List<List<T>> {
        val result: MutableList<List<T>> = ArrayList()
        val sourceSize = list.size
        // mod counts the full chunks, and the loop runs mod+1 times. For size 7 and subNum 3, mod
        // is 2 and the chunks are [0,3), [3,6) and [6,7). For size 6, the last slice is empty and
        // is dropped. A subNum of 0 throws ArithmeticException.
        val mod = sourceSize / subNum
        for (i in 0..mod) {
            val index = i + 1
            val fromIndex = subNum * i
            val toIndex = subNum * index
            val subList: List<T> = if (i == mod) {
                list.subList(fromIndex, list.size)
            } else {
                list.subList(fromIndex, toIndex)
            }
            if (subList.isNotEmpty()) {
                result.add(subList)
            }
            if (i == mod){
                break
            }
        }
        return result
    }
}

/*
 * Keeps exchange-shop search keywords as a JSON list in preferences under
 * "zenriLixHistorySearchData". Saving appends a keyword only if it is non-empty and not already
 * present, so the stored list is oldest first. getHistoryData parses that list and passes it to
 * the callback reversed, newest first. cleanHistoryData overwrites the entry with an empty JSON
 * array. Both callbacks run synchronously on the calling thread.
 */
package com.zenrilix.utils

import android.content.Context
import android.text.TextUtils
import com.base.utils.PreferenceHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telrozo.bean.TelroZoSearchBean

/**
 * 功    能：兑换商城历史搜索
 */
object ZenriLixHistorySearchHelper {

    fun getHistoryData(context: Context?, callBack: (List<TelroZoSearchBean>) -> Unit) {
        var arrayList: ArrayList<TelroZoSearchBean> = ArrayList()
        val string = PreferenceHelper.getInstance(context).getString("zenriLixHistorySearchData", "")
        if (!TextUtils.isEmpty(string)) {
            arrayList.clear()
            // The stored JSON replaces the empty list; no stored string leaves it empty and the
            // callback gets an empty list.
            arrayList = Gson().fromJson(string, object : TypeToken<List<TelroZoSearchBean>>() {}.type)
        }
        if (arrayList.isNotEmpty()) {
            callBack(sortHistoryList(arrayList))
        } else {
            callBack(arrayList)
        }
    }

    fun saveHistoryData(context: Context?, keyWord: String) {
        val telroZoSearchBean = TelroZoSearchBean(keyWord)
        var arrayList: ArrayList<TelroZoSearchBean> = ArrayList()
        arrayList.clear()

        val string = PreferenceHelper.getInstance(context).getString("zenriLixHistorySearchData", "")
        if (!TextUtils.isEmpty(string)) {
            arrayList = Gson().fromJson(string, object : TypeToken<List<TelroZoSearchBean>>() {}.type)
        }
        // True means the keyword was not found, so it may still be added.
        var isHaveData = true
        if (arrayList.size > 0) {
            for (bean in arrayList) {
                if (TextUtils.equals(bean.keyWord, telroZoSearchBean.keyWord)) {
                    isHaveData = false
                    break
                }
            }
        }
        // The list is written back even when nothing was added.
        if (isHaveData && !TextUtils.isEmpty(telroZoSearchBean.keyWord)) {
            arrayList.add(telroZoSearchBean)
        }
        PreferenceHelper.getInstance(context).put("zenriLixHistorySearchData", Gson().toJson(arrayList))
    }

    /**
     * Returns reversed copies that carry only keyWord; for example stored [a, b, c] comes back as
     * [c, b, a].
     */
    private fun sortHistoryList(arrayList: java.util.ArrayList<TelroZoSearchBean>): ArrayList<TelroZoSearchBean> {
        val newArrayList = ArrayList<TelroZoSearchBean>()
        newArrayList.clear()
        if (!arrayList.isEmpty()) {
            try {
                var i = arrayList.size - 1
                // Runs from the last index down to 0, so each index stays in bounds.
                while (i < arrayList.size && i > -1) {
                    val shopSearchAgentBean = TelroZoSearchBean()
                    shopSearchAgentBean.keyWord = arrayList[i].keyWord
                    newArrayList.add(shopSearchAgentBean)
                    i--
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return newArrayList
    }

    fun cleanHistoryData(context: Context?, callBack: () -> Unit) {
        val arrayList: ArrayList<TelroZoSearchBean> = ArrayList()
        arrayList.clear()
        // Writes "[]" instead of removing the key, so a later read parses it to an empty list.
        PreferenceHelper.getInstance(context).put("zenriLixHistorySearchData", Gson().toJson(arrayList))
        callBack()
    }
}

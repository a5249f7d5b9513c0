/*
 * Keeps the search history as a Gson JSON array of TelroZoSearchBean under the preference key
 * "historySearchData". saveHistoryData appends new keywords in stored order, getHistoryData hands
 * them back reversed so the newest comes first, and cleanHistoryData overwrites the entry with an
 * empty array.
 */
package com.telrozo.utils

import android.content.Context
import android.text.TextUtils
import com.base.utils.PreferenceHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telrozo.bean.TelroZoSearchBean

object TelroZoHistorySearchHelper {

    fun getHistoryData(context: Context?, callBack: (List<TelroZoSearchBean>) -> Unit) {
        var list = ArrayList<TelroZoSearchBean>()
        // A missing or empty entry leaves the list empty, and the callback still runs with it.
        val searchHistoryData = PreferenceHelper.getInstance(context).getString("historySearchData", "")
        if (!TextUtils.isEmpty(searchHistoryData)) {
            list.clear()
            val listType = object : TypeToken<List<TelroZoSearchBean>>() {}.type
            list = Gson().fromJson<ArrayList<TelroZoSearchBean>>(searchHistoryData, listType)
        }
        if (!list.isEmpty()) {
            callBack.invoke(sortHistoryList(list))
        } else {
            callBack.invoke(list)
        }
    }


    fun saveHistoryData(context: Context?, keyWord: String) {
        var isSave = true
        val bean = TelroZoSearchBean(keyWord)
        var list = ArrayList<TelroZoSearchBean>()
        list.clear()
        val searchHistoryData = PreferenceHelper.getInstance(context).getString("historySearchData", "")
        if (!TextUtils.isEmpty(searchHistoryData)) {
            val listType = object : TypeToken<List<TelroZoSearchBean>>() {}.type
            list = Gson().fromJson<ArrayList<TelroZoSearchBean>>(searchHistoryData, listType)
        }
        // A keyword that is already stored is not added again and keeps its old place, so it does
        // not move to the front.
        if (list.size > 0) {
            isSave = list.none { TextUtils.equals(it.keyWord, bean.keyWord) }
        }

        if (isSave) {
            // An empty keyword is never stored, but the list is written back either way.
            if (!TextUtils.isEmpty(bean.keyWord)) {
                list.add(bean)
            }
        }
        PreferenceHelper.getInstance(context).put("historySearchData", Gson().toJson(list))
    }

    /**
     * Returns new beans carrying only keyWord, in reverse order, e.g. stored [a, b, c] comes back
     * as [c, b, a].
     */
    private fun sortHistoryList(list: ArrayList<TelroZoSearchBean>): ArrayList<TelroZoSearchBean> {
        val saveList = ArrayList<TelroZoSearchBean>()
        saveList.clear()
        if (!list.isEmpty()) {
            try {
                var position = list.size - 1
                while (position < list.size && position > -1) {
                    val searchBean = TelroZoSearchBean()
                    searchBean.keyWord = list[position].keyWord
                    saveList.add(searchBean)
                    position--
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return saveList
    }

    fun cleanHistoryData(context: Context?,callBack: () -> Unit){
        val list = ArrayList<TelroZoSearchBean>()
        list.clear()
        // Writes an empty JSON array instead of removing the key, then runs the callback once the
        // write is done.
        PreferenceHelper.getInstance(context).put("historySearchData", Gson().toJson(list))
        callBack.invoke()
    }
}

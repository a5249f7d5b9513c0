package com.obralor

import com.google.gson.Gson

import java.util.ArrayList
import java.util.HashMap

object ParamsHelper {

    /**
     * json格式化数据
     */
    fun getParams(paramsMap: Map<*, *>): String {
        val list: ArrayList<Map<*, *>> = ArrayList()
        list.clear()
        list.add(paramsMap)
        // The map is serialised inside a one-element list and the outer brackets are stripped, so
        // [{"a":1}] becomes {"a":1}.
        return Gson().toJson(list).let { it.substring(1, it.length - 1) }
    }

}

/*
 * Sends two kinds of catalog query, category and commodity list, to the same "tk/open/index"
 * endpoint under the StringHelper.getTelroZoUrl base, told apart only by their "alias" value. Each
 * request's callback posts its TelroZoHttpResult into a private MediatorLiveData. The matching
 * ...Result method exposes that MediatorLiveData as read-only LiveData, which hands its latest
 * value to observers that subscribe later.
 */
package com.garmerix.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.base.utils.ProgressDialogHelper
import com.base.utils.StringHelper
import com.garmerix.bean.GarmeRixCategoryBean
import com.garmerix.bean.GarmeRixCommodityListBean
import com.obralor.TelroZoHttpHelper
import com.obralor.TelroZoHttpResult

class GarmeRixViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * postValue lets the HTTP callback set this from any thread, and observers receive the value
     * on the main thread.
     */
    private val categoryLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    private val commodityListLiveData = MediatorLiveData<TelroZoHttpResult<*>>()

    //分类
    fun requestCategory(context: Context?, params: String, showProgressDialog: Boolean = true) {
        // The callback checks the same flag, so a call that opened no dialog never cancels one.
        if (showProgressDialog) ProgressDialogHelper.showProgressDialog(context, "")
        val paramsMap = HashMap<String, String>()
        paramsMap["alias"] = "tk_doujuancate"
        // The caller's whole params string goes in as one "params[]" entry beside the fixed alias.
        paramsMap["params[]"] = params
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(context) + "tk/open/index",
            paramsMap,
            GarmeRixCategoryBean::class.java
        ) { model ->
            val result = model as TelroZoHttpResult<*>
            if (showProgressDialog) ProgressDialogHelper.cancelProgressDialog()
            // Posted as is, success or failure, since the callback does no check of its own.
            categoryLiveData.postValue(result)
        }
    }

    fun requestCategoryResult(): LiveData<TelroZoHttpResult<*>> {
        return categoryLiveData
    }

    //商品列表
    fun requestCommodityList(context: Context?, params: String) {
        // Unlike requestCategory, this request shows no progress dialog.
        val paramsMap = HashMap<String, String>()
        paramsMap["alias"] = "tk_doujuanlist"
        paramsMap["params[]"] = params
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(context) + "tk/open/index",
            paramsMap,
            GarmeRixCommodityListBean::class.java
        ) { model ->
            commodityListLiveData.postValue(model as TelroZoHttpResult<*>)
        }
    }

    fun requestCommodityListResult(): LiveData<TelroZoHttpResult<*>> {
        // Typed as LiveData so observers cannot post values into it.
        return commodityListLiveData
    }
}

/*
 * Sends search requests to a single endpoint, "tk/open/index" appended to the base URL from
 * StringHelper, and hands each response to the UI through LiveData. Each request method differs
 * only in the "alias" it sends and the class the response is parsed into. Each request writes into
 * its own MediatorLiveData, which a matching *Result getter exposes as read-only LiveData. Callers
 * observe that getter and then call the request method, and every response arrives through the
 * observer rather than as a return value. Hot search and network search can also show a progress
 * dialog before the request and close it in the callback.
 */
package com.dorreria

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.base.utils.ProgressDialogHelper
import com.base.utils.StringHelper
import com.telrozo.bean.TaoBaoSearchDataBean
import com.telrozo.bean.TelroZoDouYinSearchDataBean
import com.telrozo.bean.TelroZoHotSearchDataBean
import com.telrozo.bean.TelroZoJDSearchListBean
import com.telrozo.bean.TelroZoNetWorkSearchDataBean
import com.telrozo.bean.TelroZoPinDuoDuoSearchBean
import com.obralor.TelroZoHttpHelper
import com.obralor.TelroZoHttpResult

/**
 * Extends AndroidViewModel so the seven result streams outlive configuration changes, and
 * observers reattaching after rotation receive the last posted result again.
 */
class TelroZoSearchViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * MediatorLiveData serves here only as a writable LiveData, and no sources are added to it.
     * The star-projected type means observers must cast the result's payload to the bean type used
     * by the matching request.
     */
    private val taoBaoSearchLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    private val jDSearchLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    private val pinDuoDuoSearchLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    private val hotSearchLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    private val netWorkSearchLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    private val douYinLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    private val superSearchLiveData = MediatorLiveData<TelroZoHttpResult<*>>()

    fun requestTaoBaoSearch(context: Context?, params: String) {
        // The map holds two entries. For example, requestTaoBaoSearch(ctx, "shoes") posts
        // alias=tk_find and params[]=shoes, and every other request method builds the same shape
        // with its own alias.
        var paramsMap = hashMapOf<String, String>()
        paramsMap["alias"] = "tk_find"
        paramsMap["params[]"] = params
        // The last argument names the class the response body is parsed into, and the trailing
        // lambda receives the result as an untyped value.
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(
                context
            ) + "tk/open/index",
            paramsMap,
            TaoBaoSearchDataBean::class.java
        ) { data ->
            taoBaoSearchLiveData.postValue(data as TelroZoHttpResult<*>)
        }
    }

    /**
     * Returns the same instance on every call, so all observers share one stream. A new request
     * replaces the previous value instead of queuing alongside it.
     */
    fun requestTaoBaoSearchResult(): LiveData<TelroZoHttpResult<*>> {
        return taoBaoSearchLiveData
    }

    fun requestJDSearch(context: Context?, params: String) {
        var paramsMap = hashMapOf<String, String>()
        paramsMap["alias"] = "jd_details"
        paramsMap["params[]"] = params
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(
                context
            ) + "tk/open/index",
            paramsMap,
            TelroZoJDSearchListBean::class.java
        ) { data ->
            jDSearchLiveData.postValue(data as TelroZoHttpResult<*>)
        }
    }

    fun requestJDSearchResult(): LiveData<TelroZoHttpResult<*>> {
        return jDSearchLiveData
    }

    fun requestPinDuoDuoSearch(context: Context?, params: String) {
        var paramsMap = hashMapOf<String, String>()
        paramsMap["alias"] = "pdd_item"
        paramsMap["params[]"] = params
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(
                context
            ) + "tk/open/index",
            paramsMap,
            TelroZoPinDuoDuoSearchBean::class.java
        ) { data ->
            pinDuoDuoSearchLiveData.postValue(data as TelroZoHttpResult<*>)
        }
    }

    fun requestPinDuoDuoSearchResult(): LiveData<TelroZoHttpResult<*>> {
        return pinDuoDuoSearchLiveData
    }

    /**
     * showProgressDialog defaults to true here but to false in requestNetWorkSearch, so callers of
     * each get opposite behaviour when they omit the flag.
     */
    fun requestHotSearch(
        context: Context?, params: String, showProgressDialog: Boolean = true
    ) {
        // The dialog opens before the request is sent so that it covers the whole network wait.
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(
                context, ""
            )
        }
        var paramsMap = hashMapOf<String, String>()
        paramsMap["alias"] = "tk_qws_hot"
        paramsMap["params[]"] = params
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(
                context
            ) + "tk/open/index",
            paramsMap,
            TelroZoHotSearchDataBean::class.java
        ) { data ->
            if (showProgressDialog) {
                // This check repeats the flag tested before the request, so the dialog is closed
                // only by a request that opened it.
                ProgressDialogHelper.cancelProgressDialog()
            }
            // postValue is used because the callback may run off the main thread; if several
            // results are posted before the main thread runs, observers receive only the last one.
            // The cast throws if the callback delivers anything other than a TelroZoHttpResult.
            hotSearchLiveData.postValue(data as TelroZoHttpResult<*>)
        }
    }

    fun requestHotSearchResult(): LiveData<TelroZoHttpResult<*>> {
        return hotSearchLiveData
    }

    /**
     * Builds the same request as requestHotSearch with a different alias and parse class, and
     * writes to a separate stream.
     */
    fun requestNetWorkSearch(context: Context?, params: String, showProgressDialog: Boolean = false) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(
                context, ""
            )
        }
        var paramsMap = hashMapOf<String, String>()
        paramsMap["alias"] = "tk_qws_hot1"
        paramsMap["params[]"] = params
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(
                context
            ) + "tk/open/index",
            paramsMap,
            TelroZoNetWorkSearchDataBean::class.java
        ) { data ->
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            netWorkSearchLiveData.postValue(data as TelroZoHttpResult<*>)
        }
    }

    fun requestNetWorkSearchResult(): LiveData<TelroZoHttpResult<*>> {
        return netWorkSearchLiveData
    }

    /**
     * Follows the same pattern as the TaoBao search, with the "tk_dyfind" alias.
     */
    fun requestDouYin(context: Context?, params: String) {
        var paramsMap = hashMapOf<String, String>()
        paramsMap["alias"] = "tk_dyfind"
        paramsMap["params[]"] = params
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(
                context
            ) + "tk/open/index",
            paramsMap,
            TelroZoDouYinSearchDataBean::class.java
        ) { data ->
            douYinLiveData.postValue(data as TelroZoHttpResult<*>)
        }
    }

    fun requestDouYinResult(): LiveData<TelroZoHttpResult<*>> {
        return douYinLiveData
    }

    fun requestSuperSearch(context: Context?, params: String) {
        var paramsMap = hashMapOf<String, String>()
        paramsMap["alias"] = "tk_superfine"
        paramsMap["params[]"] = params
        // Passes String::class.java instead of a bean, so observers of requestSuperSearchResult
        // receive a result they must interpret themselves.
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(
                context
            ) + "tk/open/index",
            paramsMap,
            String::class.java
        ) { data ->
            superSearchLiveData.postValue(data as TelroZoHttpResult<*>)
        }
    }

    /**
     * Exposes the super-search stream, whose payload type differs from the bean-typed streams
     * above.
     */
    fun requestSuperSearchResult(): LiveData<TelroZoHttpResult<*>> {
        return superSearchLiveData
    }


}

/*
 * Requests Douyin goods and live-stream data through TelroZoHttpHelper and hands each response to
 * observers through LiveData. Every request method posts a map to the same "tk/open/index" path
 * under the base URL from StringHelper.getTelroZoUrl. The "alias" entry and the bean class passed
 * with it are what tell the requests apart. Each request method has a matching result getter, so
 * callers should observe the getter's LiveData before calling the request method. Three of the
 * methods can also show the shared progress dialog and close it when the callback runs.
 */
package com.dalrano.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.base.utils.ProgressDialogHelper
import com.base.utils.StringHelper
import com.dalrano.bean.DouYinCategoryDataBean
import com.dalrano.bean.DouYinCommodityDetailsBean
import com.dalrano.bean.DouYinCommodityListDataBean
import com.dalrano.bean.LiveListBean
import com.obralor.TelroZoHttpHelper
import com.obralor.TelroZoHttpResult

class DouYinViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each holder keeps only the latest response of one request type, so observers of one type
     * never see another type's results.
     */
    private val yourLikeLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    private val commodityDetailsLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    private val commodityListLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    private val liveListLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    private val categoryLiveData = MediatorLiveData<TelroZoHttpResult<*>>()


    /**
     * 抖音 猜你喜欢
     */
    fun requestYourLike(context: Context?, params: String, showProgressDialog: Boolean = true) {
        // The dialog is closed in the callback only under this same flag, so with false no dialog
        // is opened or cancelled.
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val map = hashMapOf<String, String?>()
        map["alias"] = "tk_dyfind"
        // The caller's params string is sent unchanged as the single "params[]" value, with no
        // encoding or validation here.
        map["params[]"] = params
        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index",
            map, DouYinCommodityListDataBean::class.java) { data ->
            val result = data as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            // postValue can be called from any thread and delivers on the main thread; if several
            // posts land before delivery, observers receive only the last one.
            yourLikeLiveData.postValue(result)
        }
    }

    /**
     * The mutable holder is returned typed as read-only LiveData, so observers cannot push values
     * into it.
     */
    fun requestYourLikeResult(): LiveData<TelroZoHttpResult<*>> {
        return yourLikeLiveData
    }



    /**
     * 抖音商品详情
     */
    fun requestCommodityDetails(context: Context?, params: String, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val map = hashMapOf<String, String?>()
        map["alias"] = "dy_details"
        map["params[]"] = params
        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index",
            map, DouYinCommodityDetailsBean::class.java) { data ->
            val result = data as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            commodityDetailsLiveData.postValue(result)
        }
    }

    fun requestCommodityDetailsResult(): LiveData<TelroZoHttpResult<*>> {
        return commodityDetailsLiveData
    }



    /**
     * 抖音 选品
     */
    fun requestCommodityList(context: Context?, params: String) {
        val map = hashMapOf<String, String?>()
        // This sends the same alias and bean class as requestYourLike but shows no dialog and
        // publishes to its own holder, so the two screens can load independently.
        map["alias"] = "tk_dyfind"
        map["params[]"] = params
        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index",
            map, DouYinCommodityListDataBean::class.java) { data ->
            val result = data as TelroZoHttpResult<*>
            commodityListLiveData.postValue(result)
        }
    }

    fun requestCommodityListResult(): LiveData<TelroZoHttpResult<*>> {
        return commodityListLiveData
    }



    /**
     * 抖音 直播列表
     */
    fun requestLiveList(context: Context?, params: String) {
        val map = hashMapOf<String, String?>()
        // The "dy_live" alias selects the live list, which is parsed into LiveListBean.
        map["alias"] = "dy_live"
        map["params[]"] = params
        TelroZoHttpHelper.post(
            context, StringHelper.getTelroZoUrl(context) + "tk/open/index",
            map, LiveListBean::class.java
        ) { data ->
            val result = data as TelroZoHttpResult<*>
            liveListLiveData.postValue(result)
        }
    }

    fun requestLiveListResult(): LiveData<TelroZoHttpResult<*>> {
        return liveListLiveData
    }



    /**
     * 抖音 获取商品分类
     */
    fun requestCategory(context: Context?, params: String, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val map = hashMapOf<String, String?>()
        // The "jd_type" alias selects the category data, which is parsed into
        // DouYinCategoryDataBean.
        map["alias"] = "jd_type"
        map["params[]"] = params
        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index",
            map, DouYinCategoryDataBean::class.java) { data ->
            val result = data as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            categoryLiveData.postValue(result)
        }
    }

    fun requestCategoryResult(): LiveData<TelroZoHttpResult<*>> {
        return categoryLiveData
    }



}

/*
 * Fetches product, shop, recommendation, sales and category data from a single endpoint and hands
 * each reply to the UI through its own LiveData. Every request method posts a form to the
 * configured base URL plus "tk/open/index". The "alias" value selects the backend query, the
 * caller's string goes under "params[]", and a bean class is passed for parsing. The HTTP callback
 * casts the reply to TelroZoHttpResult, closes the progress dialog if that call opened one, and
 * posts the result to the matching MediatorLiveData. Callers observe the paired ...Result()
 * getter, and an observer attached after the reply still receives the last posted value.
 */
package com.telrozo.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.base.utils.ProgressDialogHelper
import com.base.utils.StringHelper
import com.telrozo.bean.JinDongCategoryDataBean
import com.telrozo.bean.JinDongCommodityDetailsBean
import com.telrozo.bean.JinDongCommodityListDataBean
import com.telrozo.bean.JinDongYourLikeBean
import com.telrozo.bean.PinDuoDuoCommodityDetails1Bean
import com.telrozo.bean.PinDuoDuoSaleBean
import com.telrozo.bean.PinDuoDuoShopInfoBean
import com.obralor.TelroZoHttpHelper
import com.obralor.TelroZoHttpResult

/**
 * Keeps one LiveData per request kind, so replies of different kinds never overwrite each other;
 * repeated calls of the same kind share one holder, and the reply posted last is what observers
 * keep.
 */
class PinDuoDuoViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Written only by requestShopInfo's callback; kept private and mutable so that nothing outside
     * this class can set it.
     */
    private val shopInfoLiveData: MediatorLiveData<TelroZoHttpResult<*>> = MediatorLiveData()

    fun requestShopInfo(
        context: Context?, params: String, keyWord: String = "",
        showProgressDialog: Boolean = false
    ) {
        // The callback cancels the dialog only under this same flag, so each call closes only a
        // dialog that it opened itself.
        if (showProgressDialog) ProgressDialogHelper.showProgressDialog(context, "")
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(context) + "tk/open/index", HashMap<String, String>().apply {
                put("alias", "pdd_shopitem")
                put("params[]", params)
                // The keyword is sent even when left at its default empty value.
                put("keyword", keyWord)
            }, PinDuoDuoShopInfoBean::class.java
        ) {
            // If the helper ever passes a value of another type, this cast throws
            // ClassCastException before the dialog is cancelled or anything is posted.
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) ProgressDialogHelper.cancelProgressDialog()
            // postValue hands the value over to the main thread, so the callback may run on any
            // thread; if several posts arrive before the main thread runs, observers see only the
            // last one.
            shopInfoLiveData.postValue(result)
        }
    }

    /**
     * Returned as read-only LiveData, so observers cannot push values into it.
     */
    fun requestShopInfoResult(): LiveData<TelroZoHttpResult<*>> {
        return shopInfoLiveData
    }

    private val commodityDetails2LiveData: MediatorLiveData<TelroZoHttpResult<*>> = MediatorLiveData()

    /**
     * Sends alias "pdd_details" and parses the reply as PinDuoDuoCommodityDetails1Bean; otherwise
     * follows the same flow as requestShopInfo, without a keyword.
     */
    fun requestCommodityDetails2(context: Context?, params: String, showProgressDialog: Boolean = false) {
        if (showProgressDialog) ProgressDialogHelper.showProgressDialog(context, "")
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(context) + "tk/open/index",
            HashMap<String, String>().apply {
                put("alias", "pdd_details")
                put("params[]", params)
            },
            PinDuoDuoCommodityDetails1Bean::class.java
        ) {
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) ProgressDialogHelper.cancelProgressDialog()
            commodityDetails2LiveData.postValue(result)
        }
    }

    fun requestCommodityDetails2Result(): LiveData<TelroZoHttpResult<*>> {
        return commodityDetails2LiveData
    }

    private val yourLikeLiveData: MediatorLiveData<TelroZoHttpResult<*>> = MediatorLiveData()

    /**
     * Same flow with alias "pdd_like", with the reply parsed as JinDongYourLikeBean.
     */
    fun requestYourLike(context: Context?, params: String, showProgressDialog: Boolean = false) {
        if (showProgressDialog) ProgressDialogHelper.showProgressDialog(context, "")
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(context) + "tk/open/index", HashMap<String, String>().apply {
                put("alias", "pdd_like")
                put("params[]", params)
            }, JinDongYourLikeBean::class.java
        ) {
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) ProgressDialogHelper.cancelProgressDialog()
            yourLikeLiveData.postValue(result)
        }
    }

    fun requestYourLikeResult(): LiveData<TelroZoHttpResult<*>> {
        return yourLikeLiveData
    }

    private val commodityDetailsLiveData: MediatorLiveData<TelroZoHttpResult<*>> = MediatorLiveData()

    /**
     * Sends alias "pdd_details1" and parses the reply as JinDongCommodityDetailsBean; the result
     * lands in commodityDetailsLiveData, separate from the "pdd_details" result.
     */
    fun requestCommodityDetails(context: Context?, params: String, showProgressDialog: Boolean = false) {
        if (showProgressDialog) ProgressDialogHelper.showProgressDialog(context, "")
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(context) + "tk/open/index",
            HashMap<String, String>().apply {
                put("alias", "pdd_details1")
                put("params[]", params)
            },
            JinDongCommodityDetailsBean::class.java
        ) {
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) ProgressDialogHelper.cancelProgressDialog()
            commodityDetailsLiveData.postValue(result)
        }
    }

    fun requestCommodityDetailsResult(): LiveData<TelroZoHttpResult<*>> {
        return commodityDetailsLiveData
    }

    private val commodityListLiveData: MediatorLiveData<TelroZoHttpResult<*>> = MediatorLiveData()

    /**
     * Has no progress-dialog option, so nothing is shown or cancelled; the reply is posted
     * straight to commodityListLiveData.
     */
    fun requestCommodityList(context: Context?, params: String) {
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(context) + "tk/open/index",
            HashMap<String, String>().apply {
                put("alias", "pdd_item")
                put("params[]", params)
            }, JinDongCommodityListDataBean::class.java
        ) {
            commodityListLiveData.postValue(it as TelroZoHttpResult<*>)
        }
    }

    fun requestCommodityListResult(): LiveData<TelroZoHttpResult<*>> {
        return commodityListLiveData
    }

    private val saleLiveData: MediatorLiveData<TelroZoHttpResult<*>> = MediatorLiveData()

    /**
     * Works like requestCommodityList, with no dialog, but sends alias "pdd_sale" and parses the
     * reply as PinDuoDuoSaleBean.
     */
    fun requestSale(context: Context?, params: String) {
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(context) + "tk/open/index",
            HashMap<String, String>().apply {
                put("alias", "pdd_sale")
                put("params[]", params)
            }, PinDuoDuoSaleBean::class.java
        ) {
            saleLiveData.postValue(it as TelroZoHttpResult<*>)
        }
    }

    fun requestSaleResult(): LiveData<TelroZoHttpResult<*>> {
        return saleLiveData
    }

    private val categoryLiveData: MediatorLiveData<TelroZoHttpResult<*>> = MediatorLiveData()

    /**
     * Unlike the other requests that can show a dialog, this one shows it by default; the alias
     * sent is "jd_type".
     */
    fun requestCategory(context: Context?, params: String, showProgressDialog: Boolean = true) {
        if (showProgressDialog) ProgressDialogHelper.showProgressDialog(context, "")
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(context) + "tk/open/index",
            HashMap<String, String>().apply {
                put("alias", "jd_type")
                put("params[]", params)
            }, JinDongCategoryDataBean::class.java
        ) {
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) ProgressDialogHelper.cancelProgressDialog()
            categoryLiveData.postValue(result)
        }
    }

    fun requestCategoryResult(): LiveData<TelroZoHttpResult<*>> {
        return categoryLiveData
    }

}

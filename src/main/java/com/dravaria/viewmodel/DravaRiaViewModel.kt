/*
 * Fetches promotion links for goods on several shopping and short-video platforms and passes each
 * response to the UI through its own live data stream. Every request method follows the same path.
 * It optionally shows a progress dialog, puts one identifier into a form parameter map, and posts
 * it through TelroZoHttpHelper to a path appended to the base URL from StringHelper. It then
 * cancels the dialog and posts the result. Each request writes only to its own MediatorLiveData,
 * and the paired result method returns that same object, so an observer attached after the
 * response still receives the last posted value.
 */
package com.dravaria.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.base.utils.ProgressDialogHelper
import com.base.utils.StringHelper
import com.dalrano.bean.DouYinLiveCouponsBean
import com.telrozo.bean.DravaRiaBean
import com.telrozo.bean.JinDongCouponsBean
import com.obralor.TelroZoHttpHelper
import com.obralor.TelroZoHttpResult

/**
 * As an AndroidViewModel, the instance survives configuration changes, so its seven live data
 * fields keep their latest results across them; the Application argument is only handed to the
 * superclass.
 */
class DravaRiaViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * 拼多多优惠券2
     */
    private val pinDuoDuoCoupons2LiveData = MediatorLiveData<TelroZoHttpResult<*>>()

    /**
     * 拼多多优惠券
     */
    private val pinDuoDuoCouponsLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    /**
     * 京东优惠券2
     */
    private val jinDongCoupons2LiveData = MediatorLiveData<TelroZoHttpResult<*>>()

    /**
     * 京东优惠券
     */
    private val jinDongCouponsLiveData = MediatorLiveData<TelroZoHttpResult<*>>()

    /**
     * 抖音商品
     */
    private val douYinCommodityLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    /**
     * 抖音直播
     */
    private val douYinLiveLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    /**
     * 淘宝优惠券
     */
    private val taoBaoDravaRiaLiveData = MediatorLiveData<TelroZoHttpResult<*>>()

    /**
     * 拼多多优惠券2
     */
    fun requestPinDuoDuoCoupons2(
        context: Context?,
        goodsSign: String,
        showProgressDialog: Boolean = true
    ) {
        // The lambda below captures this same flag, so the dialog is asked to close in the
        // callback only when it was shown here, once per call.
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }

        // A fresh map is built per call, so requests never share parameters; its only entry uses
        // the goods_sign key, e.g. goodsSign "abc" is sent as goods_sign=abc.
        val params = HashMap<String, String>()
        params["goods_sign"] = goodsSign

        // The class argument tells the helper how to parse the response. The callback casts its
        // model to TelroZoHttpResult and throws ClassCastException for any other type.
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(context).toString() + "tk/pdd/getlink2",
            params,
            JinDongCouponsBean::class.java
        ) { model ->
            val telroZoHttpResult = model as TelroZoHttpResult<*>
            // The dialog is asked to close before the value is posted, so dismissal is requested
            // ahead of any observer being notified.
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            // postValue lets the callback run on any thread; if several results are posted before
            // the main thread handles them, observers see only the last one.
            pinDuoDuoCoupons2LiveData.postValue(telroZoHttpResult)
        }
    }

    /**
     * 请求拼多多优惠券2的结果
     */
    fun requestPinDuoDuoCoupons2Result(): LiveData<TelroZoHttpResult<*>> = pinDuoDuoCoupons2LiveData

    /**
     * 拼多多优惠券
     */
    fun requestPinDuoDuoCoupons(
        context: Context?,
        id: String,
        showProgressDialog: Boolean = true
    ) {
        // Same flow as requestPinDuoDuoCoupons2, but the value goes under the id key to getlink
        // instead of getlink2, and the result lands in a separate live data.
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }

        val params = HashMap<String, String>()
        params["id"] = id

        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(context).toString() + "tk/pdd/getlink",
            params,
            JinDongCouponsBean::class.java
        ) { model ->
            val telroZoHttpResult = model as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            pinDuoDuoCouponsLiveData.postValue(telroZoHttpResult)
        }
    }

    /**
     * 请求拼多多优惠券的结果
     */
    fun requestPinDuoDuoCouponsResult(): LiveData<TelroZoHttpResult<*>> = pinDuoDuoCouponsLiveData

    /**
     * 京东优惠券2
     */
    fun requestJinDongCoupons2(
        context: Context?,
        skuId: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }

        val params = HashMap<String, String>()
        // The key is lower-case skuid although the parameter is named skuId, so skuId "123" is
        // sent as skuid=123.
        params["skuid"] = skuId

        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(context).toString() + "tk/jd/getlink2",
            params,
            JinDongCouponsBean::class.java
        ) { model ->
            val telroZoHttpResult = model as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            // Only this method writes here, so observers of requestJinDongCoupons2Result never
            // receive responses from the getlink endpoint of requestJinDongCoupons.
            jinDongCoupons2LiveData.postValue(telroZoHttpResult)
        }
    }

    /**
     * 请求京东优惠券2的结果
     */
    fun requestJinDongCoupons2Result(): LiveData<TelroZoHttpResult<*>> = jinDongCoupons2LiveData

    /**
     * 京东优惠券
     */
    fun requestJinDongCoupons(
        context: Context?,
        id: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }

        val params = HashMap<String, String>()
        params["id"] = id

        // Uses the same id key and response class as requestPinDuoDuoCoupons; only the path and
        // the target live data differ.
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(context).toString() + "tk/jd/getlink",
            params,
            JinDongCouponsBean::class.java
        ) { model ->
            val telroZoHttpResult = model as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            jinDongCouponsLiveData.postValue(telroZoHttpResult)
        }
    }

    /**
     * 请求京东优惠券的结果
     */
    fun requestJinDongCouponsResult(): LiveData<TelroZoHttpResult<*>> = jinDongCouponsLiveData

    /**
     * 抖音商品
     */
    fun requestDouYinCommodity(
        context: Context?,
        id: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }

        val params = HashMap<String, String>()
        params["id"] = id

        // Parsed with DouYinLiveCouponsBean, the same class used by requestDouYinLive, so both
        // Douyin results carry one model type.
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(context).toString() + "tk/dy/getlink",
            params,
            DouYinLiveCouponsBean::class.java
        ) { model ->
            val telroZoHttpResult = model as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            douYinCommodityLiveData.postValue(telroZoHttpResult)
        }
    }

    /**
     * 请求抖音商品的结果
     */
    fun requestDouYiCommodityResult(): LiveData<TelroZoHttpResult<*>> = douYinCommodityLiveData

    /**
     * 抖音直播
     */
    fun requestDouYinLive(
        context: Context?,
        authorOpenId: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }

        val params = HashMap<String, String>()
        // The key is author_openid rather than the id used by the other Douyin request.
        params["author_openid"] = authorOpenId

        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(context).toString() + "tk/dy/zhibo",
            params,
            DouYinLiveCouponsBean::class.java
        ) { model ->
            val telroZoHttpResult = model as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            douYinLiveLiveData.postValue(telroZoHttpResult)
        }
    }

    /**
     * 请求抖音直播的结果
     */
    fun requestDouYinLiveResult(): LiveData<TelroZoHttpResult<*>> = douYinLiveLiveData

    /**
     * 淘宝优惠券
     */
    fun requestTaoBaoDravaRia(
        context: Context?,
        id: String,
        showProgressDialog: Boolean = false
    ) {
        // Unlike the six other requests, this one defaults showProgressDialog to false, so a call
        // that omits the argument shows no dialog and its callback skips cancelling.
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }

        val params = HashMap<String, String>()
        params["id"] = id

        // Only this request parses its response with DravaRiaBean, and it targets the index path
        // rather than a platform-specific one.
        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(context).toString() + "tk/index/getlink",
            params,
            DravaRiaBean::class.java
        ) { model ->
            val telroZoHttpResult = model as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            // Observers of requestTaoBaoDravaRiaResult receive the result here whether or not a
            // dialog was shown.
            taoBaoDravaRiaLiveData.postValue(telroZoHttpResult)
        }
    }

    /**
     * 请求淘宝优惠券结果
     */
    fun requestTaoBaoDravaRiaResult(): LiveData<TelroZoHttpResult<*>> = taoBaoDravaRiaLiveData
}

/*
 * Sends JD product, shop, ranking, recommendation, list and category queries to one server
 * endpoint and hands each parsed response to observers through its own LiveData. Each request
 * method builds a form map whose "alias" entry selects the query, posts it with the bean class
 * used to parse the reply, and in the success callback stores the result in its matching holder.
 * The paired Result method returns that same holder, so observers see each new result of that
 * request type. Some requests can show a progress dialog before posting, which the success
 * callback closes.
 */
package com.telrozo.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.base.utils.ProgressDialogHelper
import com.base.utils.StringHelper
import com.http.IBaseModel
import com.telrozo.bean.JinDongCategoryDataBean
import com.telrozo.bean.JinDongCommodityDetails1Bean
import com.telrozo.bean.JinDongCommodityDetailsBean
import com.telrozo.bean.JinDongCommodityListDataBean
import com.telrozo.bean.JinDongSaleDataBean
import com.telrozo.bean.JinDongShopInfoBean
import com.telrozo.bean.JinDongYourLikeBean
import com.obralor.TelroZoHttpHelper
import com.obralor.TelroZoHttpResult
import java.util.HashMap

/**
 * Because this is an AndroidViewModel, the holders outlive configuration changes, so a screen
 * recreated after rotation gets the last stored result when it observes again.
 */
class JinDongViewModel(application: Application) : AndroidViewModel(application) {

    ///商品详情(1.0)数据
    private val commodityDetails1LiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    ///店铺详情数据
    private val shopInfoLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    ///热销排行数据
    private val saleLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    ///猜你喜欢数据
    private val yourLikeLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    ///商品详情数据
    private val commodityDetailsLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    ///商品列表数据
    private val commodityListLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    ///分类数据
    private val categoryLiveData = MediatorLiveData<TelroZoHttpResult<*>>()

    /**
     * 京东 - 商品详情（1.0）
     */
    fun requestCommodityDetails1(context: Context?, params: String, keyWord: String = "", showProgressDialog: Boolean = false){
        // Off by default here, so a plain call runs silently. requestCategory is the only method
        // whose default is true.
        if (showProgressDialog){
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        // The map holds every form field. keyWord defaults to "", so a call without it still sends
        // a "keyword" entry whose value is empty.
        val map = HashMap<String, String>()
        map["alias"] = "dtk_jddetails"
        map["params[]"] = params
        map["keyword"] = keyWord

        // The result is cast to TelroZoHttpResult, so any other type throws here. It is delivered
        // with postValue, so the callback may run on any thread. Several results posted before the
        // main thread runs collapse into the latest one.
        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", map, JinDongCommodityDetails1Bean::class.java, success = {
            val any = it as TelroZoHttpResult<*>
            if(showProgressDialog){
                // The flag is captured from the call, so the callback closes the dialog only when
                // this same call asked for it to be shown.
                ProgressDialogHelper.cancelProgressDialog()
            }
            commodityDetails1LiveData.postValue(any)
        })
    }

    /**
     * 获得京东商品详情（1.0）
     */
    fun requestCommodityDetails1Result(): (LiveData<TelroZoHttpResult<*>>) {
        // Returning the MediatorLiveData as LiveData lets callers observe it without being able to
        // post values into it.
        return commodityDetails1LiveData
    }

    /**
     * 京东 - 店铺详情
     */
    fun requestShopInfo(context: Context?, params: String, keyWord: String = "", showProgressDialog: Boolean = false){
        if (showProgressDialog){
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val map = HashMap<String, String>()
        // Same endpoint and map shape as the 1.0 details request. Only the alias and the parse
        // class differ.
        map["alias"] = "jd_shopitem"
        map["params[]"] = params
        map["keyword"] = keyWord

        // The reply is parsed as JinDongShopInfoBean, and the result goes to shopInfoLiveData,
        // separate from the product details.
        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", map, JinDongShopInfoBean::class.java, success = {
            val any = it as TelroZoHttpResult<*>
            if(showProgressDialog){
                ProgressDialogHelper.cancelProgressDialog()
            }
            shopInfoLiveData.postValue(any)
        })
    }

    /**
     * 获得京东店铺详情
     */
    fun requestShopInfoResult(): (LiveData<TelroZoHttpResult<*>>) {
        return shopInfoLiveData
    }

    /**
     * 京东 - 热销排行
     */
    fun requestSale(context: Context?, params: String){
        // This request has no keyword field and no progress dialog option, so it never shows a
        // dialog.
        val map = HashMap<String, String>()
        map["alias"] = "jd_sale"
        map["params[]"] = params

        // Each call posts a new result into saleLiveData, replacing the one held before.
        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", map, JinDongSaleDataBean::class.java, success = {
            val any = it as TelroZoHttpResult<*>

            saleLiveData.postValue(any)
        })
    }

    /**
     * 获得京东热销排行
     */
    fun requestSaleResult(): (LiveData<TelroZoHttpResult<*>>) {
        return saleLiveData
    }

    /**
     * 京东 - 猜你喜欢
     */
    fun requestYourLike(context: Context?, params: String, showProgressDialog: Boolean = false){
        // Unlike the two details requests above, this map has no "keyword" entry.
        if (showProgressDialog){
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val map = HashMap<String, String>()
        map["alias"] = "jd_like"
        map["params[]"] = params

        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", map, JinDongYourLikeBean::class.java, success = {
            val any = it as TelroZoHttpResult<*>
            if(showProgressDialog){
                ProgressDialogHelper.cancelProgressDialog()
            }
            yourLikeLiveData.postValue(any)
        })
    }

    /**
     * 获得京东猜你喜欢
     */
    fun requestYourLikeResult(): (LiveData<TelroZoHttpResult<*>>) {
        return yourLikeLiveData
    }

    /**
     * 京东 - 商品详情
     */
    fun requestCommodityDetails(context: Context?, params: String, showProgressDialog: Boolean = false){
        // For example, requestCommodityDetails(ctx, p) shows nothing, while
        // requestCommodityDetails(ctx, p, true) shows a dialog that the success callback closes.
        if (showProgressDialog){
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val map = HashMap<String, String>()
        // This alias differs from the "dtk_jddetails" used by requestCommodityDetails1, and each
        // result goes to its own holder.
        map["alias"] = "jd_details1"
        map["params[]"] = params

        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", map, JinDongCommodityDetailsBean::class.java, success = {
            val any = it as TelroZoHttpResult<*>
            if(showProgressDialog){
                ProgressDialogHelper.cancelProgressDialog()
            }
            commodityDetailsLiveData.postValue(any)
        })
    }

    /**
     * 获得京东商品详情
     */
    fun requestCommodityDetailsResult(): (LiveData<TelroZoHttpResult<*>>) {
        return commodityDetailsLiveData
    }

    /**
     * 京东 - 商品列表
     */
    fun requestCommodityList(context: Context?, params: String){
        // Built like requestSale: only "alias" and "params[]" are sent, with no dialog.
        val map = HashMap<String, String>()
        map["alias"] = "jd_item"
        map["params[]"] = params

        // Each new page or query replaces the previous value, so the observer gets only the latest
        // list and has to merge pages itself.
        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", map, JinDongCommodityListDataBean::class.java, success = {
            val any = it as TelroZoHttpResult<*>

            commodityListLiveData.postValue(any)
        })
    }

    /**
     * 获得京东商品列表
     */
    fun requestCommodityListResult(): (LiveData<TelroZoHttpResult<*>>) {
        return commodityListLiveData
    }

    /**
     * 京东 - 分类
     */
    fun requestCategory(context: Context?, params: String, showProgressDialog: Boolean = true){
        // Defaults to true, so requestCategory(context, params) shows a dialog unless false is
        // passed.
        if (showProgressDialog){
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val map = HashMap<String, String>()
        map["alias"] = "jd_type"
        map["params[]"] = params

        // The dialog is closed before posting the result, so observers react after it is gone.
        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", map, JinDongCategoryDataBean::class.java, success = {
            val any = it as TelroZoHttpResult<*>
            if (showProgressDialog){
                ProgressDialogHelper.cancelProgressDialog()
            }
            categoryLiveData.postValue(any)
        })
    }

    /**
     * 获得京东分类
     */
    fun requestCategoryResult(): (LiveData<TelroZoHttpResult<*>>) {
        // The holder keeps its last category result until a new one is posted, and a new observer
        // receives that value straight away.
        return categoryLiveData
    }

}

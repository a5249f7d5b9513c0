/*
 * Wraps the points-shop HTTP endpoints for this feature in an AndroidViewModel. Each request
 * method builds a string map of parameters plus the token read from PreferenceHelper. It posts
 * that map through DraveRaHelper to the base URL from StringHelper.getNtsUrl joined with a fixed
 * path, and names the bean class for the reply. The reply goes into a LiveData owned by that
 * request, which the matching ...Result() method exposes. Calls need no fixed order, and each
 * LiveData keeps its last value, so an observer attached later still receives it.
 */
package com.calnolia.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.base.bean.CommonEmptyBean
import com.base.utils.PreferenceHelper
import com.base.utils.ProgressDialogHelper
import com.base.utils.StringHelper
import com.dravera.DraveRaHelper
import com.dravera.DraveRaResult
import com.calnolia.bean.GetSuperBannerBean
import com.calnolia.bean.GetSuperClassBean
import com.calnolia.bean.GetSuperItemColumnseBean
import com.calnolia.bean.SuperCouponCommodityDataBean
import com.calnolia.bean.CalnoLiaCommodityDetailsBean
import com.calnolia.bean.CalnoLiaOrderDataBean
import com.calnolia.bean.SuperExchangeBean

/**
 * Each request writes its raw DraveRaResult into its own LiveData, read through the matching
 * ...Result() method. postValue lets the HTTP callback run on any thread; if several values are
 * posted before the main thread runs, observers get only the last.
 */
class CalnoLiaViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * No source is ever added, so this MediatorLiveData only carries values posted by
     * requestOrderDetails.
     */
    private val orderDetailsLiveData = MediatorLiveData<DraveRaResult<*>>()// 請求訂單-詳情

    /**
     * With showProgressDialog true, a progress dialog opens before the post and closes only in the
     * callback, so it stays up until DraveRaHelper calls back for this request.
     */
    fun requestOrderDetails(
        context: Context?,
        orderId: String,
        showProgressDialog: Boolean = false,
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        // A new HashMap is built on every call, so overlapping requests never share parameters.
        var paramMap = HashMap<String, String>()
        paramMap["order_id"] = orderId
        paramMap["token"] = PreferenceHelper.getInstance(context).getToken()
        // The reply is parsed as CommonEmptyBean, so observers of requestOrderDetailsResult
        // receive that type inside the result.
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/supertlement",
            paramMap,
            CommonEmptyBean::class.java
        ) {
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            // The cast lets any bean type share the star-projected LiveData type, and it throws
            // ClassCastException if the callback value is not a DraveRaResult.
            orderDetailsLiveData.postValue(it as DraveRaResult<*>)
        }
    }

    /**
     * Returns the backing field typed as read-only LiveData, so callers can observe it but cannot
     * post to it.
     */
    fun requestOrderDetailsResult(): LiveData<DraveRaResult<*>> {
        return orderDetailsLiveData
    }

    private val orderListLiveData = MediatorLiveData<DraveRaResult<*>>()// 訂單列表

    /**
     * Like several requests here, this one has no progress dialog option. page and pageSize are
     * sent as strings, and pageSize defaults to "10".
     */
    fun requestOrderList(
        context: Context?,
        type: String,// 訂單類型
        page: String,
        pageSize: String = "10",
    ) {
        var paramMap = HashMap<String, String>()
        paramMap["type"] = type
        paramMap["page"] = page
        // The server key is the lowercase pagesize, the same key requestCommodityList uses.
        paramMap["pagesize"] = pageSize
        paramMap["token"] = PreferenceHelper.getInstance(context).getToken()
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/index/superchangelist",
            paramMap,
            CalnoLiaOrderDataBean::class.java
        ) {
            // Order-list pages replace one another in orderListLiveData, because nothing here
            // merges them.
            orderListLiveData.postValue(it as DraveRaResult<*>)
        }
    }

    fun requestOrderListResult(): LiveData<DraveRaResult<*>> {
        return orderListLiveData
    }

    private val exchangeLiveData = MediatorLiveData<DraveRaResult<*>>()// 兌換

    /**
     * Every argument is sent as given, so an empty remark or attributeId still goes out as a
     * parameter with an empty value.
     */
    fun requestExchange(
        context: Context?,
        itemId: String,// 商品ID
        addressId: String,// 地址ID
        remark: String,// 兑换留言
        num: String,// 数量
        attributeId: String,// 属性ID
        showProgressDialog: Boolean = false,
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        var paramMap = HashMap<String, String>()
        paramMap["item_id"] = itemId
        paramMap["address_id"] = addressId
        paramMap["remark"] = remark// 兑换留言
        paramMap["num"] = num
        paramMap["attribute_id"] = attributeId
        // The token is read from PreferenceHelper on each call, so a newly stored token takes
        // effect on the next request.
        paramMap["token"] = PreferenceHelper.getInstance(context).getToken()
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/index/superexchange",
            paramMap,
            SuperExchangeBean::class.java
        ) {
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            // Exchange results land in their own LiveData, so a pending details or list request
            // cannot overwrite them.
            exchangeLiveData.postValue(it as DraveRaResult<*>)
        }
    }

    fun requestExchangeResult(): LiveData<DraveRaResult<*>> {
        return exchangeLiveData
    }

    private val commodityDetailsLiveData =
        MediatorLiveData<DraveRaResult<*>>()// 超市详情 商品

    /**
     * Follows the same progress-dialog pattern as requestOrderDetails, and the reply is parsed as
     * CalnoLiaCommodityDetailsBean.
     */
    fun requestCommodityDetails(
        context: Context?,
        itemId: String,// 商品ID
        showProgressDialog: Boolean = false,
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        var paramMap = HashMap<String, String>()
        paramMap["item_id"] = itemId
        paramMap["token"] = PreferenceHelper.getInstance(context).getToken()
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/index/superitemdetail",
            paramMap,
            CalnoLiaCommodityDetailsBean::class.java
        ) {
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            commodityDetailsLiveData.postValue(it as DraveRaResult<*>)
        }
    }

    fun requestCommodityDetailsResult(): LiveData<DraveRaResult<*>> {
        return commodityDetailsLiveData
    }

    private val getSuperBanner1LiveData =
        MediatorLiveData<DraveRaResult<*>>()// 获取超市轮播图

    /**
     * Sends only the token and parses the reply as GetSuperBannerBean.
     */
    fun requestGetSuperBanner1(
        context: Context?,
        showProgressDialog: Boolean = false,
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        var paramMap = HashMap<String, String>()
        paramMap["token"] = PreferenceHelper.getInstance(context).getToken()
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/index/getsuperbanner1",
            paramMap,
            GetSuperBannerBean::class.java
        ) {
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            getSuperBanner1LiveData.postValue(it as DraveRaResult<*>)
        }
    }

    fun requestGetSuperBanner1Result(): LiveData<DraveRaResult<*>> {
        return getSuperBanner1LiveData
    }

    private val getSuperItemColumnse1LiveData =
        MediatorLiveData<DraveRaResult<*>>()// 获取超市某分类商品列表（用于1）

    fun requestGetSuperItemColumnse1(
        context: Context?,
        classId: String,// 分类ID
    ) {
        // The columnse 1 and 2 requests hit the same endpoint and differ only in this value and in
        // the LiveData they post to. A screen can therefore load both at once without one result
        // replacing the other.
        val columnse = "1"
        val paramMap = HashMap<String, String>()
        paramMap["classid"] = classId
        paramMap["columnse"] = columnse
        paramMap["token"] = PreferenceHelper.getInstance(context).getToken()
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/index/getsuperitemcolumnse",
            paramMap,
            GetSuperItemColumnseBean::class.java
        ) {
            getSuperItemColumnse1LiveData.postValue(it as DraveRaResult<*>)
        }
    }

    fun requestGetSuperItemColumnse1Result(): LiveData<DraveRaResult<*>> {
        return getSuperItemColumnse1LiveData
    }

    private val getSuperItemColumnse2LiveData =
        MediatorLiveData<DraveRaResult<*>>()// 获取超市某分类商品列表（用于2）

    fun requestGetSuperItemColumnse2(
        context: Context?,
        classId: String,// 分类ID
    ) {
        // Fixed to "2" to pair with getSuperItemColumnse2LiveData, and everything else matches
        // requestGetSuperItemColumnse1.
        val columnse = "2"
        val paramMap = HashMap<String, String>()
        paramMap["classid"] = classId
        paramMap["columnse"] = columnse
        paramMap["token"] = PreferenceHelper.getInstance(context).getToken()
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/index/getsuperitemcolumnse",
            paramMap,
            GetSuperItemColumnseBean::class.java
        ) {
            getSuperItemColumnse2LiveData.postValue(it as DraveRaResult<*>)
        }
    }

    fun requestGetSuperItemColumnse2Result(): LiveData<DraveRaResult<*>> {
        return getSuperItemColumnse2LiveData
    }

    private val getSuperClassLiveData =
        MediatorLiveData<DraveRaResult<*>>()// 获取超市所有分类

    fun requestGetSuperClass(
        context: Context?,
    ) {
        // Only the token is sent, so no filter from the caller shapes this request.
        val paramMap = HashMap<String, String>()
        paramMap["token"] = PreferenceHelper.getInstance(context).getToken()
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/index/getsuperclass1",
            paramMap,
            GetSuperClassBean::class.java
        ) {
            getSuperClassLiveData.postValue(it as DraveRaResult<*>)
        }
    }

    fun requestGetSuperClassResult(): LiveData<DraveRaResult<*>> {
        return getSuperClassLiveData
    }

    private val commodityListLiveData =
        MediatorLiveData<DraveRaResult<*>>()// 全部產品商品列表

    /**
     * classId and likeName are both sent on every call, so an empty likeName still goes out as
     * like_name with an empty value.
     */
    fun requestCommodityList(
        context: Context?,
        classId: String,// 分类ID
        likeName: String,
        page: String,
        pageSize: String = "10",
    ) {
        val paramMap = HashMap<String, String>()
        paramMap["classid"] = classId
        paramMap["like_name"] = likeName
        paramMap["page"] = page
        paramMap["pagesize"] = pageSize
        paramMap["token"] = PreferenceHelper.getInstance(context).getToken()
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/index/getsuperitem1",
            paramMap,
            SuperCouponCommodityDataBean::class.java
        ) {
            // This ViewModel does not merge pages, so each page's result replaces the previous
            // value in commodityListLiveData.
            commodityListLiveData.postValue(it as DraveRaResult<*>)
        }
    }

    fun requestCommodityListResult(): LiveData<DraveRaResult<*>> {
        return commodityListLiveData
    }
}

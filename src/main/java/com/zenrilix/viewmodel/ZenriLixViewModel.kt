/*
 * Sends authenticated POST requests for the points-shop screens (flash sale, exchange, item
 * details, item lists, default address, two recommended items, banner, categories and the exchange
 * list) and hands each response to a screen through its own LiveData. Each requestX method builds
 * a parameter map, always adds the stored token, and calls DraveRaHelper.post with a URL built
 * from StringHelper.getNtsUrl plus a path and a bean class. The callback casts the reply to
 * DraveRaResult and posts it to the matching field. A screen observes the LiveData returned by
 * requestXResult and then calls requestX, or it reads the value cached from an earlier call.
 */
package com.zenrilix.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.base.utils.PreferenceHelper
import com.base.utils.ProgressDialogHelper
import com.base.utils.StringHelper
import com.calnolia.bean.SuperExchangeBean
import com.zenrilix.bean.ZenriLixCategoryBean
import com.zenrilix.bean.ZenriLixCommodityDetailsBean
import com.zenrilix.bean.ZenriLixCommodityListDataBean
import com.zenrilix.bean.ZenriLixFlashSaleBean
import com.zenrilix.bean.ZenriLixGetBannerBean
import com.zenrilix.bean.ZenriLixOrderDataBean
import com.zenrilix.bean.ZenriLixRecommendCommodityDataBean
import com.zenrilix.bean.UserAddressBean
import com.dravera.DraveRaHelper
import com.dravera.DraveRaResult
import java.util.HashMap

/**
 * Because it is an AndroidViewModel, its LiveData fields outlive activity recreation, so an
 * observer that reattaches receives the last result without a new request; the Context is passed
 * on each call rather than stored.
 */
class ZenriLixViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Each field holds only the latest DraveRaResult for one endpoint and is typed with a star
     * projection, so observers must cast the payload to the bean class that the matching request
     * passed to DraveRaHelper.post.
     */
    private val flashSaleLiveData = MediatorLiveData<DraveRaResult<*>>()//限时抢购
    private val exchangeLiveData = MediatorLiveData<DraveRaResult<*>>()//兑换
    private val commodityDetailsLiveData = MediatorLiveData<DraveRaResult<*>>()//兑换商品详情
    private val commodityListLiveData = MediatorLiveData<DraveRaResult<*>>()//兑换商品列表
    private val userAddressLiveData = MediatorLiveData<DraveRaResult<*>>()//用户默认地址
    private val getProductOfOneLiveData = MediatorLiveData<DraveRaResult<*>>()//积分商城 第一个商品信息
    private val getProductOfTwoLiveData = MediatorLiveData<DraveRaResult<*>>()//积分商城 第二个商品信息
    private val getBannerLiveData = MediatorLiveData<DraveRaResult<*>>()//积分商城 轮播图
    private val categoryLiveData = MediatorLiveData<DraveRaResult<*>>()//积分商城 分类列表
    private val exchangeListLiveData = MediatorLiveData<DraveRaResult<*>>()//兑换列表

    fun requestFlashSale(context: Context?) {
        val params = HashMap<String, Any>()
        // This token line is repeated in every request method, so a change to how the token is
        // read or named must be made in all ten.
        params["token"] = PreferenceHelper.getInstance(context).token
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/index/timelist",
            params,
            ZenriLixFlashSaleBean::class.java
        ) {
            // postValue may be called from any thread and delivers on the main thread; if two
            // replies land before that dispatch, observers see only the second.
            flashSaleLiveData.postValue(it as DraveRaResult<*>)
        }
    }

    /**
     * Callers get the read-only LiveData type, so only this class can post new results.
     */
    fun requestFlashSaleResult(): LiveData<DraveRaResult<*>> {
        return flashSaleLiveData
    }

    fun requestExchange(
        context: Context?,
        itemId: String,
        addressId: String,
        remark: String,
        num: String,
        attributeId: String,
        showProgressDialog: Boolean = false
    ) {
        // When the flag is set, the dialog is shown before the request is sent and closed in the
        // callback, so both steps depend on the same showProgressDialog value.
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        // All values are sent as Strings, including num, so callers convert quantities and ids
        // themselves.
        val params = HashMap<String, Any>()
        params["item_id"] = itemId
        params["address_id"] = addressId
        params["remark"] = remark
        params["num"] = num
        params["attribute_id"] = attributeId
        params["token"] = PreferenceHelper.getInstance(context).token
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context)+"pointshop/index/exchange", params, SuperExchangeBean::class.java) {
            // The dialog is closed before the result is posted, so an observer that opens another
            // screen does not leave the dialog showing.
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            // The cast throws if the helper ever hands back something other than an DraveRaResult.
            exchangeLiveData.postValue(it as DraveRaResult<*>)
        }
    }

    fun requestExchangeResult():LiveData<DraveRaResult<*>>{
        return exchangeLiveData
    }

    fun requestCommodityDetails(
        context: Context?,
        itemId: String,
        showProgressDialog: Boolean = false
    ) {
        // This method shows and closes the progress dialog the same way requestExchange does.
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val params = HashMap<String, Any>()
        params["item_id"] = itemId
        params["token"] = PreferenceHelper.getInstance(context).token
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context)+"pointshop/index/itemdetail", params, ZenriLixCommodityDetailsBean::class.java) {
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            commodityDetailsLiveData.postValue(it as DraveRaResult<*>)
        }
    }

    fun requestCommodityDetailsResult():LiveData<DraveRaResult<*>>{
        return commodityDetailsLiveData
    }

    /**
     * Paging values are Strings; for example, requestCommodityList(ctx, "", "3", "1", "2") sends
     * classid 3, orderType 1, an empty like_name, page 2 and pagesize 10.
     */
    fun requestCommodityList(context: Context?,
                             likeName: String,
                             classId: String,
                             orderType: String,
                             page: String,
                             pageSize: String = "10") {
        val params = HashMap<String, Any>()
        params["classid"] = classId
        params["orderType"] = orderType
        params["like_name"] = likeName
        params["page"] = page
        params["pagesize"] = pageSize
        params["token"] = PreferenceHelper.getInstance(context).token
        // Every page posts to the same commodityListLiveData, so an observer must append or
        // replace items itself based on the page it asked for.
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context)+"pointshop/index/getitem", params, ZenriLixCommodityListDataBean::class.java) {
            commodityListLiveData.postValue(it as DraveRaResult<*>)
        }
    }

    fun requestCommodityListResult():LiveData<DraveRaResult<*>>{
        return commodityListLiveData
    }

    /**
     * This method shows and closes the progress dialog only when showProgressDialog is true, as
     * the exchange and details requests do.
     */
    fun requestUserAddress(context: Context?,showProgressDialog: Boolean = false) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val params = HashMap<String, Any>()
        params["token"] = PreferenceHelper.getInstance(context).token
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context)+"pointshop/index/useraddress", params, UserAddressBean::class.java) {
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            userAddressLiveData.postValue(it as DraveRaResult<*>)
        }
    }

    fun requestUserAddressResult():LiveData<DraveRaResult<*>>{
        return userAddressLiveData
    }

    fun requestGetProductOfOne(context: Context?) {
        val params = HashMap<String, Any>()
        params["token"] = PreferenceHelper.getInstance(context).token
        // Both recommended-item requests parse into ZenriLixRecommendCommodityDataBean but post to
        // separate LiveData, so the two slots can load and fail independently.
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context)+"pointshop/index/getproductofone", params, ZenriLixRecommendCommodityDataBean::class.java) {
            getProductOfOneLiveData.postValue(it as DraveRaResult<*>)
        }
    }

    fun requestGetProductOfOneResult():LiveData<DraveRaResult<*>>{
        return getProductOfOneLiveData
    }

    

    fun requestGetProductOfTwo(context: Context?) {
        val params = HashMap<String, Any>()
        params["token"] = PreferenceHelper.getInstance(context).token
        // The only differences from requestGetProductOfOne are the path and the target LiveData.
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context)+"pointshop/index/getproductoftwo", params, ZenriLixRecommendCommodityDataBean::class.java) {
            getProductOfTwoLiveData.postValue(it as DraveRaResult<*>)
        }
    }

    fun requestGetProductOfTwoResult():LiveData<DraveRaResult<*>>{
        return getProductOfTwoLiveData
    }

    fun requestGetBanner(context: Context?) {
        val params = HashMap<String, Any>()
        params["token"] = PreferenceHelper.getInstance(context).token
        // Requests with only the token have no loading dialog, so screens show their own loading
        // state if they need one.
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context)+"pointshop/index/getbanner", params, ZenriLixGetBannerBean::class.java) {
            getBannerLiveData.postValue(it as DraveRaResult<*>)
        }
    }

    fun requestGetBannerResult():LiveData<DraveRaResult<*>>{
        return getBannerLiveData
    }

    fun requestCategory(context: Context?) {
        val params = HashMap<String, Any>()
        params["token"] = PreferenceHelper.getInstance(context).token
        // The category list is fetched with only the token; the ids it returns are what
        // requestCommodityList takes as classId.
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context)+"pointshop/index/category", params, ZenriLixCategoryBean::class.java) {
            categoryLiveData.postValue(it as DraveRaResult<*>)
        }
    }

    fun requestCategoryResult():LiveData<DraveRaResult<*>>{
        return categoryLiveData
    }

    fun requestExchangeList(context: Context?,
                            type: String,
                            page: String,
                            pageSize: String = "10") {
        val params = HashMap<String, Any>()
        // The type value is passed through unchanged and separates the kinds of exchange records
        // on the server side.
        params["type"] = type
        params["page"] = page
        params["pagesize"] = pageSize
        params["token"] = PreferenceHelper.getInstance(context).token
        // The path is used exactly as written, and the reply is parsed into ZenriLixOrderDataBean.
        DraveRaHelper.post(context, StringHelper.getNtsUrl(context)+"pointshop/index/echangelist", params, ZenriLixOrderDataBean::class.java) {
            exchangeListLiveData.postValue(it as DraveRaResult<*>)
        }
    }

    /**
     * Paged results for every type share this single LiveData, so a screen that shows several
     * types must match each reply to the type it requested.
     */
    fun requestExchangeListResult():LiveData<DraveRaResult<*>>{
        return exchangeListLiveData
    }
}

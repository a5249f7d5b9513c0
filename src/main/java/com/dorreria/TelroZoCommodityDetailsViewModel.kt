/*
 * Fetches four kinds of commodity data (details, shop info, ranking and liked items) from one
 * server endpoint and publishes each result through its own LiveData. Every request method builds
 * a form map whose "alias" entry selects the server-side operation. It posts that map through
 * TelroZoHttpHelper with the bean class the reply should be parsed into, then posts the result to
 * the matching LiveData in the callback. A caller observes the paired ...Result() accessor and
 * triggers the request. Because LiveData keeps its latest value, an observer attached after the
 * reply arrives still receives it.
 */
package com.dorreria

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.base.utils.ProgressDialogHelper
import com.base.utils.StringHelper
import com.telrozo.bean.TelroZoCommodityDetailsBean
import com.telrozo.bean.TelroZoCommodityDetailsRankingBean
import com.telrozo.bean.TelroZoCommodityDetailsShopInfoBean
import com.telrozo.bean.TelroZoCommodityListBean
import com.obralor.TelroZoHttpHelper
import com.obralor.TelroZoHttpResult

class TelroZoCommodityDetailsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the latest details reply. postValue lets the callback run off the main thread, but if
     * two results arrive before the main thread dispatches, observers see only the later one.
     */
    private val commodityDetailsLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    //请求商品详情，参数：商品数据
    fun requestCommodityDetails(context: Context?, params: String, showProgressDialog: Boolean = true) {
        // This is the only request here that shows a progress dialog by default. The dialog is
        // opened here and closed in the callback only when showProgressDialog is true, so the two
        // calls stay paired.
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }

        // The alias "tk_details" picks the operation on the shared "tk/open/index" endpoint, and
        // params is passed unchanged under the "params[]" key.
        var hashMap = HashMap<String, String>()
        hashMap["alias"] = "tk_details"
        hashMap["params[]"] = params

        // The reply is parsed as TelroZoCommodityDetailsBean. The extra false argument is passed
        // only by this request, while the other three rely on the helper's default.
        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", hashMap, TelroZoCommodityDetailsBean::class.java, false) {
            // The cast throws ClassCastException if the callback delivers anything other than a
            // TelroZoHttpResult.
            val result = it as TelroZoHttpResult<*>
            // The dialog is closed before the result is posted, so it is already gone when
            // observers react.
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            commodityDetailsLiveData.postValue(result)
        }
    }

    /**
     * Returns the details holder typed as read-only LiveData, so only this view model can post to
     * it.
     */
    fun requestCommodityDetailsResult(): LiveData<TelroZoHttpResult<*>> {
        return commodityDetailsLiveData
    }

    private val shopInfoLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    //查看店铺详情
    fun requestShopInfo(context: Context?, params: String, keyWord: String = "", showProgressDialog: Boolean = false) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }

        var hashMap = HashMap<String, String>()
        hashMap["alias"] = "tk_details_shop"
        hashMap["params[]"] = params
        // The keyword entry is put into the map on every call, even when the caller relies on the
        // default.
        hashMap["keyword"] = keyWord

        // The reply is parsed as TelroZoCommodityDetailsShopInfoBean and goes to shopInfoLiveData.
        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", hashMap, TelroZoCommodityDetailsShopInfoBean::class.java) {
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            shopInfoLiveData.postValue(result)
        }
    }

    fun requestShopInfoResult(): LiveData<TelroZoHttpResult<*>> {
        return shopInfoLiveData
    }

    private val rankingLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    //商品详情-排行
    fun requestRanking(context: Context?, params: String, showProgressDialog: Boolean = false) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }

        var hashMap = HashMap<String, String>()
        // Ranking uses the alias "tk_details_phb" on the same endpoint, with its dialog off by
        // default.
        hashMap["alias"] = "tk_details_phb"
        hashMap["params[]"] = params

        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", hashMap, TelroZoCommodityDetailsRankingBean::class.java) {
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            rankingLiveData.postValue(result)
        }
    }

    fun requestRankingResult(): LiveData<TelroZoHttpResult<*>> {
        return rankingLiveData
    }

    private val yourLikeLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    //猜你喜欢
    fun requestYourLike(context: Context?, params: String, showProgressDialog: Boolean = false) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }

        var hashMap = HashMap<String, String>()
        hashMap["alias"] = "tk_like"
        hashMap["params[]"] = params

        // The liked-items reply is parsed with the list bean TelroZoCommodityListBean rather than
        // a details bean.
        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", hashMap, TelroZoCommodityListBean::class.java) {
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            yourLikeLiveData.postValue(result)
        }
    }

    fun requestYourLikeResult(): LiveData<TelroZoHttpResult<*>> {
        return yourLikeLiveData
    }
}

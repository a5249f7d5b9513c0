/*
 * Fetches several kinds of brand data from one shared endpoint and hands each response to the UI
 * through LiveData. Each request method builds a form map: "alias" picks the backend query and
 * "params[]" carries the caller's string. It posts the map with TelroZoHttpHelper, naming the bean
 * class to parse into. In the callback it closes any progress dialog it opened, then posts the
 * result to that request's own MediatorLiveData. Callers observe the matching Result getter.
 * Request kinds share no state other than the progress dialog helper.
 */
package com.telrozo.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.base.utils.ProgressDialogHelper
import com.base.utils.StringHelper
import com.telrozo.bean.BrandCategoryDataBean
import com.telrozo.bean.BrandCommodityDataBean
import com.telrozo.bean.BrandDetailsBean
import com.telrozo.bean.BrandOtherDataBean
import com.telrozo.bean.HotCommodityListDataBean
import com.telrozo.bean.ImageListDataBean
import com.obralor.TelroZoHttpHelper
import com.obralor.TelroZoHttpResult

class BrandViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * No source is added to this MediatorLiveData, so it serves only as a settable holder for the
     * latest details response.
     */
    private val detailsLiveData = MediatorLiveData<TelroZoHttpResult<*>>()

    /**
     * The progress dialog defaults to off here. Calls that pass true show it before the request
     * and cancel it once the callback runs.
     */
    fun requestDetails(context: Context?, params: String, showProgressDialog: Boolean = false) {
        if (showProgressDialog) {
            // The same flag guards the cancel in the callback, so each dialog shown by this call
            // is paired with exactly one cancel.
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val map = HashMap<String, String>()
        // The alias is what selects the backend query. Every method posts to the same path and
        // differs only in this value and the bean class.
        map["alias"] = "tk_ppxq"
        map["params[]"] = params
        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", map, BrandDetailsBean::class.java) {
            // Throws ClassCastException if the callback hands back anything other than a
            // TelroZoHttpResult.
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            // postValue can be called from any thread and delivers on the main thread later. If
            // several posts arrive before delivery, observers may see only the last one.
            detailsLiveData.postValue(result)
        }
    }

    /**
     * Exposed as read-only LiveData, so observers can read results but cannot push values of their
     * own.
     */
    fun requestDetailsResult(): LiveData<TelroZoHttpResult<*>> {
        return detailsLiveData
    }

    /**
     * Holds the latest response parsed as HotCommodityListDataBean. It is separate from the other
     * holders, so requests of different kinds do not overwrite each other.
     */
    private val hotCommodityListLiveData = MediatorLiveData<TelroZoHttpResult<*>>()

    fun requestHotCommodityList(context: Context?, params: String, showProgressDialog: Boolean = false) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val map = HashMap<String, String>()
        map["alias"] = "tk_pptm_item"
        map["params[]"] = params
        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", map, HotCommodityListDataBean::class.java) {
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            hotCommodityListLiveData.postValue(result)
        }
    }

    fun requestHotCommodityListResult(): LiveData<TelroZoHttpResult<*>> {
        return hotCommodityListLiveData
    }

    private val commodityListLiveData = MediatorLiveData<TelroZoHttpResult<*>>()

    fun requestCommodityList(context: Context?, params: String, showProgressDialog: Boolean = false) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val map = HashMap<String, String>()
        // This alias is also used by requestCategory. The two calls parse the response into
        // different beans and post to different holders.
        map["alias"] = "tk_pptm"
        map["params[]"] = params
        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", map, BrandCommodityDataBean::class.java) {
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            commodityListLiveData.postValue(result)
        }
    }

    fun requestCommodityListResult(): LiveData<TelroZoHttpResult<*>> {
        return commodityListLiveData
    }

    private val brandOtherLiveData = MediatorLiveData<TelroZoHttpResult<*>>()

    /**
     * Follows the same show, post, cancel, publish sequence as the other requests, with the
     * tk_brandItem alias and BrandOtherDataBean.
     */
    fun requestBrandOther(context: Context?, params: String, showProgressDialog: Boolean = false) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val map = HashMap<String, String>()
        map["alias"] = "tk_brandItem"
        map["params[]"] = params
        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", map, BrandOtherDataBean::class.java) {
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            brandOtherLiveData.postValue(result)
        }
    }

    fun requestBrandOtherResult(): LiveData<TelroZoHttpResult<*>> {
        return brandOtherLiveData
    }

    private val imageListLiveData = MediatorLiveData<TelroZoHttpResult<*>>()

    /**
     * Results arrive as ImageListDataBean on imageListLiveData, which observers read through
     * requestImageListResult.
     */
    fun requestImageList(context: Context?, params: String, showProgressDialog: Boolean = false) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val map = HashMap<String, String>()
        map["alias"] = "tk_pptmlist"
        map["params[]"] = params
        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", map, ImageListDataBean::class.java) {
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            imageListLiveData.postValue(result)
        }
    }

    fun requestImageListResult(): LiveData<TelroZoHttpResult<*>> {
        return imageListLiveData
    }

    private val categoryLiveData = MediatorLiveData<TelroZoHttpResult<*>>()

    /**
     * Unlike the other request methods, this one shows the progress dialog by default. Callers
     * must pass false to suppress it.
     */
    fun requestCategory(context: Context?, params: String, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val map = HashMap<String, String>()
        map["alias"] = "tk_pptm"
        map["params[]"] = params
        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", map, BrandCategoryDataBean::class.java) {
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            // Category results go only to categoryLiveData, even though the query alias matches
            // requestCommodityList.
            categoryLiveData.postValue(result)
        }
    }

    /**
     * Observers of category data must use this getter rather than requestCommodityListResult,
     * because the two holders are separate.
     */
    fun requestCategoryResult(): LiveData<TelroZoHttpResult<*>> {
        return categoryLiveData
    }
}

/*
 * Sends eleven kinds of POST requests to the base URL from StringHelper.getTelroZoUrl and
 * publishes each reply on its own LiveData. Each request method has a matching ...Result accessor
 * that exposes its private holder as read-only LiveData, and an observer that subscribes late
 * still receives the last posted reply. Eight requests share the tk/open/index path and are told
 * apart only by their alias field, with the caller's params string sent under "params[]". Three
 * others post an empty map to their own paths. Where a request can show a progress dialog, the
 * dialog is shown before posting and cancelled inside the callback, so it stays open until the
 * helper invokes that callback.
 */
package com.dorreria

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.base.utils.ProgressDialogHelper
import com.base.utils.StringHelper
import com.main.bean.MainConfigBean
import com.telrozo.bean.CategoryBean
import com.telrozo.bean.FlashSaleBean
import com.telrozo.bean.JinRIZhiDeMaiBean
import com.telrozo.bean.JinRiShouTuiBean
import com.telrozo.bean.SuperCategoryBean
import com.telrozo.bean.TelroZoCommodityListDataBean
import com.telrozo.bean.TelroZoLedBean
import com.telrozo.bean.TelroZoYourLikeBean
import com.telrozo.bean.VoucherCollectionRecordDataBean
import com.telrozo.bean.XiaRiFangShaiBean
import com.obralor.TelroZoHttpHelper
import com.obralor.TelroZoHttpResult

import java.util.HashMap

// 淘宝商城相关的 ViewModel 类
class TelroZoViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * None of the eleven holders below has sources added, so each acts as a plain mutable LiveData
     * that is written only by postValue from one request's callback.
     */
    private val jinRIZhiDeMaiLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    private val telroZoLedLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    private val superCategoryLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    private val categoryLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    private val yourLikeLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    private val flashSaleLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    private val jinRiShouTuiLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    private val telroZoCommodityListLiveData =
        MediatorLiveData<TelroZoHttpResult<*>>()
    private val xiaRiFangShaiLiveData =
        MediatorLiveData<TelroZoHttpResult<*>>()
    private val voucherCollectionRecordLiveData =
        MediatorLiveData<TelroZoHttpResult<*>>()
    private val mainConfigLiveData = MediatorLiveData<TelroZoHttpResult<*>>()

    /**
     * The dialog flag defaults to true, and the lambda captures that same value, so the cancel in
     * the callback runs only when this call showed a dialog; requestJinRIZhiDeMai(ctx, p, false)
     * neither shows nor cancels one.
     */
    fun requestJinRIZhiDeMai(context: Context?, params: String, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val telroZoParam: MutableMap<String, String> = HashMap()
        telroZoParam["alias"] = "tk_jrzdm"
        // The whole params string is stored as one value under the literal key "params[]" and is
        // not split.
        telroZoParam["params[]"] = params
        TelroZoHttpHelper.post(
            context,
            "${StringHelper.getTelroZoUrl(context)}tk/open/index",
            telroZoParam,
            JinRIZhiDeMaiBean::class.java
        ) {
            // The callback argument must be a TelroZoHttpResult. Any other type throws
            // ClassCastException here.
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            // postValue hands the result to the main thread, so observers may run after this
            // callback returns; if two replies arrive before dispatch, only the last reaches them.
            jinRIZhiDeMaiLiveData.postValue(result)
        }
    }

    fun requestJinRIZhiDeMaiResult(): LiveData<TelroZoHttpResult<*>> {
        return jinRIZhiDeMaiLiveData
    }

    /**
     * This is the only dialog-capable request whose flag defaults to false, so callers get no
     * dialog unless they pass true.
     */
    fun requestTelroZoLed(context: Context?, params: String, showProgressDialog: Boolean = false) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val telroZoParam: MutableMap<String, String> = HashMap()
        telroZoParam["alias"] = "tk_sjlist"
        telroZoParam["params[]"] = params
        TelroZoHttpHelper.post(
            context,
            "${StringHelper.getTelroZoUrl(context)}tk/open/index",
            telroZoParam,
            TelroZoLedBean::class.java,
        ) {
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            telroZoLedLiveData.postValue(result)
        }
    }

    fun requestTelroZoLedResult(): LiveData<TelroZoHttpResult<*>> {
        return telroZoLedLiveData
    }

    /**
     * This follows the same show, post, cancel, publish order as requestJinRIZhiDeMai; only the
     * alias and the bean class differ.
     */
    fun requestSuperCategory(context: Context?, params: String, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val telroZoParam: MutableMap<String, String> = HashMap()
        telroZoParam["alias"] = "tk_superfenlei"
        telroZoParam["params[]"] = params
        TelroZoHttpHelper.post(
            context,
            "${StringHelper.getTelroZoUrl(context)}tk/open/index",
            telroZoParam,
            SuperCategoryBean::class.java,
        ) {
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            superCategoryLiveData.postValue(result)
        }
    }

    fun requestSuperCategoryResult(): LiveData<TelroZoHttpResult<*>> {
        return superCategoryLiveData
    }

    /**
     * Takes no params, posts an empty map to tk/index/category2 rather than using an alias on the
     * shared path, and parses the reply as CategoryBean.
     */
    fun requestCategory(context: Context?, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val telroZoParam: MutableMap<String, String> = HashMap()
        TelroZoHttpHelper.post(
            context,
            "${StringHelper.getTelroZoUrl(context)}tk/index/category2",
            telroZoParam,
            CategoryBean::class.java,
        ) {
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            // The result is posted only after the dialog is cancelled, so observers never receive
            // it while this call's dialog is still up.
            categoryLiveData.postValue(result)
        }
    }

    fun requestCategoryResult(): LiveData<TelroZoHttpResult<*>> {
        return categoryLiveData
    }

    /**
     * Has no dialog option, so the request runs without any visible progress and the callback only
     * casts the reply and posts it.
     */
    fun requestYourLike(context: Context?, params: String) {
        val telroZoParam: MutableMap<String, String> = HashMap()
        telroZoParam["alias"] = "tk_hhtj"
        telroZoParam["params[]"] = params
        TelroZoHttpHelper.post(
            context,
            "${StringHelper.getTelroZoUrl(context)}tk/open/index",
            telroZoParam,
            TelroZoYourLikeBean::class.java,
        ) {
            // The cast and the post happen in one expression, so a reply of another type throws
            // before anything reaches yourLikeLiveData.
            yourLikeLiveData.postValue(it as TelroZoHttpResult<*>)
        }
    }

    fun requestYourLikeResult(): LiveData<TelroZoHttpResult<*>> {
        return yourLikeLiveData
    }

    /**
     * Like requestYourLike, this request offers no dialog; it differs only in its alias and in
     * parsing the reply as FlashSaleBean.
     */
    fun requestFlashSale(context: Context?, params: String) {
        val telroZoParam: MutableMap<String, String> = HashMap()
        telroZoParam["alias"] = "tk_xskq"
        telroZoParam["params[]"] = params
        TelroZoHttpHelper.post(
            context,
            "${StringHelper.getTelroZoUrl(context)}tk/open/index",
            telroZoParam,
            FlashSaleBean::class.java,
        ) {
            flashSaleLiveData.postValue(it as TelroZoHttpResult<*>)
        }
    }

    fun requestFlashSaleResult(): LiveData<TelroZoHttpResult<*>> {
        return flashSaleLiveData
    }

    /**
     * The default is true, so a caller that omits the flag gets a dialog that is cleared when the
     * callback runs.
     */
    fun requestJinRiShouTui(context: Context?, params: String, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val telroZoParam: MutableMap<String, String> = HashMap()
        telroZoParam["alias"] = "tk_item_jrst"
        telroZoParam["params[]"] = params
        TelroZoHttpHelper.post(
            context,
            "${StringHelper.getTelroZoUrl(context)}tk/open/index",
            telroZoParam,
            JinRiShouTuiBean::class.java
        ) {
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            jinRiShouTuiLiveData.postValue(result)
        }
    }

    fun requestJinRiShouTuiResult(): LiveData<TelroZoHttpResult<*>> {
        return jinRiShouTuiLiveData
    }

    /**
     * Silent like requestYourLike; repeated calls all publish on the same holder, so an observer
     * has only the reply that was posted last.
     */
    fun requestTelroZoCommodityList(context: Context?, params: String) {
        val telroZoParam: MutableMap<String, String> = HashMap()
        telroZoParam["alias"] = "tk_find"
        telroZoParam["params[]"] = params
        TelroZoHttpHelper.post(
            context,
            "${StringHelper.getTelroZoUrl(context)}tk/open/index",
            telroZoParam,
            TelroZoCommodityListDataBean::class.java,
        ) {
            // The parsed TelroZoCommodityListDataBean reply is published as is; the holder is
            // typed with a star projection, so observers must cast its data themselves.
            telroZoCommodityListLiveData.postValue(it as TelroZoHttpResult<*>)
        }
    }

    fun requestTelroZoCommodityListResult(): LiveData<TelroZoHttpResult<*>> {
        return telroZoCommodityListLiveData
    }

    /**
     * This sends alias tk_item_fszdz on the shared path and parses the reply as XiaRiFangShaiBean,
     * otherwise matching requestJinRiShouTui.
     */
    fun requestXiaRiFangShai(context: Context?, params: String, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val telroZoParam: MutableMap<String, String> = HashMap()
        telroZoParam["alias"] = "tk_item_fszdz"
        telroZoParam["params[]"] = params
        TelroZoHttpHelper.post(
            context,
            "${StringHelper.getTelroZoUrl(context)}tk/open/index",
            telroZoParam,
            XiaRiFangShaiBean::class.java,
        ) {
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            xiaRiFangShaiLiveData.postValue(result)
        }
    }

    fun requestXiaRiFangShaiResult(): LiveData<TelroZoHttpResult<*>> {
        return xiaRiFangShaiLiveData
    }

    /**
     * Takes no params and posts an empty map to tk/user/receive; no token is added here, unlike
     * the coupon request in FenviRenViewModel.
     */
    fun requestVoucherCollectionRecord(context: Context?, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val telroZoParam: MutableMap<String, String> = HashMap()
        TelroZoHttpHelper.post(
            context,
            "${StringHelper.getTelroZoUrl(context)}tk/user/receive",
            telroZoParam,
            VoucherCollectionRecordDataBean::class.java,
        ) {
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            voucherCollectionRecordLiveData.postValue(result)
        }
    }

    fun requestVoucherCollectionRecordResult(): LiveData<TelroZoHttpResult<*>> {
        return voucherCollectionRecordLiveData
    }

    /**
     * Posts an empty map to tk/index/index and parses the reply as MainConfigBean, which comes
     * from the com.main.bean package rather than com.telrozo.bean.
     */
    fun requestMainConfig(context: Context?, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val telroZoParam: MutableMap<String, String> = HashMap()
        TelroZoHttpHelper.post(
            context,
            "${StringHelper.getTelroZoUrl(context)}tk/index/index",
            telroZoParam,
            MainConfigBean::class.java,
        ) {
            val result = it as TelroZoHttpResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            // As with every request here, this ViewModel keeps no copy of the reply; the holder is
            // its only store, and it keeps the value until the next post.
            mainConfigLiveData.postValue(result)
        }
    }

    /**
     * Read-only view of mainConfigLiveData; observing it before or after requestMainConfig both
     * work, because LiveData replays its latest value to new observers.
     */
    fun requestMainConfigResult(): LiveData<TelroZoHttpResult<*>> {
        return mainConfigLiveData
    }
}

/*
 * Posts a coupon-list request that carries the stored token and hands the reply to observers
 * through a LiveData that only this view model writes.
 */
package com.dorreria

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.base.utils.PreferenceHelper
import com.base.utils.StringHelper
import com.dravera.DraveRaHelper
import com.dravera.DraveRaResult
import com.fenviren.bean.MyCouponBean

import java.util.HashMap

// 联盟商家
class FenviRenViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Has no sources added, so it acts as a plain mutable holder fed only by postValue from the
     * request callback; if two replies are posted before the main thread runs, observers see only
     * the later one.
     */
    private val myCouponLiveData = MediatorLiveData<DraveRaResult<*>>()

    /**
     * 我的优惠券
     *
     * @param type 类型
     * @param maxId 最大值
     * @param pageSize 每页数据
     */
    fun requestMyCoupon(context: Context?, type: String, maxId: String,
                        pageSize: String = "10") {
        val yzParam: MutableMap<String, String> = HashMap()
        yzParam["type"] = type
        yzParam["maxid"] = maxId
        yzParam["pagesize"] = pageSize
        // The token is read from preferences on every call, so a token that changes between calls
        // is used by the next request.
        yzParam["token"] = PreferenceHelper.getInstance(context).token
        DraveRaHelper.post(
            context, "${StringHelper.getNtsUrl(context)}pointshop/sjlm/mycoupon",
            yzParam, MyCouponBean::class.java,
        ) {
            // The response is parsed as a list of MyCouponBean.
            myCouponLiveData.postValue(it as DraveRaResult<*>)
        }
    }

    /**
     * Returns the holder typed as read-only LiveData, so screens can observe replies but cannot
     * post into it.
     */
    fun requestMyCouponResult(): LiveData<DraveRaResult<*>> {
        return myCouponLiveData
    }
}

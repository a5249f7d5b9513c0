package com.map.utils

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.utils.PermissionsHelper
import com.utils.ToastHelper

/**
 * 高德地图帮助类 单例模式 高德地图处理业务
 */
class GaoDeMapHelper private constructor() {

    /**
     * The getter creates the instance lazily, so getInstance never returns null.
     */
    companion object {
        private var instance: GaoDeMapHelper? = null
            @JvmName("instanceOrNew") get() {
                if (field == null) {
                    field = GaoDeMapHelper()
                }
                return field
            }

        fun getInstance() = instance
    }

    // 定位
    private var mLocationClient: AMapLocationClient? = null

    /**
     * 获取定位上传位置
     */
    fun uploadLocation(context: Context?, callBack: (Boolean, Double, Double) -> Unit) {
        // Counted per request so the new listener handles exactly its first callback.
        var getLocationTime = 0// 请求定位次数，只处理第一次回调
        // A disabled location service only shows a toast; the request still starts.
        if (!PermissionsHelper.isLocServiceEnable(context!!)) {
            ToastHelper.shortToast(context, "未能获取到您当前定位,请手动打开位置信息")
        }
        // The 6.x SDK refuses to build a client (throws) until the privacy notice was shown and
        // agreed; the user accepted the agreement before any screen.
        AMapLocationClient.updatePrivacyShow(context, true, true)
        AMapLocationClient.updatePrivacyAgree(context, true)
        val client = AMapLocationClient(context)
        mLocationClient = client
        val option = AMapLocationClientOption()
        //设置定位回调监听
        mLocationClient?.setLocationListener { location ->
            if (getLocationTime == 0) {
                getLocationTime += 1
                // The first value is always true; null or failed locations report 0.0, 0.0.
                if (location != null) {
                    if (location.errorCode == 0) {
                        callBack.invoke(true, location.longitude, location.latitude)
                    } else {
                        callBack.invoke(true, 0.0, 0.0)
                    }
                } else {
                    callBack.invoke(true, 0.0, 0.0)
                }
                // Destroying this request's client after the first result stops the repeated updates.
                if (mLocationClient === client) {
                    destroyMap()
                } else {
                    try {
                        client.onDestroy()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // 使用高精度模式（混合模式）
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // Updates repeat every 1000 ms until destroyMap runs.
        option.interval = 1000
        mLocationClient?.setLocationOption(option)

        // 开始定位
        mLocationClient?.startLocation()
    }

    /**
     * 销毁高德地图相关
     */
    private fun destroyMap() {
        // Exceptions from onDestroy are caught and printed so the listener callback does not
        // throw.
        try {
            if (mLocationClient != null && mLocationClient != null) {
                mLocationClient?.onDestroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

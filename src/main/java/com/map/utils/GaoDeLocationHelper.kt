/*
 * Asks for location permission, fetches one position, and hands coordinates to a map app.
 * `checkLocationPermission` first checks the permission. If it is granted, it asks
 * `GaoDeMapHelper` for a single fix and passes the longitude and latitude to the callback. If it
 * is missing, a stored `remindOpenLocationPermission` flag decides between showing a prompt dialog
 * and failing at once with `0.0, 0.0`. `openNavigation` builds a geo URI and reports through the
 * listener whether any installed app can open it.
 */
package com.map.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.base.utils.PreferenceHelper
import com.jd.jdsdk.R
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import com.utils.CommonMsgPromptDialogHelper
import com.utils.LogHelper
import com.utils.PermissionsHelper
import com.utils.ToastHelper

/**
 * 高德定位权限帮助类
 */
class GaoDeLocationHelper {
    companion object {
        private var instance: GaoDeLocationHelper? = null
        /**
         * Creates the helper on the first call and returns that same object afterwards, so the
         * result is not null despite the nullable type.
         */
        fun getInstance(): GaoDeLocationHelper? {
            if (instance == null) {
                instance = GaoDeLocationHelper()
            }
            return instance
        }
    }

    /**
     * 检测定位权限
     */
    fun checkLocationPermission(activity: FragmentActivity?, callBack: (Boolean, Double, Double) -> Unit) {
        LogHelper.i("data===", "===hasPermissionX===" + PermissionsHelper.hasPermissionX(activity, PermissionsHelper.locationPermission))

        if (PermissionsHelper.hasPermissionX(activity, PermissionsHelper.locationPermission)) {
            // Stores true so the prompt appears again if the permission is later revoked.
            PreferenceHelper.getInstance(activity).put("remindOpenLocationPermission", true)
            // Reports true regardless of the fetch result; a failed fix still arrives as `0.0,
            // 0.0` from `GaoDeMapHelper`.
            GaoDeMapHelper.getInstance()?.uploadLocation(activity)  { boolean, lon, lat ->
                callBack.invoke(true, lon, lat)
            }
        } else {
            LogHelper.i("data===", "===remindOpenLocationPermission===" + PreferenceHelper.getInstance(activity).getBoolean("remindOpenLocationPermission", true))
            // Defaults to true, so the dialog appears when nothing has been stored yet.
            if (PreferenceHelper.getInstance(activity).getBoolean("remindOpenLocationPermission", true)) {
                CommonMsgPromptDialogHelper.commonMsgPromptDialog(
                    activity,
                    "权限申请",
                    "为了准确提供服务，保证您的正常使用，请您允许${activity!!.getString(R.string.app_name)}使用定位权限。",
                    "不再提醒", "同意", false, false, false, false, false
                ) { i, _ ->
                    if (1 == i) {
                        LogHelper.i("data===", "===index===" + i)
                        // Only dialog index 1 starts the system permission request; every other
                        // index takes the decline branch.
                        PermissionX.init(activity)
                            .permissions(PermissionsHelper.locationPermission)
                            .onExplainRequestReason { scope: ExplainScope, deniedList: List<String> ->
                                scope.showRequestReasonDialog(
                                    deniedList,
                                    "${activity.getString(R.string.app_name)}需要您同意以下权限才能正常使用", "确定", "取消"
                                )
                            }
                            .request { allGranted, grantedList, deniedList ->
                                LogHelper.i("data===", "===allGranted===" + allGranted)
                                // Resets the flag to true even when permissions are denied, so the
                                // dialog can appear again on the next call.
                                PreferenceHelper.getInstance(activity).put("remindOpenLocationPermission", true)
                                // Fetches a location even when not all permissions were granted;
                                // `allGranted` becomes the callback's success flag.
                                GaoDeMapHelper.getInstance()?.uploadLocation(activity)  { boolean, lon, lat ->
                                    callBack.invoke(allGranted, lon, lat)
                                }
                            }
                    } else {
                        // Storing false makes later calls without permission skip the dialog and
                        // report false with `0.0, 0.0`.
                        PreferenceHelper.getInstance(activity).put("remindOpenLocationPermission", false)
                        ToastHelper.shortToast(activity, "若需准确提供服务，请手动打开定位权限")
                        callBack.invoke(false, 0.0, 0.0)
                    }
                }
            } else {
                callBack.invoke(false, 0.0, 0.0)
            }
        }
    }

    /**
     * 导航到目的地: 交给能打开 geo 地址的地图应用, 没有时回调失败
     */
    fun openNavigation(activity: Activity?, lat: Double, lng: Double, address: String?, listener: OnNavigationResultListener) {
        // Example: lat 39.9, lng 116.4, address "A B" gives `geo:39.9,116.4?q=39.9,116.4(A%20B)`;
        // a null address leaves the parentheses empty.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lng?q=$lat,$lng(" + Uri.encode(address ?: "") + ")"))
        // A null activity yields no resolved app, so the listener receives the failure message.
        val app = activity?.let { intent.resolveActivity(it.packageManager) }
        if (app == null) {
            listener.onNavigationFailed("未找到可用的地图应用")
            return
        }
        // The listener hears which package will handle the intent before that activity starts.
        listener.onNavigationAppAvailable(NavigationApp(app.packageName))
        activity?.startActivity(intent)
    }

    interface OnNavigationResultListener {
        fun onNavigationAppAvailable(navigationApp: NavigationApp?)
        fun onNavigationFailed(message: String)
    }

    class NavigationApp(val packageName: String)
}

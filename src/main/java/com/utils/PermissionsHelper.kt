/*
 * Wraps PermissionX to check and request runtime permissions, and builds the permission lists that
 * callers pass in. requestCameraExternalStoragePermission ties these together. It checks the
 * camera/storage list with hasPermissionX and, if anything is missing, shows a consent prompt
 * first. Only when the user agrees does it run requestPermissionsXWithDialog, and it reports the
 * outcome through a Boolean callback. isLocServiceEnable does not look at permissions; it checks
 * whether a location provider is switched on.
 */
package com.utils

import android.Manifest
import android.content.Context
import android.location.LocationManager
import androidx.fragment.app.FragmentActivity
import com.jd.jdsdk.R
import com.permissionx.guolindev.PermissionX

object PermissionsHelper {
    /**
     * Asks for every permission in the list. When PermissionX reports denied ones that need a
     * reason, it shows a dialog naming them with the app name. The callback gets the all-granted
     * flag, then the granted list, then the denied list. activity must be non-null, or the !!
     * throws.
     */
    fun getPermissionsX(
        activity: FragmentActivity?,
        permissions: List<String>,
        callBack: (isGranted: Boolean, list: List<String>, list1: List<String>) -> Unit
    ) {
        PermissionX.init(activity!!)
            .permissions(permissions)
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList, activity?.getString(R.string.app_name) + "需要您同意以下权限才能正常使用",
                    "确定", "取消"
                )
            }
            .request { allGranted, grantedList, deniedList -> callBack(allGranted, grantedList, deniedList) }
    }


    /**
     * 获取相机 外部存储之类的权限
     */
    fun getCameraExternalStoragePermission(): List<String> {
        // A new list is built on each call, so a caller may change it without affecting later
        // calls.
        val list = arrayListOf<String>()
        list.add(Manifest.permission.CAMERA)
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return list
    }

    /**
     * 是否有外部存储权限
     */
    fun isHasExternalStoragePermissionX(context: Context?): Boolean {
        // True only when both read and write storage are granted; context must be non-null.
        return PermissionX.isGranted(context!!, Manifest.permission.READ_EXTERNAL_STORAGE)
                && PermissionX.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * 获取外部存储的权限
     */
    fun getExternalStoragePermissionX(): List<String> {
        val list = arrayListOf<String>()
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return list
    }

    /**
     * 获取GPS定位权限
     */
    val locationPermission: List<String> get() {
        // This is a getter, so every access builds a fresh two-item list.
        val list = arrayListOf<String>()
        list.add(Manifest.permission.ACCESS_FINE_LOCATION)
        list.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        return list
    }

    /**
     * 判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的
     * @param context 上下文
     * @return true 表示开启
     */
    fun isLocServiceEnable(context: Context): Boolean {
        val locationManager: LocationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // 通过GPS卫星定位
        val gps: Boolean =
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // 通过WLAN或移动网络确定的位置（也称作AGPS，辅助GPS定位）
        val network: Boolean =
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Either provider is enough, e.g. GPS off but network on gives true.
        return gps || network
    }

    /**
     * True only if every listed permission is granted. An empty list gives true because flag
     * starts true.
     */
    fun hasPermissionX(context: Context?, list: List<String>): Boolean {
        var flag = true
        for (index in 0 until list.size) {
            flag = PermissionX.isGranted(context!!, list[index])
            // E.g. for [CAMERA granted, READ denied, WRITE], the loop stops at index 1 and returns
            // false without checking WRITE.
            if (!flag) {//没有权限时，无需继续进行判断
                break
            }
        }
        return flag
    }

    /**
     * 申请相机、外部存储的权限
     */
    fun requestCameraExternalStoragePermission(
        activity: FragmentActivity?,
        callBack: (has: Boolean) -> Unit
    ) {
        val hasPermissionX = hasPermissionX(activity!!, getCameraExternalStoragePermission())
        LogHelper.i("data===", "===是否有权限===" + hasPermissionX)
        // When everything is already granted, the callback fires with true at once and no dialog
        // is shown.
        if (hasPermissionX) {
            LogHelper.i("data===", "===有权限===")
            callBack(true)
        } else {
            LogHelper.i("data===", "===没权限===")
            CommonMsgPromptDialogHelper.commonMsgPromptDialog(
                activity,
                "权限申请",
                "该功能需要使用到相机、存储权限，为保证您正常使用，请您允许" + activity.getString(R.string.app_name) + "申请使用相机、存储权限。",
                "不同意",
                "同意",
                false
            ) { which, _ ->
                if (1 == which) {
                    requestPermissionsXWithDialog(activity, getCameraExternalStoragePermission()) { allGranted, _, _ ->
                        if (allGranted) {
                            callBack(true)
                        } else {
                            // The user agreed in the prompt but still denied at least one
                            // permission in the system request.
                            callBack(false)
                            ToastHelper.shortToast(activity, "请手动打开相机、存储权限后再使用")
                        }
                    }
                } else {
                    // The prompt was declined, so no system request is made.
                    callBack(false)
                    ToastHelper.shortToast(activity, "请打开相机、存储权限后再使用")
                }
            }
        }
    }

    /**
     * 申请权限，并弹窗说明申请原因
     */
    fun requestPermissionsXWithDialog(
        activity: FragmentActivity?,
        permissions: List<String>,
        callBack: (isGranted: Boolean, list: List<String>, list1: List<String>) -> Unit
    ) {
        // Same flow as getPermissionsX: it explains denied permissions, then forwards the
        // PermissionX result unchanged.
        PermissionX.init(activity!!)
            .permissions(permissions)
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList, activity?.getString(R.string.app_name) + "需要您同意以下权限才能正常使用",
                    "确定", "取消"
                )
            }
            .request { allGranted, grantedList, deniedList ->
                callBack(
                    allGranted,
                    grantedList,
                    deniedList
                )
            }
    }
}

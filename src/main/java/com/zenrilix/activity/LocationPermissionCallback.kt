/*
 * This class is a function object that a location-permission check calls with the user's position.
 * It forwards the fragment activity, that position and the coordinates from the bean's mzacct.ext
 * to OpenMapPromptDialogHelper.openMapPromptDialog.
 */
package com.zenrilix.activity

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.utils.OpenMapPromptDialogHelper
import com.zenrilix.bean.ZenriLixCommodityDetailsBean

/**
 * 定位权限检查后的回调：(是否成功, 经度, 纬度)，提示用地图导航到商家地址
 */
class LocationPermissionCallback(
    private val activity: Activity?,
    private val fragmentActivity: FragmentActivity?,
    private val bean: ZenriLixCommodityDetailsBean
) : (Boolean, Double, Double) -> Unit {

    override fun invoke(isSuccess: Boolean, longitude: Double, latitude: Double) {
        // The position is passed latitude first. For example, latitude 31.2 and longitude 121.5
        // become "31.2,121.5", while the bean's own coordinates go in lng, lat order.
        OpenMapPromptDialogHelper.openMapPromptDialog(
            fragmentActivity,
            "$latitude,$longitude",
            bean.mzacct.ext.lng,
            bean.mzacct.ext.lat
        )
    }
}

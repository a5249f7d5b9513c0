/*
 * Reads four configuration strings from app resources, returning null when no context is given.
 */
package com.utils

import android.content.Context

import com.belsaren.cn.R

object ConfigureHelper {
    fun getNtsAppId(context: Context?): String? {
        return context?.getString(R.string.ntsAppId)
    }

    fun getNtsAppKey(context: Context?): String? {
        return context?.getString(R.string.ntsAppKey)
    }

    fun getTelroZoUrl(context: Context?): String? {
        return context?.getString(R.string.telroZoUrl)
    }

    fun getTelroZoAppId(context: Context?): String? {
        return context?.getString(R.string.telroZoAppId)
    }
}

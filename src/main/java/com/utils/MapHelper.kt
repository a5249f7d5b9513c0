package com.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object MapHelper {

    /**
     * Opens the map's route from the user's position [location] ("lat,lng") to the place at lng, lat.
     */
    fun openBrowserMap(context: Context, location: String, lng: String, lat: String) {
        val from = location.split(",").reversed().joinToString(",")
        val url = "https://uri.amap.com/navigation?from=$from&to=$lng,$lat&mode=car&coordinate=gaode&callnative=1"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

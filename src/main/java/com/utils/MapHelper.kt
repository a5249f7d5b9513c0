package com.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object MapHelper {

    /**
     * Opens the place on the web map in the browser.
     */
    fun openBrowserMap(context: Context, location: String, lng: String, lat: String) {
        val url = "https://uri.amap.com/marker?position=$lng,$lat&name=" + Uri.encode(location) + "&coordinate=gaode&callnative=1"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

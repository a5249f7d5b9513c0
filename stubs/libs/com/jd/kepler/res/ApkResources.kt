// Plain stand-in for the JD Kepler vendor SDK's resource lookup (vendor AAR, not served): reads an app string by name
// through the Application given to KeplerApiManager.asyncInitSdk; before that it returns the name itself.
package com.jd.kepler.res

import com.kepler.jd.login.KeplerApiManager

class ApkResources private constructor() {

    fun getString(name: String): String {
        val app = KeplerApiManager.application ?: return name
        val id = app.resources.getIdentifier(name, "string", app.packageName)
        return if (id != 0) app.getString(id) else name
    }

    companion object {
        private val singleton = ApkResources()

        @JvmStatic
        fun getSingleton(): ApkResources = singleton
    }
}

package com.base

import android.app.Application
import com.http.XUtilsHelper
import com.utils.ScreenUtility

/**
 * What the code leaves to start-up, done once before any screen: xUtils carries every request,
 * and GlobalData reads the screen size through ScreenUtility.
 */
class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        XUtilsHelper.init(this)
        ScreenUtility.init(this)
    }
}

/*
 * Starts xUtils with the application and disables its debug output.
 */
package com.http

import android.app.Application
import org.xutils.x

object XUtilsHelper {

    fun init(application: Application) {
        x.Ext.init(application)
        x.Ext.setDebug(false) //不输出debug日志
    }

}

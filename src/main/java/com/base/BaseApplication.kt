package com.base

import android.app.Application
import android.view.View
import com.http.XUtilsHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper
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
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> RefreshHeaderWrapper(View(context)) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> RefreshFooterWrapper(View(context)) }
    }
}

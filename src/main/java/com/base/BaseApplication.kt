package com.base

import android.app.Application
import android.view.View
import com.http.XUtilsHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper
import com.telrozo.utils.JDHelper
import com.utils.ScreenUtility

/**
 * What the code leaves to start-up, done once before any screen: xUtils carries every request,
 * GlobalData reads the screen size through ScreenUtility, and JDHelper opens pages through the Kepler SDK it starts.
 */
class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        XUtilsHelper.init(this)
        ScreenUtility.init(this)
        JDHelper.getInstance().initJDSdk(this)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> RefreshHeaderWrapper(View(context)) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> RefreshFooterWrapper(View(context)) }
    }
}

/*
 * Holds the activity, auth helper and style index for an authorization page. Both hooks have empty
 * bodies, so mUIType changes nothing and calling them leaves the page as the SDK draws it.
 */
package com.syrelia.mytel.config;

import android.app.Activity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * 授权页样式配置。uiType 为 Constant.TYPES 的下标；授权页按 SDK 默认样式显示。
 */
public class BaseUIConfig {
    public Activity mActivity;
    public PhoneNumberAuthHelper mAuthHelper;
    public int mUIType;

    public BaseUIConfig(int uiType, Activity activity, PhoneNumberAuthHelper authHelper) {
        mUIType = uiType;
        mActivity = activity;
        mAuthHelper = authHelper;
    }

    /**
     * Same result as calling the constructor.
     */
    public static BaseUIConfig init(int uiType, Activity activity, PhoneNumberAuthHelper authHelper) {
        return new BaseUIConfig(uiType, activity, authHelper);
    }

    /**
     * 配置授权页，在 getLoginToken 之前调用
     */
    public void configAuthPage() {
    }

    public void onResume() {
    }
}

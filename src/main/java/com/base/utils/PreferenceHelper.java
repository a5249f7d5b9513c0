/*
 * Wraps one private SharedPreferences file behind a singleton tied to the application context.
 * Plain values go through put, getString and getBoolean, and the token, password and agent fields
 * are fixed keys over them. User info, config and agent login are stored as JSON text and parsed
 * back with Gson, falling back to a new empty bean. Writes use apply, so they reach disk
 * asynchronously, but reads see them at once.
 */
package com.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.beltara.bean.AgentLoginBean;
import com.daldavel.bean.GetConfigBean;
import com.google.gson.Gson;
import com.login.bean.UserInfoBean;

/**
 * The app's SharedPreferences: login state, user, config and plain keyed values.
 */
public class PreferenceHelper {

    private static final String NAME = "preference";

    private static PreferenceHelper instance;

    private final Context context;

    private final SharedPreferences sp;

    private PreferenceHelper(Context context) {
        this.context = context;
        this.sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        if (context != null) {
            // The application context is kept so that the singleton does not hold on to an
            // activity. A context without an application context is used as it is.
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // A different context value rebuilds the instance. With a null argument the last
            // instance is returned, which is null before any call that passes a context.
            if (instance == null || instance.context != app) {
                instance = new PreferenceHelper(app);
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        String value = sp.getString(key, defValue);
        // A stored null or a null default comes back as an empty string, so this never returns
        // null.
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public String getToken() {
        return getString("token", "");
    }

    public void setToken(String token) {
        put("token", token);
    }

    public String getUserPassWord() {
        return getString("userPassWord", "");
    }

    public void setUserPassWord(String passWord) {
        put("userPassWord", passWord);
    }

    public boolean getIsLogin() {
        return getBoolean("isLogin", false);
    }

    public void setIsLogin(boolean isLogin) {
        put("isLogin", isLogin);
    }

    /**
     * @return the stored user, an empty bean when none
     */
    public UserInfoBean getUserInfo() {
        return fromJson(getString("userInfo", ""), UserInfoBean.class, new UserInfoBean());
    }

    /**
     * @param userInfo the data text of user/info
     */
    public void setUserInfo(String userInfo) {
        put("userInfo", userInfo);
    }

    public GetConfigBean getConfig() {
        return fromJson(getString("config", ""), GetConfigBean.class, new GetConfigBean());
    }

    public void setConfig(GetConfigBean config) {
        // Config is serialized here, while setUserInfo and setAgentLogin take text that is already
        // in JSON form.
        put("config", new Gson().toJson(config));
    }

    public String getAgentName() {
        return getString("agentName", "");
    }

    public void setAgentName(String agentName) {
        put("agentName", agentName);
    }

    public String getAgentPwd() {
        return getString("agentPwd", "");
    }

    public void setAgentPwd(String agentPwd) {
        put("agentPwd", agentPwd);
    }

    /**
     * @return the stored agent login, an empty bean when none
     */
    public AgentLoginBean getAgentLogin() {
        return fromJson(getString("agentLogin", ""), AgentLoginBean.class, new AgentLoginBean());
    }

    /**
     * @param agentLogin the data text of the agent login
     */
    public void setAgentLogin(String agentLogin) {
        put("agentLogin", agentLogin);
    }

    private static <T> T fromJson(String json, Class<T> clazz, T empty) {
        // Empty text skips Gson. A null parse result also falls back to the given empty bean,
        // while malformed text still throws from Gson.
        T bean = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, clazz);
        return bean == null ? empty : bean;
    }
}

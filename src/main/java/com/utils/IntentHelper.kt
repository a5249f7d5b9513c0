/*
 * Routes web links either to an installed shopping app or to the in-app WebViewActivity. Each
 * open*App method asks checkPackage about one package. If that package is present, the method
 * rewrites the URL's scheme to the app's own scheme and fires an ACTION_VIEW intent through
 * openSystemWebView. Otherwise it passes the URL to openWebView, which maps the known app schemes
 * back to https before starting WebViewActivity. Empty URLs and phone numbers stop early with a
 * toast, and failures to start an activity are only printed.
 */
package com.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils

import com.braratra.activity.WebViewActivity

object IntentHelper {

    //启动淘宝app
    fun openTaoBaoApp(context: Context?,url: String, title: String =""){
        if (TextUtils.isEmpty(url)) {
            ToastHelper.shortToast(context,"网页地址不能为空1")
            return
        }
        // With the package installed, an https, http or tbopen prefix becomes the app scheme; any
        // other URL is opened as given.
        if(checkPackage(context,"com.taobao.taobao")) {
            var taobaoUrl = url
            if (url.startsWith("https://")) {
                taobaoUrl = "https://".toRegex().replaceFirst(url, "taobao://")
            } else if (url.startsWith("http://")) {
                taobaoUrl = "http://".toRegex().replaceFirst(url, "taobao://")
            } else if (url.startsWith("tbopen://")) {
                taobaoUrl = "tbopen://".toRegex().replaceFirst(url, "taobao://")
            }
            openSystemWebView(context, taobaoUrl)
        }else{
            openWebView(context,url,title)
        }
    }

    //启动天猫app
    fun openTianMaoApp(context: Context,url: String, title: String = "") {
        if (TextUtils.isEmpty(url)) {
            ToastHelper.shortToast(context,"网页地址不能为空")
            return
        }
        if(checkPackage(context,"com.tmall.wireless")){
            // Only an https prefix is rewritten here; http or other URLs reach the intent
            // unchanged.
            val tmallUrl = if (url.startsWith("https://")) {
                "https://".toRegex().replaceFirst(url, "tmall://")
            }else{
                url
            }
            openSystemWebView(context,tmallUrl)
        }else{
            openWebView(context,url,title)
        }
    }

    //启动JD app
    fun openJDApp(context: Context, title: String, url: String) {
        if (TextUtils.isEmpty(url)) {
            ToastHelper.shortToast(context,"网页地址不能为空")
            return
        }
        if(checkPackage(context,"com.jingdong.app.mall")){
            // As above, only https is rewritten; other URLs are passed through as they are.
            val jdUrl = if (url.startsWith("https://")) {
                "https://".toRegex().replaceFirst(url, "jingdong://")
            }else{
                url
            }
            openSystemWebView(context,jdUrl)
        }else{
            openWebView(context,url,title)
        }
    }

    //启动拼多多 app
    fun openPinDuoDuoApp(context: Context?, title: String, url: String) {
        if (TextUtils.isEmpty(url)) {
            ToastHelper.shortToast(context,"网页地址不能为空")
            return
        }
        if(checkPackage(context,"com.xunmeng.pinduoduo")){
            val pddUrl = if (url.startsWith("https://mobile.yangkeduo.com/app.html?launch_url=")) {
                "https://mobile.yangkeduo.com/app.html?launch_url=".toRegex().replaceFirst(url, "pinduoduo://com.xunmeng.pinduoduo/")
            }else{
                url
            }
            // The app prefix is added in front of whatever the branch above produced.
            openSystemWebView(context,"pinduoduo://com.xunmeng.pinduoduo/$pddUrl")
        }else{
            openWebView(context,url,title)
        }
    }

    ///是否以内置Webview建立
    fun openWebView(context: Context?,url: String, title: String = "") {
        if (TextUtils.isEmpty(url)) {
            ToastHelper.shortToast(context,"网页地址不能为空")
            return
        }
        var urls = url
        if (urls.startsWith("taobao://")){
            urls = "taobao://".toRegex().replaceFirst(url, "https://")
        }
        if (urls.startsWith("tbopen://")){
            urls = "tbopen://".toRegex().replaceFirst(url, "https://")
        }
        if (urls.startsWith("tmall://")){
            urls = "tmall://".toRegex().replaceFirst(url, "https://")
        }
        if (urls.startsWith("yangkeduo://")){
            urls = "yangkeduo://".toRegex().replaceFirst(url, "https://")
        }
        if (urls.startsWith("pinduoduo://")){
            urls = "pinduoduo://".toRegex().replaceFirst(url, "https://")
        }
        WebViewActivity.startActivity(context, title = title, url = urls)
    }

    ///是否以内置外置浏览器建立
    fun openSystemWebView(context: Context?, url: String, isNewTask: Boolean = true) {
        if (TextUtils.isEmpty(url)) {
            ToastHelper.shortToast(context,"网页地址不能为空")
            return
        }
        try {
            // ACTION_VIEW with only a data URI lets the system choose whichever installed app
            // handles that scheme.
            Intent().apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(url)
                if (isNewTask){
                    // Assigning flags replaces any existing flags rather than adding to them.
                    // NEW_TASK lets a non-Activity context start the activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context?.startActivity(this)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    //判断手机里是否安装了某个应用
    fun checkPackage(context: Context?, packageName: String?): Boolean {
        // A null or empty name returns false before the context is touched.
        if (packageName == null || "" == packageName)
            return false
        try {
            // A non-null context is required, because only NameNotFoundException is caught. The
            // flag also matches packages that were uninstalled while keeping their data.
            context!!.packageManager
                .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

    }

    //系统拨打电话
    fun systemCall(context: Context?, telNumber: String, promptMsg: String = "号码为空！"){
        if (TextUtils.isEmpty(telNumber)) {
            ToastHelper.shortToast(context,promptMsg)
            return
        }
        try {
            Intent().apply {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                action = Intent.ACTION_DIAL
                data = Uri.parse("tel:$telNumber")
                context?.startActivity(this)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

}

/*
 * Shares images to WeChat and opens WeChat mini programs through the WeChat open SDK. The share
 * path creates and registers an IWXAPI, stores it in the shared mIWXAPI field and checks that the
 * client is installed. It then loads the picture with Glide as a Bitmap and, once the image is
 * ready, sends it as an image message with a thumbnail. Each share call replaces mIWXAPI, so the
 * load callback uses whichever instance the latest call stored. Opening a mini program uses a
 * local API instance and leaves mIWXAPI untouched.
 */
package com.utils

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.belsaren.cn.R

object WeChatHelper {

    /**
     * This field is shared between weChatShareImage and its asynchronous Glide callback, and every
     * share call overwrites it.
     */
    var mIWXAPI: IWXAPI? = null

    fun weChatShareImage(context: Context?, appId: String, isWeChat: Int, imageUrl: String) {
        mIWXAPI = WXAPIFactory.createWXAPI(context, appId, true)
        mIWXAPI?.registerApp(appId)
        val isWxAppInstalled = mIWXAPI?.isWXAppInstalled
        // When WeChat is not installed, no image is loaded and only the toast is shown.
        if (isWxAppInstalled!!) {
            val requestOptions = RequestOptions().dontAnimate()
            Glide.with(context!!)
                    .asBitmap()
                    .load(if (TextUtils.isEmpty(imageUrl)) R.mipmap.app_logo else imageUrl)
                    .apply(requestOptions)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            val wxImageObject = WXImageObject(resource)
                            val wxMediaMessage = WXMediaMessage(wxImageObject)
                            // The full bitmap goes into the image object, while a 150x150 scaled
                            // copy serves as the thumbnail.
                            val thumbBitmap = Bitmap.createScaledBitmap(resource, 150, 150, true)
                            wxMediaMessage.setThumbImage(thumbBitmap)
                            val req = SendMessageToWX.Req()
                            req.transaction = "img"
                            req.message = wxMediaMessage
                            // An isWeChat value of 0 sends the image to a chat session; any other
                            // value, such as 1, posts it to the timeline.
                            req.scene = if (isWeChat == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
                            mIWXAPI?.sendReq(req)
                        }
                    })
        } else {
            ToastHelper.shortToast(context, "未发现微信客户端")
        }
    }

    /**
     * 打开微信小程序.

     * @param weChatAppId 微信AppId.
     * *
     * @param userName    小程序原始id('gh_xxxxxxxxx').
     * *
     * @param path        小程序页面路径( pages/index/index?code=1).
     */
    fun openWeChatApplets(context: Context?, weChatAppId: String?, userName: String?, path: String?) {
        val api = WXAPIFactory.createWXAPI(context, weChatAppId)
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName // 小程序原始id
        req.path = path
        // Always opens the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
        api?.sendReq(req)
    }
}

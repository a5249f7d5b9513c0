/*
 * Sends a form POST through xUtils after adding fixed and signed fields to the caller's body map.
 * appid and token, plus a password when isPassWord is true, are merged in first. Then the time in
 * seconds, "system" and a sign are added, and the sign is computed by MD5Helper.getSign over
 * appid, time and token only. MD5Helper.analyzeData loads the map into RequestParams, and
 * TelroZoHttpCallBack receives the response along with t, success, the context and a text of the
 * url and map.
 */
package com.obralor

import android.content.Context

import com.base.utils.PreferenceHelper
import com.base.utils.StringHelper
import com.http.INetListener
import com.http.MD5Helper
import com.utils.ConfigureHelper

import java.util.HashMap

import org.xutils.http.RequestParams
import org.xutils.x

object TelroZoHttpHelper {

    fun post(mContext: Context?, url: String, bodyMap: MutableMap<String, out Any?>?, t: Class<*>?, isPassWord: Boolean = true, success: INetListener<*>?) {
        val telroZoAppId = ConfigureHelper.getTelroZoAppId(mContext)
        val token = PreferenceHelper.getInstance(mContext).token
        // When bodyMap is non-null, map is the same object, so the puts below change the caller's
        // map.
        @Suppress("UNCHECKED_CAST") var map: MutableMap<String, Any?> ?= bodyMap as MutableMap<String, Any?>?
        if (map == null) {
            map = hashMapOf()
        }
        val params = RequestParams(url)
        // 30 * 1000 = 30000 ms.
        params.connectTimeout = 30 * 1000
        // 放固定的参数
        val stableParam: HashMap<String, Any?> = hashMapOf()
        // appId
        stableParam["appid"] = telroZoAppId
        // token
        stableParam["token"] = token
        if (isPassWord) {
            stableParam["password"] = StringHelper.getPassWord(mContext)
        }
        // Fixed parameters overwrite any caller keys with the same names.
        map.putAll(stableParam)
//=================================================================加入sign验证========================================================================
        // 时间戳
        val timeStamp = (System.currentTimeMillis() / 1000).toString()
        map["appid"] = telroZoAppId
        // Seconds, not milliseconds: 12345678 ms becomes "12345".
        map["time"] = timeStamp
        map["system"] = "android"
        // 参与签名的参数 appid、time、token
        val signMap: MutableMap<String, Any?> = hashMapOf()
        // 添加appid time
        signMap["appid"] = telroZoAppId
        // The same timeStamp goes into the sign and the "time" field, so the two always match.
        signMap["time"] = timeStamp
        // 添加token
        signMap["token"] = token
        // 生成sign
        val signResult = MD5Helper.getSign(signMap)
        // Body fields and password are left out of the sign, so only appid, time and token take
        // part in it.
        map["sign"] = signResult
//=================================================================加入sign验证========================================================================
        MD5Helper.analyzeData(params, map)
        val callBack = TelroZoHttpCallBack(t, success, mContext,
                "请求地址和加密参数和参数===" + url + "/===map===" + map)
        x.http().post(params, callBack)
    }

}

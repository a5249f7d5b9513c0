// Plain stand-in for the phone-number auth vendor SDK (vendor AAR, not served), answering as the SDK does on success,
// on the main looper: checkEnvAvailable -> onTokenSuccess code "600024"; getLoginToken -> onTokenSuccess code "600000"
// with token "LOCAL-<mobile>", the mobile read from SharedPreferences "gatewayauth", key "mobile" (default 13800000000).
// No authorisation page is shown, so quitLoginPage and hideLoginLoading have nothing to do.
package com.mobile.auth.gatewayauth

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class PhoneNumberAuthHelper private constructor(private var context: Context) {
    private var listener: TokenResultListener? = null
    private var authSDKInfo: String? = null
    val reporter = PnsReporter()

    fun setAuthSDKInfo(info: String?) {
        authSDKInfo = info
    }

    fun setAuthListener(listener: TokenResultListener?) {
        this.listener = listener
    }

    fun checkEnvAvailable() {
        deliver(JSONObject().put("code", "600024").put("msg", "终端支持认证"))
    }

    fun getLoginToken(context: Context?, timeout: Int) {
        val mobile = (context ?: this.context).getSharedPreferences("gatewayauth", Context.MODE_PRIVATE)
            .getString("mobile", "13800000000")
        deliver(JSONObject().put("code", "600000").put("msg", "获取token成功").put("token", "LOCAL-$mobile")
            .put("requestId", java.util.UUID.randomUUID().toString()))
    }

    fun quitLoginPage() {
    }

    fun hideLoginLoading() {
    }

    private fun deliver(result: JSONObject) {
        Handler(Looper.getMainLooper()).post { listener?.onTokenSuccess(result.toString()) }
    }

    companion object {
        private var instance: PhoneNumberAuthHelper? = null

        @JvmStatic
        fun getInstance(context: Context?, listener: TokenResultListener?): PhoneNumberAuthHelper {
            val helper = instance ?: PhoneNumberAuthHelper(context!!.applicationContext).also { instance = it }
            if (context != null) helper.context = context.applicationContext
            helper.listener = listener
            return helper
        }
    }
}

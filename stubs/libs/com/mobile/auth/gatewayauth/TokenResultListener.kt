// Plain stand-in for the phone-number auth vendor SDK's result listener (vendor AAR, not served): gets TokenRet JSON.
package com.mobile.auth.gatewayauth

interface TokenResultListener {
    fun onTokenSuccess(s: String)

    fun onTokenFailed(s: String)
}

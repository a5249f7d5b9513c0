// Plain stand-in for the phone-number auth vendor SDK's log switch (vendor AAR, not served).
package com.mobile.auth.gatewayauth

class PnsReporter internal constructor() {
    private var loggerEnable = false

    fun setLoggerEnable(enable: Boolean) {
        loggerEnable = enable
    }
}

// Plain stand-in for the JD Kepler vendor SDK's task handle (vendor AAR, not served).
package com.kepler.jd.sdk.bean

class KelperTask {
    private var cancel = false

    fun setCancel(cancel: Boolean) {
        this.cancel = cancel
    }
}

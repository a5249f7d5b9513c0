// Plain stand-in for the JD Kepler vendor SDK's listeners (vendor AAR, not served).
package com.kepler.jd

interface Listener {

    interface AsyncInitListener {
        fun onSuccess()

        fun onFailure()
    }

    fun interface OpenAppAction {
        fun onStatus(code: Int, url: String)
    }
}

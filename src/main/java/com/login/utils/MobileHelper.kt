package com.login.utils

import com.base.utils.Base64Coder

object MobileHelper {

    // Encodes the number with three nested rounds of Base64
    fun getMobile(mobile: String): String {
        // Reading the number back takes three rounds of decoding.
        return Base64Coder.encodeString(Base64Coder.encodeString(Base64Coder.encodeString(mobile)))
    }

}

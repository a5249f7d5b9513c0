/*
 * Carries a login token as a string, empty when none is given.
 */
package com.login.bean

data class UserLoginBean(
    var token: String = ""
)

/*
 * Pairs a HomeBean with a CenterBean; both are non-null and default to fresh instances.
 */
package com.main.bean

data class ConfigBean(
    var home:HomeBean=HomeBean(),
    var center: CenterBean =CenterBean()

)

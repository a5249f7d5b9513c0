/*
 * Pairs id with img_url, both empty by default; only id can be reassigned.
 */
package com.beltara.bean

data class GetPosterBean(
    var id:String = "",
    val img_url: String = ""
)

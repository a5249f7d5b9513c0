/*
 * Wraps one poster_img string, empty by default; GetSharePosterDataBean nests it as data.
 */
package com.beltara.bean

data class GetSharePosterBean(var poster_img:String = "")

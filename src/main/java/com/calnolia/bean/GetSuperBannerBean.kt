/*
 * Holds a banner list and a led string, both empty by default.
 */
package com.calnolia.bean

data class GetSuperBannerBean(var banner:List<SuperBannerBean> = emptyList(), var led:String = "")

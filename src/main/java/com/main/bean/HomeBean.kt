/*
 * Holds a set of home-screen values as mutable strings in one data class, so equals, hashCode,
 * toString and copy cover all eleven properties.
 */
package com.main.bean

/**
 * Every parameter defaults to "0", so a no-argument call yields an instance whose values are all
 * "0".
 */
data class HomeBean(var top_banner:String = "0",
                    var home_btn_show:String = "0",
                    var top_banner1:String = "0",
                    var top_banner2:String = "0",
                    var xinpinshoutui_is_show:String = "0",
                    var xiarifangshai_is_show:String = "0",
                    var xianshikuaiqiang_is_show:String = "0",
                    var jinrizhidemai_is_show:String = "0",
                    var pinpaitemai_is_show:String = "0",
                    var home_led_show:String = "0",
                    var douquan_is_show:String = "0")

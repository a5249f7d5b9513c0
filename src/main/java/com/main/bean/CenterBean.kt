/*
 * Holds string flags, each defaulting to "0", and is Serializable so it can pass through Java
 * object serialization.
 */
package com.main.bean

import java.io.Serializable

/**
 * Since every parameter has a default, a no-argument constructor also exists.
 */
data class CenterBean(
    var balance_is_show:String="0",
    var center_top_btn:String="0",
    var supershop_order_show:String="0",
    var goldshop_order_show:String="0",

    var myvault_is_show:String="0",
    var myteam_is_show:String="0",
    var mytools_is_show:String="0",

    var center_banner_show:String="0",
    var yourlike_is_show:String="0",
): Serializable

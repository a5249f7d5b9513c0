/*
 * Holds a single id string, shown by MyCouponAdapter as row text.
 */
package com.fenviren.bean

data class MyCouponBean (var id:String="")

/*
 * Holds name, url and action strings, each defaulting to empty.
 */
package com.fenviren.bean

data class MerchantCommonBean (var name:String="",var url:String="",var action:String="")

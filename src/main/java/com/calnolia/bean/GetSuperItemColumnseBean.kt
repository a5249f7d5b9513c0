/*
 * Pairs a title with an item wrapper of commodities, defaulting empty.
 */
package com.calnolia.bean

data class GetSuperItemColumnseBean(var title:String = "", var item:GetSuperItemColumnseItemBean = GetSuperItemColumnseItemBean())

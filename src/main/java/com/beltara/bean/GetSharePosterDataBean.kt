/*
 * Wraps a GetSharePosterBean with errcode and errmsg; by default errcode is 0, errmsg is empty and
 * data is an empty bean.
 */
package com.beltara.bean

data class GetSharePosterDataBean(var errcode:Int = 0, var errmsg:String = "", var data:GetSharePosterBean = GetSharePosterBean())

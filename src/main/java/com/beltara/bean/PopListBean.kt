/*
 * Holds six string fields, each empty by default; PopListDataBean collects these in its data list.
 */
package com.beltara.bean

data class PopListBean(var id:String = "", var title:String = "", var img:String = "", var content:String = "", var url_type:String = "", var url:String = "")

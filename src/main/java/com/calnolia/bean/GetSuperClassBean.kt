/*
 * Carries one class entry's ids, name, weight and image, all defaulting empty.
 */
package com.calnolia.bean

data class GetSuperClassBean(var id:String = "", var acct_id:String = "", var mzacct_id:String = "",
                             var name:String = "", var weight:String = "", var img:String = "")

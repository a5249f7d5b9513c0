/*
 * Holds a record of six string fields, each defaulting to empty.
 */
package com.calnolia.bean

data class SuperBannerBean(var id: String = "", var acct_id: String = "", var mzacct_id: String = "", var img: String = "",
                           var url: String = "", var weight: String = "")

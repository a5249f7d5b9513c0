/*
 * Carries one record's title, content, image, link, type and id fields as mutable strings.
 */
package com.main.bean

/**
 * All ten parameters default to empty strings, so a no-argument call is valid.
 */
data class PopBean(var id: String = "",
                   var title: String = "",
                   var content: String = "",
                   var img: String = "",
                   var url: String = "",
                   var url_type: String = "",
                   var type: String = "",
                   var created: String = "",
                   var appid: String = "",
                   var agent_id: String = "")

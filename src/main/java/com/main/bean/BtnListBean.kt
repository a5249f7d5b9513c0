/*
 * One button entry: titile text, image, and a click event with its parameters.
 */
package com.main.bean

import java.io.Serializable

data class BtnListBean(
    var titile: String = "",
    var image: String = "",
    var click_event: String = "",
    var event_params:EventParamsBean = EventParamsBean()
) : Serializable

package com.base.bean

import com.main.bean.EventParamsBean
import java.io.Serializable

/**
 * A click to dispatch: its title, the click_event name and its parameters.
 */
data class CommonClickBean(
    var clickTitle: String,
    var clickEvent: String,
    var eventParams: EventParamsBean
) : Serializable

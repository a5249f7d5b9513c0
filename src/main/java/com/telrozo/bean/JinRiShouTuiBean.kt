/*
 * Wraps a list of JinRiShouTuiBlockBean blocks, which is empty by default.
 */
package com.telrozo.bean

data class JinRiShouTuiBean(
        var block: List<JinRiShouTuiBlockBean> = emptyList()
)

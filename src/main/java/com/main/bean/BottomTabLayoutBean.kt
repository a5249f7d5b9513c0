/*
 * A bottom tab's two image resource ids, title and checked flag.
 */
package com.main.bean

data class BottomTabLayoutBean(
        var choiceImage: Int = 0,
        var normalImage: Int = 0,
        var title: String = "",
        var isChecked: Boolean = false
)

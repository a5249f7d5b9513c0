/*
 * Holds one category record, with every field a string that defaults to empty.
 */
package com.zenrilix.bean

data class ZenriLixCategoryBean(
    var id: String = "",
    var acct_id: String = "",
    var name: String = "", //分类名称
    var weight: String = "", //顺序
    var img: String = "" //热门图片
)

/*
 * Wraps a list of feedback entries that defaults to empty.
 */
package com.beltara.bean

data class FeedBackListDataBean(
        var data: List<FeedBackListBean> = listOf()
)

/*
 * Wraps the list of feedback replies, defaulting to an empty list.
 */
package com.beltara.bean

data class FeedBackAnswerBean(var data: List<FeedBackAnswerListBean> = listOf())

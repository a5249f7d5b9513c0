/*
 * Pairs a feedback question with an answer, each defaulting to a new instance.
 */
package com.beltara.bean

data class FeedBackMsgBean(
        var question: FeedBackQuestionBean = FeedBackQuestionBean(),
        var answer: FeedBackAnswerBean = FeedBackAnswerBean()
)

/*
 * Pairs one ranking item bean with a list of ranking title beans, both defaulted.
 */
package com.telrozo.bean

data class JDRankingBean(
    var list_item: TaoBaoRankingItemBean =TaoBaoRankingItemBean(),
    var cat: List< TaoBaoRankingTitleBean> =emptyList(),
)

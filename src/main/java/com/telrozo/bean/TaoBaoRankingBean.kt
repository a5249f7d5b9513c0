/*
 * Holds one TaoBaoRankingItemBean, never null by default, plus a category list.
 */
package com.telrozo.bean

data class TaoBaoRankingBean(
        var list_item: TaoBaoRankingItemBean = TaoBaoRankingItemBean(),
        var list_cate: List<TaoBaoRankingTitleBean> = emptyList()
)

package com.telrozo.bean

/**
 *@describe：搜索数据
 */
data class TaoBaoSearchDataBean(
    var item_info: List<TelroZoCommodityListBean> = emptyList()
)

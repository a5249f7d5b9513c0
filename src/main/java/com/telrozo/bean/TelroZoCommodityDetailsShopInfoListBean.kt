package com.telrozo.bean

/**
 * 详情-店铺信息-商品列表
 */
data class TelroZoCommodityDetailsShopInfoListBean(
    var list:List<TelroZoCommodityListBean> =emptyList(),
)

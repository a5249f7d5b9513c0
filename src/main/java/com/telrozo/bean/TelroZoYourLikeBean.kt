package com.telrozo.bean

/**
 * desc   : 猜你喜欢
 */
data class TelroZoYourLikeBean(
    var recommends: List<TelroZoCommodityListBean> = emptyList()
)

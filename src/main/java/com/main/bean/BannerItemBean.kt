/*
 * Wraps one placement's banner list, empty by default.
 */
package com.main.bean

data class BannerItemBean(
        var banner: List<BannerListBean> = emptyList()
)

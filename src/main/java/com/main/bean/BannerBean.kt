/*
 * Holds one banner group per screen placement; each defaults to an empty BannerItemBean, so an
 * absent placement yields an empty list.
 */
package com.main.bean

data class BannerBean(
        var top_banner: BannerItemBean = BannerItemBean(),
        var top_banner1: BannerItemBean = BannerItemBean(),
        var top_banner2: BannerItemBean = BannerItemBean(),
        var pdd_banner: BannerItemBean = BannerItemBean(),
        var center_banner: BannerItemBean = BannerItemBean(),
        var jd_banner: BannerItemBean = BannerItemBean(),
        var dd_banner: BannerItemBean = BannerItemBean()
)

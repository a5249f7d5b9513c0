/*
 * One banner entry; its string fields default to empty, not null.
 */
package com.main.bean

data class BannerListBean(
        var image: String = "", //图片地址
        var click_event: String = "", //点击事件
        var rgb: String = "", //颜色
        var event_params: EventParamsBean = EventParamsBean()
)

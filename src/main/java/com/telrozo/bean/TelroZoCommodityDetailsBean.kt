package com.telrozo.bean

/**
 * 商品详情响应内容
 */
data class TelroZoCommodityDetailsBean(
    /**
     * 原价（或折扣价）
     */
    var itemendprice: String = "",
    /**
     * 价格（或现价）
     */
    var itemprice: String = "",
    /**
     * 商品名称（商品标题）
     */
    var itemtitle: String = "",
    /**
     * 销量
     */
    var itemsale: String = "",
    /**
     * 视频url
     */
    var video_url: String = "",
    /**
     * 商品自定义标签
     */
    var label: List<String> = listOf(),
    /**
     * 商品主图
     */
    var taobao_image_qiniu: List<String> = listOf(),
    /**
     * 店铺描述分
     */
    var shop_score: ShopScoreBean = ShopScoreBean(),
    /**
     * B商家（B商家显示：天猫，C商家显示：淘宝)
     */
    var shoptype: String = "",
    /**
     * 优惠券面额（金额）
     */
    var couponmoney: String = "",
    /**
     * 店铺id
     */
    var shopid: String = "",
    /**
     * 店铺名称
     */
    var shopname: String = "",
    /**
     * 店铺图标
     */
    var shopicon: String = "",
    var brand_info: BrandInfoBean = BrandInfoBean(),
    /**
     * 二级分类
     */
    var son_category: String = "",
    var fqcat: String = "",
    var is_brand: String = "",
    /**
     * 商品ID
     */
    var itemid: String = "",
    /**
     * 今日销量
     */
    var todaysale: String = "",
    /**
     * 商品简介
     */
    var itemdesc: String = "",
    var voideoid: String = "",
    /**
     * 优惠券开始时间
     */
    var couponstarttime: String = "",
    /**
     * 优惠券结束时间
     */
    var couponendtime: String = ""
)

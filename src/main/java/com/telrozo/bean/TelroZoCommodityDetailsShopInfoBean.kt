package com.telrozo.bean

/**
 * 详情-店铺信息
 */
data class TelroZoCommodityDetailsShopInfoBean(
    var shop_icon:String ="", //店铺logo
    var shopname:String ="", //店铺名
    var shop_score:ShopScoreBean =ShopScoreBean(),/* 店铺评分 */
    var list_item:TelroZoCommodityDetailsShopInfoListBean =TelroZoCommodityDetailsShopInfoListBean()/* 商品列表 */
)

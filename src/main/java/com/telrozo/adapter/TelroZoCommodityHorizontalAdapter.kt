package com.telrozo.adapter

/**
 * 淘宝商品列表(店铺、分类、搜索)：同 TelroZoCommodityHorizontalTwoAdapter，标题前的图标按 item.shoptype 选取
 */
typealias TelroZoCommodityHorizontalAdapter = TelroZoCommodityHorizontalTwoAdapter

package com.zenrilix.bean

/**
 * Numeric values such as gold, balance and money are strings; parse them before any arithmetic.
 */
data class ExchangeListBean(
    var id: String = "",
	var mz_log: String = "", //描述
	var mz_title: String = "", //标题
	var status: String = "", //状态
	var img: String = "", //封面图片
	var p_name: String = "", //产品名称
	var title1: String = "",//标题
	var title2: String = "", //标题
	var num: String = "", //数量
	var pay_staus: String = "", //付款状态
	var gold: String = "", //兑换所需金币
	var balance: String = "", //用户当前余额
	var money: String = "", //付款所需金额
	var order_id: String = "" //订单号
)

package com.beltara.bean;

/**
 * All values are raw strings, including amounts and times such as balance and close_moneytime.
 */
public class AgentLoginBean {
	public String id;
	public String desc;
	public String brand_ico;//  Logo图片
	public String wap_ico;//  Logo图片
	public String header_ico;//  我的页面顶部Logo
	public String appname; // 应用名称
	public String shop_url; // 会员页面底部问一问链接
	public String dial_ico; // 悬浮拨号图标
	public String bulletin; // 滚动公告
	public String gold; // 云币图标
	public String mzagent_banner; // 代理商中心背景图
	public String callimg; // 申请信息提交成功图片
	public String close_moneytime; // 金额关闭截止时间（代理商中心）
	public String balance; // 成长基金（代理商中心）
	public String dial_banner; // 拨号页背景图
}

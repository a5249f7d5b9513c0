/*
 * Serializable product entry with shop, title, picture, price, coupon, sales and video fields,
 * each stored as a string, so numeric values must be parsed before use.
 */
package com.garmerix.bean;

import java.io.Serializable;

public class GarmeRixCommodityListBean implements Serializable {

	public String product_id;
	public String shopname;
	public String itemtitle;
	public String itempic;
	public String itemprice;
	public String itemendprice;
	public String couponmoney;
	
	public String itemdesc;
	public String itemsale;
	public String discount;
	
	public String shoptype;// 1.天猫 2：淘宝
	
	public String dynamic_image;
	public String first_frame;
	public String dy_video_url;
	public String dy_video_title;
}

/*
 * Holds one commodity row for a list, with sku id, name, shop, images, prices, coupon window and
 * sales, all as strings.
 */
package com.telrozo.bean;

import java.io.Serializable;

public class JinDongCommodityListBean implements Serializable {

    public String skuid;
    public String goodsname;
    public String shopname;
    public String jd_image;
    public String itempic;
    public String itemendprice;
    public String couponmoney;
    public String couponstarttime;
    public String couponendtime;
    public String itemsale;
    public String itemprice;
    /**
     * Defaults to "0", so rows whose shop type is never set count as the first shop type in the
     * trailing comment.
     */
    public String shoptype = "0";//0是京东 1 是拼多多 2淘宝
}

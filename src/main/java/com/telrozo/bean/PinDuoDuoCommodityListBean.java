/*
 * Holds one commodity row with goods sign and id, shop, prices, coupon amount and sales. Its
 * `shoptype` starts as "1".
 */
package com.telrozo.bean;

import java.io.Serializable;

public class PinDuoDuoCommodityListBean implements Serializable {

    public String itempic;
    public String goodsname;
    public String shoptype = "1";
    public String goods_sign;
    public String shopname;
    public String itemprice;//券后价
    public String itemendprice;//原价
    public String couponmoney;//券价
    public String itemsale;
    public String goods_id;
}

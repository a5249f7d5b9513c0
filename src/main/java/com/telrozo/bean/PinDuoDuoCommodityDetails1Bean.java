/*
 * Holds commodity detail fields, including the goods sign, shop name and logo, prices, coupon
 * amount, sales, coupon time window and an image.
 */
package com.telrozo.bean;

import java.io.Serializable;

public class PinDuoDuoCommodityDetails1Bean implements Serializable {

    public String itempic;
    public String goodsname;
    /**
     * Starts as "1", so an instance keeps that shop type unless the field is assigned.
     */
    public String shoptype = "1";
    public String goods_sign;
    public String shopname;
    public String shop_logo;
    public String itemprice;//券后价
    public String itemendprice;//原价
    public String couponmoney;//券价
    public String itemsale;
    public String couponstarttime;
    public String couponendtime;
    public String pdd_image;
}

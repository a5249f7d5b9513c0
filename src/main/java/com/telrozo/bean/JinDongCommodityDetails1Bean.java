/*
 * Holds commodity detail fields, including prices, coupon amount, coupon time window, shop name
 * and detail image list.
 */
package com.telrozo.bean;

import java.io.Serializable;
import java.util.List;

public class JinDongCommodityDetails1Bean implements Serializable {

    public String skuName;
    public String inOrderCount30Days;
    /**
     * Starts as "0", so an instance keeps that shop type unless the field is assigned.
     */
    public String shoptype = "0";
    public String originPrice;
    public String couponAmount;
    public String couponUseStartTime;
    public String couponUserEndTime;
    public String shopName;
    public String actualPrice;
    public List<String> detailImages;
}

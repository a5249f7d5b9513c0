/*
 * Plain holder for one banner entry; all fields are strings.
 */
package com.fenviren.bean;

public class MzBannerBean {


    /**
     * 图标
     */
    public String ico ;
    public String url;
    public String type ;
    /**
     * 优惠券key
     */
    public String coupon_key;
}

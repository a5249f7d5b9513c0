/*
 * Aggregate holder for one account's detail. It keeps scalar profile fields as strings, one nested
 * LocationBean, and lists of personal entries, two coupon lists of the same MerchantCouponBean
 * type, and banner entries. If a Gson-style deserializer fills it, each field name must match its
 * response key exactly, so renaming a field changes what it reads.
 */
package com.fenviren.bean;

import java.util.List;

public class NewMzAcctBean {

    /**
     * 盟主id
     */
    public String id;
    /**
     * 盟主名字
     */
    public String appname;
    /**
     * 地址
     */
    public String address;
    public String license;
    /**
     * 简介
     */
    public String synopsis;
    /**
     * 人气
     */
    public String popularity;
    /**
     * 电话
     */
    public String hotcall;
    /**
     * 开始时间
     */
    public String start_time;
    /**
     * 结束时间
     */
    public String end_time;
    /**
     * 公告
     */
    public String bulletin;
    /**
     * 内容
     */
    public String content;
    /**
     * 标志
     */
    public String brand_ico;
    public String brand_tip;
    /**
     * 商家坐标
     */
    public LocationBean location;
    /**
     * 个人
     */
    public List<NewMzacctPersonalBean> personal;
    /**
     * 商家优惠券
     */
    public List<MerchantCouponBean> rec;
    /**
     * 商家优惠券
     */
    public List<MerchantCouponBean> counpon;
    /**
     * 商家Banner
     */
    public List<MzBannerBean> mzbanner;

}

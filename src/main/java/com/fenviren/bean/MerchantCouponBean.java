/*
 * Plain holder for one coupon entry. Every field is a public String, so counts, amounts, times and
 * coordinates arrive as text and must be converted by whoever uses them.
 */
package com.fenviren.bean;

public class MerchantCouponBean {

    public String appname;
    public String is_rec;
    public String title;
    public String allow_num;
    public String receive_type;
    public String par_gold_vip;
    public String lat;
    public String end_receive;
    public String par_money_vip;
    public String id;
    public String img_url1;
    public String dec;
    public String denomination;
    /**
     * Shares its name with the coupon_key field of MzBannerBean.
     */
    public String coupon_key;
    public String lng;
    public String popularity;
    public String img_url;
    public String brand_ico;
    public String begin_time;
    public String par_value_vip;
    public String receive_num;
    public String img_url4;
    public String content;
    public String img_url2;
    public String end_time;
    public String img_url3;
    public String is_vip;
}

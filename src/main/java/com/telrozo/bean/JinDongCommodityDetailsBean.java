/*
 * Holds commodity detail fields: item and shop ids, titles, sales, images, shop icon and score,
 * prices, coupon amount and coupon time window. All values are kept as strings, so any numeric use
 * needs parsing elsewhere.
 */
package com.telrozo.bean;

import java.io.Serializable;

public class JinDongCommodityDetailsBean implements Serializable {

    public String itemid;
    public String shopid;
    public String shopname;
    public String itemtitle;
    public String itemshorttitle;
    public String itemsale;
    public String itempic;
    public String shop_icon;
    public String shop_score;
    public String itemendprice;
    public String couponmoney; //券额（优惠金额）
    public String itemprice;
    public String couponstarttime;
    public String couponendtime;
    public String shoptype;//0 京东 1 拼多多 2 淘宝
    public String taobao_image;
    public String guide_article;
}

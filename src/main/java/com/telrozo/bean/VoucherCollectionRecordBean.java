package com.telrozo.bean;

import java.io.Serializable;

public class VoucherCollectionRecordBean implements Serializable {

    public String id;
    public String itemid;
    public String good_id;//商品的id
    public String goods_sign;//拼多多商品id
    public String skuid;//京东商品id
    public String item_title;//商品描述
    public String item_pic;//商品封面图
    public String item_price; //原价
    public String coupon_price;//券多少
    public String de_price;//券后价
    public String createtime;//领取时间
    public String type;//type 0是淘宝 1是京东 2是拼多多

    /**
     * ext_params is a String, so parse it before reading skuid or goods_sign, which also exist as
     * top-level fields.
     */
    public String ext_params;// 额外参数，可解析成 VoucherCollectionRecordExtParamsBean
}

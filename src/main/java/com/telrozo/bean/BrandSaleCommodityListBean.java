/*
 * Holds one sale commodity, with prices, coupon amount and sales as strings. It nests its brand's
 * info in `brand_info`, and `shoptype` is a string code.
 */
package com.telrozo.bean;

import java.io.Serializable;
import java.util.List;

public class BrandSaleCommodityListBean implements Serializable {

    public String id;
    public String itemid;
    public String itempic;
    public String itemtitle;
    public String itemprice; //券后价
    public String itemendprice; //原价
    public BrandInfoBean brand_info;
    public String couponmoney; //券
    public String itemsale;
    public String shoptype;
    public List<String> label;
}

/*
 * Holds one commodity row in brand details, with prices, sales, shop and coupon fields kept as
 * strings, and labels kept as a list.
 */
package com.telrozo.bean;

import java.io.Serializable;
import java.util.List;

public class BrandDetailsItemListBean implements Serializable {

    public String id;
    public String itemid;
    public String itemtitle;
    public String itemprice;
    public String itemendprice;
    public String itemsale;
    public String shopname;
    public String itempic;
    public List<String> label;
    public String couponmoney;
    public String shoptype;
}

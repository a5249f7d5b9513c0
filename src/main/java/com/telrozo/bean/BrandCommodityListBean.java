/*
 * Holds one commodity inside a brand group, with prices, coupon amount, sales and shop name, all
 * as strings. `label` carries a list of tag strings, and every value is stored as text with no
 * parsing here.
 */
package com.telrozo.bean;

import java.io.Serializable;
import java.util.List;

public class BrandCommodityListBean implements Serializable {

    public String id;
    public String itemid;
    public String itemtitle;
    public String itempic;
    public String itemprice;
    public String itemendprice;
    public String couponmoney;
    public String itemshorttitle;
    public List<String> label;
    public String itemsale;
    public String todaysale;
    public String shopname;
}

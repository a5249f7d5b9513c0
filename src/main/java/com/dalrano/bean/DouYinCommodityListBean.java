/*
 * A serializable summary of one listed product, in which every field, price and sales included, is
 * a String.
 */
package com.dalrano.bean;

import java.io.Serializable;

public class DouYinCommodityListBean implements Serializable {

    public String price;
    public String cover;
    public String title;
    public String sales;
    public String shop_name;
    public String product_id;


}

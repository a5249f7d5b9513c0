/*
 * Serializable product details, in which every scalar, including price, sales and comment_score,
 * is a String, and imgs holds a list of strings.
 */
package com.dalrano.bean;

import java.io.Serializable;
import java.util.List;

public class DouYinCommodityDetailsBean implements Serializable {

    public String first_cid;
    public String comment_score;
    public String sales;
    public String logistics_info;
    public List<String> imgs;
    public String shop_name;
    public String price;
    public String title;

}

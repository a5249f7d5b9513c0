/*
 * Holds one brand with its logo, names, fan and brand counts as strings, and its sale commodities
 * nested in `items`.
 */
package com.telrozo.bean;

import java.io.Serializable;
import java.util.List;

public class BrandOtherListBean implements Serializable {

    public String id;
    public String brand_logo;
    public String fq_brand_name;
    public String tb_brand_name;
    public String fans;
    public String brand_sum;
    public String tb_brandid;
    public List<BrandSaleCommodityListBean> items;
}

/*
 * Holds one brand group: its title, background image, brand logo and name, plus the commodities
 * listed under it in `items`.
 */
package com.telrozo.bean;

import java.io.Serializable;
import java.util.List;

public class BrandCommodityListDataBean implements Serializable {

    public String id;
    public String title;
    public String backimage;
    public String brand_id;
    public String brand_logo;
    public String fq_brand_name;
    public List<String> label;
    public List<BrandCommodityListBean> items;
}

package com.telrozo.bean;

import java.io.Serializable;

public class BrandDetailsBean implements Serializable {

    /**
     * `brand_info` describes the brand, and `items` wraps its commodity list.
     */
    public BrandInfoBean brand_info;
    public BrandDetailsItemBean items;
}

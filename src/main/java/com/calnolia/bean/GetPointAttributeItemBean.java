package com.calnolia.bean;

import java.io.Serializable;

/**
 * One item row of attribute data; every value is a string, and gold, balance and price each have a
 * _vip counterpart.
 */
public class GetPointAttributeItemBean implements Serializable {

    public String id;
    public String gid;
    public String title1;
    public String title2;
    public String totle_num;
    public String gold;
    public String balance;
    public String price;
    public String gold_vip;
    public String balance_vip;
    public String price_vip;
    public String num;
}

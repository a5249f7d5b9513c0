package com.calnolia.bean;

import java.io.Serializable;

/**
 * Record of string fields, with is_vip kept as text rather than a boolean, plus a nested
 * MzAcctExtBean.
 */
public class MzAcctBean implements Serializable {
    public String appname;
    public String address;
    public String discount;
    public String brand_ico;
    public String hotcall;
    public String is_vip;
    public MzAcctExtBean ext;
}

/*
 * A serializable commodity list entry in which all scalar fields, including prices, points,
 * balances and their _vip variants, are Strings. mzacct nests an account object, which must also
 * be Serializable when it is non-null and the entry is written out.
 */
package com.zenrilix.bean;

import com.calnolia.bean.MzAcctBean;

import java.io.Serializable;

public class ZenriLixCommodityListBean implements Serializable {

    public String id;
    public String class_id;
    public String img;
    public String name;
    public String balance;
    public String number;
    public String is_vip;
    public String needpoint;
    public String is_jhs;
    public String money;
    public String needpoint_vip;
    public String totle_number;
    public String money_vip;
    public String mode;
    public String tag;
    public String balance_vip;
    public String discount;

    public MzAcctBean mzacct;

}

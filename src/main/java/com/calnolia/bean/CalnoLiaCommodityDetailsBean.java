/*
 * Holds one commodity record as public string fields, plus a nested attribute structure and a
 * nested MzAcctBean. It is Serializable, and both nested types also implement Serializable, which
 * Java serialization of this object needs.
 */
package com.calnolia.bean;

import java.io.Serializable;

public class CalnoLiaCommodityDetailsBean implements Serializable {

    public String id;
    public String acct_id;
    public String class_id;
    public String name;
    public String img;
    public String number;
    public String gold;
    public String money;
    public String balance;
    public String gold_vip;
    public String money_vip;
    public String balance_vip;
    public String mode;
    public String desc;
    public String content;
    public String need_address;
    public String totle_number;
    public String needpoint;
    public String weight;
    public String is_remark;
    /**
     * Nested attribute data: two option lists, one title record and a list of item rows.
     */
    public GetPointAttributeBean pointattribute;
    public MzAcctBean mzacct;
}

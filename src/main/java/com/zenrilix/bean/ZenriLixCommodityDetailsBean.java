/*
 * Commodity details in which every scalar, including money, needpoint, balance and their _vip
 * variants, is a String. pointattribute and mzacct nest objects from com.calnolia.bean, and unlike
 * the list bean this class is not Serializable.
 */
package com.zenrilix.bean;

import com.calnolia.bean.GetPointAttributeBean;
import com.calnolia.bean.MzAcctBean;

public class ZenriLixCommodityDetailsBean {

    public String id;
    public String name;
    public String is_remark;
    public String desc;
    public String mode;
    public String content;
    public String gold;
    public String number;
    public String is_jhs;
    public String money;
    public String img;
    public String need_address;
    public String needpoint;
    public String balance;
    public String totle_number;
    public String money_vip;
    public String needpoint_vip;
    public String balance_vip;
    public GetPointAttributeBean pointattribute;
    public MzAcctBean mzacct;
    public String class_id;
    public String acct_id;
    public String weight;

}

/*
 * One order row in which every scalar value, status codes included, is kept as a string, so any
 * numeric use needs parsing; mzacct nests a MzAcctBean.
 */
package com.calnolia.bean;

public class CalnoLiaOrderListBean {
    public String num;
    public String id;
    public String type;
    public String order_id;
    public String pay_status;
    public String p_gold;
    public String p_balance;
    public String p_money;
    public String attribute;
    public String p_name;
    public String img;
    public String status;
    public MzAcctBean mzacct;
}

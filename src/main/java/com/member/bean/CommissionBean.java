package com.member.bean;

/**
 * One income record: who, when, and the direct, indirect and equal commissions.
 */
public class CommissionBean {
    public String acctname;
    public String created;
    public String direct;
    public String indirect;
    public String equal;
}

package com.member.bean;

/**
 * One withdraw account; bank_openadd "支付宝" marks an Alipay account, anything else WeChat.
 */
public class BankListBean {
    public String id;
    public String bank_account;
    public String bank_card;
    public String bank_openadd;
}

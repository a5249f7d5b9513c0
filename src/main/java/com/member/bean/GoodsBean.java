package com.member.bean;

/**
 * Membership goods: name, price, message and the withdraw fee rate, all raw strings.
 */
public class GoodsBean {
    public String name;
    public String price;
    public String msg;
    public String rate;
}

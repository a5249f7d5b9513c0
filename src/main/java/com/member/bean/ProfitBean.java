package com.member.bean;

/**
 * ktxje: amount that can be withdrawn; ljsr: total income.
 */
public class ProfitBean {
    public String ktxje;
    public String ljsr;
}

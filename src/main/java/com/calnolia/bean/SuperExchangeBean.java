package com.calnolia.bean;

/**
 * Carries a single orderId string and nothing else.
 */
public class SuperExchangeBean {
    public String orderId;
}

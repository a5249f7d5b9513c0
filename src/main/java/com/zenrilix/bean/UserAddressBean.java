package com.zenrilix.bean;

/**
 * The user's saved address; an empty address_id means none.
 */
public class UserAddressBean {
    public String address_id;
}

/*
 * Plain holder for one coordinate pair, stored as strings.
 */
package com.fenviren.bean;

public class LocationBean {

    public String id;
    public String agent_id;
    public String lng;
    public String lat;
}

/*
 * Plain holder for one join record. Apart from the imgs list of strings, every field is a String,
 * including status, coordinates and both time values, so callers parse them themselves.
 */
package com.fenviren.bean;

import java.util.List;

public class MzJoinInfoBean {

    public String id;
    public String time;
    public String user_id;
    public String lang;
    public String mobile;
    public String status;
    public String area_id;
    public String province;
    public String city;
    public String area;
    public String address;
    public String lat;
    public String logo;
    public String title;
    public String summary;
    public String master_image;
    public String service_image;
    public String acct_id;
    public List<String> imgs;
    public String createtime;
}

/*
 * A flash sale item summary whose id, name, image, counts and needed points are all Strings.
 */
package com.zenrilix.bean;

public class ZenriLixFlashSaleListBean {

    public String id;
    public String name;
    public String is_jhs;
    public String img;
    public String number;
    public String totle_number;
    public String needpoint;

}

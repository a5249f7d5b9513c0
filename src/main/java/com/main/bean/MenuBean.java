/*
 * A menu entry with image and select_image strings, rgb, name, titile, weigh, a click_event with
 * its parameters, and a boxed isChecked flag that starts as false.
 */
package com.main.bean;

public class MenuBean {

    public String image;
    public String weigh;
    public String rgb;
    public String name;
    public String select_image;
    public String titile;
    public EventParamsBean event_params;
    public String click_event;

    /**
     * 自定义属性
     */
    public Boolean isChecked = false;

}

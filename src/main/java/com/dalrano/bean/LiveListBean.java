/*
 * A serializable author entry with a live flag, picture, name, openid, fan count as a String, and
 * a list of category strings.
 */
package com.dalrano.bean;

import java.io.Serializable;
import java.util.List;

public class LiveListBean implements Serializable {


    public boolean is_live;
    public String author_pic;
    public String author_name;
    public List<String> product_category;
    public String author_openid;
    public String fans_num;

}

/*
 * A serializable wrapper whose category field holds the list of category entries.
 */
package com.dalrano.bean;

import java.io.Serializable;
import java.util.List;

public class DouYinCategoryDataBean implements Serializable {


    public List<DouYinCategoryBean> category;


}

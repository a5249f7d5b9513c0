/*
 * A serializable category entry with a name and an id.
 */
package com.dalrano.bean;

import java.io.Serializable;

public class DouYinCategoryBean implements Serializable {

    public String name;
    public String id;


}

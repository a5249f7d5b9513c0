/*
 * Holds one brand category as a name and id pair in plain serializable fields.
 */
package com.telrozo.bean;

import java.io.Serializable;

/**
 * 品牌类目
 */
public class BrandCategoryBean implements Serializable {

    public String cat_name;
    public String cat_id;
}

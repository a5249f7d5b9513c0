/*
 * Wraps the list of brand categories in a serializable holder.
 */
package com.telrozo.bean;

import java.io.Serializable;
import java.util.List;

public class BrandCategoryDataBean implements Serializable {

    public List<BrandCategoryBean> category;
}

/*
 * Wraps the list of category entries under `category`.
 */
package com.telrozo.bean;

import java.io.Serializable;
import java.util.List;

public class JinDongCategoryDataBean implements Serializable {

    public List<JinDongCategoryBean> category;
}

/*
 * Forms a category tree in which each node nests child nodes of the same type in `second` and
 * `three`. `isChecked` starts false, and `cat_id` starts empty, not null.
 */
package com.telrozo.bean;

import java.io.Serializable;
import java.util.List;

public class SuperCategoryBean implements Serializable {

    public String cat_id = "";
    public String id;
    public String name;
    public String img_url;
    public String cid;
    public String second_category;
    public String cate_name;
    public List<SuperCategoryBean> second;
    public List<SuperCategoryBean> three;
    public boolean isChecked = false;
}

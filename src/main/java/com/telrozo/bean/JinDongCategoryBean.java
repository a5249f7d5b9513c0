/*
 * Holds one category entry as a display title and a value string.
 */
package com.telrozo.bean;

import java.io.Serializable;

public class JinDongCategoryBean implements Serializable {

    public String title;
    public String value;
}

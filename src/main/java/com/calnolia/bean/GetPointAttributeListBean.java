package com.calnolia.bean;

import java.io.Serializable;

/**
 * One option entry; isChecked is its only non-string field and defaults to false.
 */
public class GetPointAttributeListBean implements Serializable {
    public String id;
    public String name;
    public String img;
    public boolean isChecked;
}

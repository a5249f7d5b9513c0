/*
 * Holds one tab's id and title. Both start as empty strings, so a bean that is never filled still
 * gives non-null values until a setter passes null.
 */
package com.base.bean;

import java.io.Serializable;

/**
 * One tab: its id and the title shown.
 */
public class CommonTabLayoutTitleBean implements Serializable {
    private String id = "";
    private String titleName = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}

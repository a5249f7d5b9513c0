package com.calnolia.bean;

import java.io.Serializable;

/**
 * Title record with the same id, gid, title1 and title2 fields as the item rows.
 */
public class GetPointAttributeTitleBean implements Serializable {
    public String id;
    public String gid;
    public String title1;
    public String title2;
}

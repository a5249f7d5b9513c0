package com.calnolia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Nests attribute data: two option lists t1 and t2, one title record and a list of item rows.
 */
public class GetPointAttributeBean implements Serializable {

    public List<GetPointAttributeListBean> t1;
    public List<GetPointAttributeListBean> t2;
    public GetPointAttributeTitleBean title;
    public List<GetPointAttributeItemBean> item;
}

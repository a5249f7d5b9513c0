/*
 * A serializable wrapper whose products field holds the list of product summaries.
 */
package com.dalrano.bean;

import java.io.Serializable;
import java.util.List;

public class DouYinCommodityListDataBean implements Serializable {


    public List<DouYinCommodityListBean> products;


}

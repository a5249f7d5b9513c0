/*
 * A recommendation payload with two column strings that default to empty and a list of commodity
 * entries in item.
 */
package com.zenrilix.bean;

import java.util.List;

public class ZenriLixRecommendCommodityDataBean {

    public String columnone = "";
    public String columntwo = "";

    public List<ZenriLixCommodityListBean> item;

}

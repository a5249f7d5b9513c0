/*
 * Wraps the list of brand prefecture groups, each holding its own items.
 */
package com.telrozo.bean;

import java.io.Serializable;
import java.util.List;

public class BrandCommodityDataBean implements Serializable {

    public List<BrandCommodityListDataBean> brand_prefecture;
}

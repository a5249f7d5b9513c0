/*
 * Wraps the list of hot commodities, reusing the sale commodity row type.
 */
package com.telrozo.bean;

import java.io.Serializable;
import java.util.List;

public class HotCommodityListDataBean implements Serializable {

    public List<BrandSaleCommodityListBean> items;
}

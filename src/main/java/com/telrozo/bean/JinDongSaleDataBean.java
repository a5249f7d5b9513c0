/*
 * Wraps the list of commodity rows under `lists`.
 */
package com.telrozo.bean;

import java.io.Serializable;
import java.util.List;

public class JinDongSaleDataBean implements Serializable {

    public List<JinDongCommodityListBean> lists;
}

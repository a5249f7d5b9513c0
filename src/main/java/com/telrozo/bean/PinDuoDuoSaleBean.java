/*
 * Wraps a page of commodity rows together with a `min_id` string returned alongside them.
 */
package com.telrozo.bean;

import java.io.Serializable;
import java.util.List;

public class PinDuoDuoSaleBean implements Serializable {

    public List<PinDuoDuoCommodityListBean> lists;
    public String min_id;
}

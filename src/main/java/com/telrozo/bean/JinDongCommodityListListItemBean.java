package com.telrozo.bean;

import java.io.Serializable;
import java.util.List;

public class JinDongCommodityListListItemBean implements Serializable {

    /**
     * Rows are TelroZoCommodityListBean, and the list defaults to null until assigned.
     */
    public List<TelroZoCommodityListBean> list;
}

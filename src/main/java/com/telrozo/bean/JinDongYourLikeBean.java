package com.telrozo.bean;

import java.io.Serializable;
import java.util.List;

public class JinDongYourLikeBean implements Serializable {

    /**
     * Shares TelroZoCommodityListBean rows with other lists, and defaults to null.
     */
    public List<TelroZoCommodityListBean> list;
}

/*
 * Wraps the list of commodities shown in brand details.
 */
package com.telrozo.bean;

import java.io.Serializable;
import java.util.List;

public class BrandDetailsItemBean implements Serializable {

    public List<BrandDetailsItemListBean> list;
}

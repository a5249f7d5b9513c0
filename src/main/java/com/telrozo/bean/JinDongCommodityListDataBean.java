/*
 * Wraps the nested `list_item` object, which holds the commodity rows.
 */
package com.telrozo.bean;

import java.io.Serializable;

public class JinDongCommodityListDataBean implements Serializable {

    public JinDongCommodityListListItemBean list_item;
}

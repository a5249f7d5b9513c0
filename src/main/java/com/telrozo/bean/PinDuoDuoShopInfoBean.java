/*
 * Holds shop icon and name, with the shop's listed items nested in `list_item`.
 */
package com.telrozo.bean;

import java.io.Serializable;

public class PinDuoDuoShopInfoBean implements Serializable {

    public String shop_icon;
    public String shopname;
    public TelroZoCommodityDetailsShopInfoListBean list_item;
}

/*
 * Holds the `skuid` and `goods_sign` values parsed from a record's extra-params string.
 */
package com.telrozo.bean;

import java.io.Serializable;

public class VoucherCollectionRecordExtParamsBean implements Serializable {

    public String skuid;
    public String goods_sign;
}

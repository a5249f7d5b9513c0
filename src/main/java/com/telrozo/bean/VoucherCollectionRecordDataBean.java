/*
 * Wraps the list of voucher collection records under `data`.
 */
package com.telrozo.bean;

import java.io.Serializable;
import java.util.List;

public class VoucherCollectionRecordDataBean implements Serializable {

    public List<VoucherCollectionRecordBean> data;
}

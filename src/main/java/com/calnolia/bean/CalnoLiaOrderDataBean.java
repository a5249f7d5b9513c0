/*
 * Wraps a list of order rows under a single data field.
 */
package com.calnolia.bean;

import java.util.List;

public class CalnoLiaOrderDataBean {
    public List<CalnoLiaOrderListBean> data;
}

/*
 * An order wrapper whose data field holds a list of ExchangeListBean entries.
 */
package com.zenrilix.bean;

import java.util.List;

public class ZenriLixOrderDataBean {


    public List<ExchangeListBean> data;


}

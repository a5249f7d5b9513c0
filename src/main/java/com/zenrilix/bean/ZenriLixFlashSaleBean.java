/*
 * A flash sale slot made of a time string and the commodity list entries offered in it.
 */
package com.zenrilix.bean;

import java.util.List;

public class ZenriLixFlashSaleBean {

    public String time;

    public List<ZenriLixCommodityListBean> list;


}

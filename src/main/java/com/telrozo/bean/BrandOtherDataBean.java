/*
 * Wraps the list of other brands, each with its own item list.
 */
package com.telrozo.bean;

import java.io.Serializable;
import java.util.List;

public class BrandOtherDataBean implements Serializable {

    public List<BrandOtherListBean> brands;
}

/*
 * Wraps a list of brand image entries.
 */
package com.telrozo.bean;

import java.io.Serializable;
import java.util.List;

public class ImageListDataBean implements Serializable {

    public List<ImageListBean> list;
}

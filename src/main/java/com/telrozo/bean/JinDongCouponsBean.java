/*
 * Holds a coupon link both as a short URL and as a full URL.
 */
package com.telrozo.bean;

import java.io.Serializable;

public class JinDongCouponsBean implements Serializable {
    public String short_url;
    public String url;
}

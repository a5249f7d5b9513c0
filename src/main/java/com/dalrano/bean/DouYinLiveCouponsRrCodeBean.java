/*
 * Serializable QR code image data, in which url, height and width are all Strings.
 */
package com.dalrano.bean;

import java.io.Serializable;

public class DouYinLiveCouponsRrCodeBean implements Serializable {

    public String url;
    public String height;
    public String width;


}

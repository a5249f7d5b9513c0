/*
 * Serializable coupon data made of a password, a deeplink and a nested QR code object.
 */
package com.dalrano.bean;

import java.io.Serializable;

public class DouYinLiveCouponsBean implements Serializable {

    public String dy_password;

    public String dy_deeplink;

    public DouYinLiveCouponsRrCodeBean qr_code;

}

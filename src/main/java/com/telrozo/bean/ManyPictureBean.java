/*
 * Holds an image URL and a link URL, both starting as empty strings rather than null.
 */
package com.telrozo.bean;

import java.io.Serializable;

public class ManyPictureBean implements Serializable {

    public String imageUrl = "";
    public String url = "";
}

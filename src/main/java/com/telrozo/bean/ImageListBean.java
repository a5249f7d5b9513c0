/*
 * Holds one brand image entry as an id, a logo and a name.
 */
package com.telrozo.bean;

import java.io.Serializable;

public class ImageListBean implements Serializable {

    public String id;
    public String brand_logo;
    public String fq_brand_name;
}

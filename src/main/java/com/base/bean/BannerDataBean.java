package com.base.bean;

import java.io.Serializable;

/**
 * One banner page: image or video URL, viewType 1 = image, 2 = video.
 */
public class BannerDataBean implements Serializable {
    private String imageUrl;
    private int viewType;

    public BannerDataBean(String imageUrl, int viewType) {
        this.imageUrl = imageUrl;
        this.viewType = viewType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getViewType() {
        return viewType;
    }
}

package com.evvenia.common.bean;

/**
 * One home banner page: its link or route, its image and the id handed to the opened page.
 */
public class HomeFragmentBannerBean {

    /**
     * A web link or a route to open.
     */
    public String xBannerUrl;
    public String imageUrl;
    public int param;

    /**
     * Stores the values as given and unchecked; either string may be null.
     */
    public HomeFragmentBannerBean(String xBannerUrl, String imageUrl, int param) {
        this.xBannerUrl = xBannerUrl;
        this.imageUrl = imageUrl;
        this.param = param;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getParam() {
        return param;
    }

    public String getXBannerUrl() {
        return xBannerUrl;
    }
}

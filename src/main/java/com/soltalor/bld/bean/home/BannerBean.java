package com.soltalor.bld.bean.home;

import java.io.Serializable;

public class BannerBean implements Serializable {
    private String bannerTitle;
    private String bannerType;
    private String bannerHtml;
    private String bannerLogo;

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getBannerHtml() {
        return bannerHtml;
    }

    public void setBannerLogo(String bannerLogo) {
        this.bannerLogo = bannerLogo;
    }

    public String getBannerLogo() {
        return bannerLogo;
    }
}

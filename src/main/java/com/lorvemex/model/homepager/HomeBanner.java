/*
 * Plain holder for a home-page banner's adCode and adLink strings with getters, setters and a
 * quoting toString; it is not Parcelable, so it cannot go into an Intent or Bundle as is.
 */
package com.lorvemex.model.homepager;

/**
 * 首页广告横幅
 */
public class HomeBanner {

    private String adCode;

    private String adLink;

    public String getAdCode() {
        return adCode;
    }

    public String getAdLink() {
        return adLink;
    }


    @Override
    public String toString() {
        return "HomeBanner{" +
                "adCode='" + adCode + '\'' +
                ", adLink='" + adLink + '\'' +
                '}';
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }
}

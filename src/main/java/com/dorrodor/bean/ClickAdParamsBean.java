package com.dorrodor.bean;

/**
 * What a click listener hands to guanggaoClick: the landing url, the ad id, its type, the ad status
 * and the apk or landing page url.
 */
public class ClickAdParamsBean {
    private String webUrl;
    private String adid;
    private String showtype;
    private String status;
    private String apkurl;

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }
}

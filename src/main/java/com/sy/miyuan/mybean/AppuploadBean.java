package com.sy.miyuan.mybean;

/**
 * Newest app version: version is a number in a string, vurl the apk address.
 */
public class AppuploadBean {

    private String version;
    private String vurl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }
}

package com.sy.miyuan.mybean;

/**
 * Upload answer for a head image: the stored picture's id and its URL.
 */
public class HeadimgBean {

    private String picid;
    private String fileurl;

    public String getPicid() {
        return picid;
    }

    public void setPicid(String picid) {
        this.picid = picid;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }
}

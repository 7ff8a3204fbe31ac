package com.sy.miyuan.mybean;

/**
 * Upload answer for the verification video.
 */
public class AuVideoBean {

    private String videoid;

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }
}

/*
 * Holds six string values, including a token and a userid, each with a plain getter and setter.
 * Setters store exactly what they are given, with no checks.
 */
package com.sy.miyuan.mybean;

public class ApplyBean {
    private String token;
    /**
     * userid is kept as a String here, while other beans hold it as an int. Any value moving
     * between them has to be converted.
     */
    private String userid;
    private String livingcity;
    private String channelinfo;
    private String wechat;
    private String referrer;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLivingcity() {
        return livingcity;
    }

    public void setLivingcity(String livingcity) {
        this.livingcity = livingcity;
    }

    public String getChannelinfo() {
        return channelinfo;
    }

    public void setChannelinfo(String channelinfo) {
        this.channelinfo = channelinfo;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}

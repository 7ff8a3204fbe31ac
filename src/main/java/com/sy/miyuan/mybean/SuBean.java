package com.sy.miyuan.mybean;

/**
 * Login answer: the session token and the user's id.
 */
public class SuBean {

    private String token;
    private int userid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}

/*
 * A smaller profile holding nickname, sex, reginvitatecode, authstate and vipstate, all as
 * Strings. Each has a plain getter and setter.
 */
package com.sy.miyuan.mybean;

public class SimpleUserinfoBean {

    private String nickname;
    private String sex;
    private String reginvitatecode;
    /**
     * authstate and vipstate are also fields of MyuserinfoBean and TaUserinfoBean. In all three
     * beans they are unparsed Strings, so the same comparisons work for each.
     */
    private String authstate;
    private String vipstate;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAuthstate() {
        return authstate;
    }

    public void setAuthstate(String authstate) {
        this.authstate = authstate;
    }

    public String getVipstate() {
        return vipstate;
    }

    public void setVipstate(String vipstate) {
        this.vipstate = vipstate;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getReginvitatecode() {
        return reginvitatecode;
    }

    public void setReginvitatecode(String reginvitatecode) {
        this.reginvitatecode = reginvitatecode;
    }
}

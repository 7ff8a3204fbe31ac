/*
 * Holds the current user's full profile: strings for profile, contact, money and state values,
 * plus jointype and hideaccount as ints. It implements Serializable, and since every field is a
 * String or an int, the whole object can be passed in an Intent extra or a Bundle. Each field has
 * a plain getter and setter, with no validation or conversion.
 */
package com.sy.miyuan.mybean;

import java.io.Serializable;

public class MyuserinfoBean implements Serializable {

    /**
     * Every String field starts as null and remains null until it is set. Readers should allow for
     * null on any field that was absent.
     */
    private String headimg;
    private String wechat;
    private String authstate;
    private String constellation;
    private String vipstate;
    private String age;
    private String profession;
    private String partycity;
    private String viewpermission;
    private String burnread;
    private String highgrade;
    private String locationcity;
    /**
     * wallet and income are Strings, so any arithmetic or formatting requires parsing first.
     */
    private String wallet;
    private String income;
    private String height;
    private String weight;
    /**
     * The birthday is stored as free text. Nothing here parses or checks its format.
     */
    private String birthdaystr;
    private String partymode;
    private String hopeuser;
    private String qq;
    private String personinfo;
    private String protocol;
    /**
     * An imtoken is also carried by ImtokenBean; both store it as a plain String.
     */
    private String imtoken;
    private String nickname;
    private String expiretime;
    /**
     * An int here, whereas TaUserinfoBean holds jointype as a String. Converting a value from one
     * bean to the other needs an explicit parse or toString.
     */
    private int jointype;

    public String getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public int getJointype() {
        return jointype;
    }

    public void setJointype(int jointype) {
        this.jointype = jointype;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getAuthstate() {
        return authstate;
    }

    public void setAuthstate(String authstate) {
        this.authstate = authstate;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getVipstate() {
        return vipstate;
    }

    public void setVipstate(String vipstate) {
        this.vipstate = vipstate;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getPartycity() {
        return partycity;
    }

    public void setPartycity(String partycity) {
        this.partycity = partycity;
    }

    public String getViewpermission() {
        return viewpermission;
    }

    public void setViewpermission(String viewpermission) {
        this.viewpermission = viewpermission;
    }

    public String getBurnread() {
        return burnread;
    }

    public void setBurnread(String burnread) {
        this.burnread = burnread;
    }

    public String getHighgrade() {
        return highgrade;
    }

    public void setHighgrade(String highgrade) {
        this.highgrade = highgrade;
    }

    public String getLocationcity() {
        return locationcity;
    }

    public void setLocationcity(String locationcity) {
        this.locationcity = locationcity;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBirthdaystr() {
        return birthdaystr;
    }

    public void setBirthdaystr(String birthdaystr) {
        this.birthdaystr = birthdaystr;
    }

    public String getPartymode() {
        return partymode;
    }

    public void setPartymode(String partymode) {
        this.partymode = partymode;
    }

    public String getHopeuser() {
        return hopeuser;
    }

    public void setHopeuser(String hopeuser) {
        this.hopeuser = hopeuser;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getPersoninfo() {
        return personinfo;
    }

    public void setPersoninfo(String personinfo) {
        this.personinfo = personinfo;
    }

    public String getImtoken() {
        return imtoken;
    }

    public void setImtoken(String imtoken) {
        this.imtoken = imtoken;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * This accessor comes before the field it reads, which Java allows because a field is visible
     * throughout its class.
     */
    public int getHideaccount() {
        return hideaccount;
    }

    public void setHideaccount(int hideaccount) {
        this.hideaccount = hideaccount;
    }

    /**
     * An int here but a String in UserPermissionBean, so moving the value between them requires a
     * conversion. An unset value reads 0.
     */
    private int hideaccount;

}

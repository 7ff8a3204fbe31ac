/*
 * Holds another user's profile, as loaded for viewing: 33 fields covering profile, album, chat and
 * state values. All fields are Strings except userid, which is an int, and each has a plain getter
 * and setter with no checks. Unlike MyuserinfoBean, this class does not implement Serializable, so
 * it cannot be put into an Intent extra as a Serializable as it stands.
 */
package com.sy.miyuan.mybean;

public class TaUserinfoBean {

    /**
     * A String here but an int in MyuserinfoBean. The two beans cannot share this value without a
     * conversion.
     */
    private String jointype;
    private String headimg;
    private String authstate;
    private String constellation;
    private String vipstate;
    private String age;
    private String partycity;
    private String viewpermission;
    /**
     * viewperstate sits alongside viewpermission, which MyuserinfoBean also holds as a String;
     * both are kept as unparsed text.
     */
    private String viewperstate;
    /**
     * chatpaystate and albumpaystate are plain Strings. Any check on them must compare text,
     * because nothing here maps them to booleans.
     */
    private String chatpaystate;
    private String highgrade;
    private String locationcity;
    private String vipalbum;
    private String vipchat;
    private String height;
    private String weight;
    private String partymode;
    private String hopeuser;
    private String qq;
    private String personinfo;
    private String existactivity;
    private String onlinetime;
    private String nickname;
    private String profession;
    private String relrange;
    private String albumtype;
    private String albumpaystate;
    /**
     * albumcost is text, so it must be parsed before use in any price calculation.
     */
    private String albumcost;
    private String albumfile;
    private String collectstate;
    private String wechat;
    /**
     * The only int field, so an unset value reads 0 rather than null. ListBean uses an int for
     * userid too, so the value can be copied across directly.
     */
    private int userid;

    public String getChatpaystate() {
        return chatpaystate;
    }

    public void setChatpaystate(String chatpaystate) {
        this.chatpaystate = chatpaystate;
    }

    public String getVipchat() {
        return vipchat;
    }

    public void setVipchat(String vipchat) {
        this.vipchat = vipchat;
    }

    public String getVipalbum() {
        return vipalbum;
    }

    public void setVipalbum(String vipalbum) {
        this.vipalbum = vipalbum;
    }

    /**
     * Declared between accessor groups rather than with the other fields. Its position has no
     * effect on behaviour.
     */
    private String sex;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getJointype() {
        return jointype;
    }

    public void setJointype(String jointype) {
        this.jointype = jointype;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAlbumcost() {
        return albumcost;
    }

    public void setAlbumcost(String albumcost) {
        this.albumcost = albumcost;
    }

    public String getAlbumfile() {
        return albumfile;
    }

    public void setAlbumfile(String albumfile) {
        this.albumfile = albumfile;
    }

    public String getAlbumpaystate() {
        return albumpaystate;
    }

    public void setAlbumpaystate(String albumpaystate) {
        this.albumpaystate = albumpaystate;
    }

    public String getAlbumtype() {
        return albumtype;
    }

    public void setAlbumtype(String albumtype) {
        this.albumtype = albumtype;
    }

    public String getAuthstate() {
        return authstate;
    }

    public void setAuthstate(String authstate) {
        this.authstate = authstate;
    }

    public String getCollectstate() {
        return collectstate;
    }

    public void setCollectstate(String collectstate) {
        this.collectstate = collectstate;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getExistactivity() {
        return existactivity;
    }

    public void setExistactivity(String existactivity) {
        this.existactivity = existactivity;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHighgrade() {
        return highgrade;
    }

    public void setHighgrade(String highgrade) {
        this.highgrade = highgrade;
    }

    public String getHopeuser() {
        return hopeuser;
    }

    public void setHopeuser(String hopeuser) {
        this.hopeuser = hopeuser;
    }

    public String getLocationcity() {
        return locationcity;
    }

    public void setLocationcity(String locationcity) {
        this.locationcity = locationcity;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOnlinetime() {
        return onlinetime;
    }

    public void setOnlinetime(String onlinetime) {
        this.onlinetime = onlinetime;
    }

    public String getPartycity() {
        return partycity;
    }

    public void setPartycity(String partycity) {
        this.partycity = partycity;
    }

    public String getPartymode() {
        return partymode;
    }

    public void setPartymode(String partymode) {
        this.partymode = partymode;
    }

    public String getPersoninfo() {
        return personinfo;
    }

    public void setPersoninfo(String personinfo) {
        this.personinfo = personinfo;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getRelrange() {
        return relrange;
    }

    public void setRelrange(String relrange) {
        this.relrange = relrange;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getViewpermission() {
        return viewpermission;
    }

    public void setViewpermission(String viewpermission) {
        this.viewpermission = viewpermission;
    }

    public String getViewperstate() {
        return viewperstate;
    }

    public void setViewperstate(String viewperstate) {
        this.viewperstate = viewperstate;
    }

    public String getVipstate() {
        return vipstate;
    }

    public void setVipstate(String vipstate) {
        this.vipstate = vipstate;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}

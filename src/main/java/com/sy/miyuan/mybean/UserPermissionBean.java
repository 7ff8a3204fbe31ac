/*
 * Holds one user's permission and visibility settings as six Strings, each with a plain getter and
 * setter. Values stay in their text form, such as "turnon" or "2000" in the sample above. Callers
 * compare or parse them, since nothing here converts them.
 */
package com.sy.miyuan.mybean;

public class UserPermissionBean {

    /**
     * cost : 2000
     * hideaccount : 1
     * hphide : turnon
     * sthide : turnoff
     * vchide : turnon
     * viewpermission : vip
     */

    private String cost;
    /**
     * A String here, while MyuserinfoBean holds hideaccount as an int. Copying between them needs
     * a parse or toString.
     */
    private String hideaccount;
    /**
     * hphide, sthide and vchide share the text switch form shown in the sample. Comparing them
     * with equals against those strings is how a caller reads them.
     */
    private String hphide;
    private String sthide;
    private String vchide;
    private String viewpermission;

    public String getViewpermission() {
        return viewpermission;
    }

    public void setViewpermission(String viewpermission) {
        this.viewpermission = viewpermission;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getHideaccount() {
        return hideaccount;
    }

    public void setHideaccount(String hideaccount) {
        this.hideaccount = hideaccount;
    }

    public String getHphide() {
        return hphide;
    }

    public void setHphide(String hphide) {
        this.hphide = hphide;
    }

    public String getSthide() {
        return sthide;
    }

    public void setSthide(String sthide) {
        this.sthide = sthide;
    }

    public String getVchide() {
        return vchide;
    }

    public void setVchide(String vchide) {
        this.vchide = vchide;
    }
}

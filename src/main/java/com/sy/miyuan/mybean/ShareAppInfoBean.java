/*
 * Holds four sharing values: invitatecode, appdownload, invitednum and zincome. All are Strings
 * with plain getters and setters.
 */
package com.sy.miyuan.mybean;

public class ShareAppInfoBean {

    private String invitatecode;
    private String appdownload;
    /**
     * invitednum is a String even though it looks like a count, so it must be parsed before any
     * arithmetic or comparison.
     */
    private String invitednum;
    private String zincome;

    public String getInvitatecode() {
        return invitatecode;
    }

    public void setInvitatecode(String invitatecode) {
        this.invitatecode = invitatecode;
    }

    public String getAppdownload() {
        return appdownload;
    }

    public void setAppdownload(String appdownload) {
        this.appdownload = appdownload;
    }

    public String getInvitednum() {
        return invitednum;
    }

    public void setInvitednum(String invitednum) {
        this.invitednum = invitednum;
    }

    public String getZincome() {
        return zincome;
    }

    public void setZincome(String zincome) {
        this.zincome = zincome;
    }
}

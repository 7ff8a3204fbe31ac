/*
 * Four message-type values held as Strings, each with a plain getter and setter.
 */
package com.sy.miyuan.mybean;

public class MessageTypelistBean {

    /**
     * seekmess : 1
     * incomemess : 1
     * applyview : 0
     * socialaccount : 0
     */

    private String seekmess;
    /**
     * The sample above shows these as "1" or "0", but they are kept as text. They must be compared
     * with equals or parsed, not treated as numbers or booleans.
     */
    private String incomemess;
    private String applyview;
    private String socialaccount;

    public String getSeekmess() {
        return seekmess;
    }

    public void setSeekmess(String seekmess) {
        this.seekmess = seekmess;
    }

    public String getIncomemess() {
        return incomemess;
    }

    public void setIncomemess(String incomemess) {
        this.incomemess = incomemess;
    }

    public String getApplyview() {
        return applyview;
    }

    public void setApplyview(String applyview) {
        this.applyview = applyview;
    }

    public String getSocialaccount() {
        return socialaccount;
    }

    public void setSocialaccount(String socialaccount) {
        this.socialaccount = socialaccount;
    }
}

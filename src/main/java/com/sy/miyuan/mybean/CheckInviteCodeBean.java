package com.sy.miyuan.mybean;

/**
 * Invite code check answer. invitatecode is null when the user has none.
 */
public class CheckInviteCodeBean {

    private String invitatecode;

    public String getInvitatecode() {
        return invitatecode;
    }

    public void setInvitatecode(String invitatecode) {
        this.invitatecode = invitatecode;
    }
}

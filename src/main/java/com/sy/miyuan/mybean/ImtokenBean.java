/*
 * Wraps one imtoken string that can be reached both directly through its public field and through
 * the getter and setter.
 */
package com.sy.miyuan.mybean;

public class ImtokenBean {

    public String imtoken;

    public String getImtoken() {
        return imtoken;
    }

    public void setImtoken(String imtoken) {
        this.imtoken = imtoken;
    }
}

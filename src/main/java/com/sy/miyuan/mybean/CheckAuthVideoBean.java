/*
 * Carries an authstate, a remark and an existalbumfile string. Because it implements Serializable
 * with only String fields, an instance can be placed whole into an Intent extra or a Bundle.
 */
package com.sy.miyuan.mybean;

import java.io.Serializable;

public class CheckAuthVideoBean implements Serializable {
    /**
     * Held as an unparsed String; callers must compare it as text.
     */
    private String authstate;
    private String remark;
    private String existalbumfile;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAuthstate() {
        return authstate;
    }

    public void setAuthstate(String authstate) {
        this.authstate = authstate;
    }

    public String getExistalbumfile() {
        return existalbumfile;
    }

    public void setExistalbumfile(String existalbumfile) {
        this.existalbumfile = existalbumfile;
    }
}

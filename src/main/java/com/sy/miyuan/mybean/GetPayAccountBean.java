package com.sy.miyuan.mybean;

/**
 * The cash-out account. exist is "1" when one is bound.
 */
public class GetPayAccountBean {

    private String exist;
    private String account;
    private String fullname;

    public String getExist() {
        return exist;
    }

    public void setExist(String exist) {
        this.exist = exist;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }
}

/*
 * Holds a tradeno and an orderinfo string, each with a plain getter and setter.
 */
package com.sy.miyuan.mybean;

public class PayBean {

    private String tradeno;
    private String orderinfo;

    public String getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(String orderinfo) {
        this.orderinfo = orderinfo;
    }

    public String getTradeno() {
        return tradeno;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }
}

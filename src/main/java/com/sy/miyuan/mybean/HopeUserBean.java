package com.sy.miyuan.mybean;

/**
 * One choice of the expected-partner list. datainfo is the label shown in the dialog.
 */
public class HopeUserBean {

    private String datainfo;

    public String getDatainfo() {
        return datainfo;
    }

    public void setDatainfo(String datainfo) {
        this.datainfo = datainfo;
    }
}

package com.sy.miyuan.mybean;

/**
 * One choice of the date program list. datainfo is the label shown in the dialog.
 */
public class PartyModeBean {

    private String datainfo;

    public String getDatainfo() {
        return datainfo;
    }

    public void setDatainfo(String datainfo) {
        this.datainfo = datainfo;
    }
}

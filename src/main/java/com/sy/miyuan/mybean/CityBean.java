package com.sy.miyuan.mybean;

import java.util.List;

/**
 * One left-hand entry (a province, or a job group) with the names listed under it.
 */
public class CityBean {

    private String pname;
    private List<String> cnames;

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public List<String> getCnames() {
        return cnames;
    }

    public void setCnames(List<String> cnames) {
        this.cnames = cnames;
    }
}

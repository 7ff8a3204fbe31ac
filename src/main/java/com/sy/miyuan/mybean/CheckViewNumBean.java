package com.sy.miyuan.mybean;

/**
 * How many free views are left for a module.
 */
public class CheckViewNumBean {

    private int leftnum;

    public int getLeftnum() {
        return leftnum;
    }

    public void setLeftnum(int leftnum) {
        this.leftnum = leftnum;
    }
}

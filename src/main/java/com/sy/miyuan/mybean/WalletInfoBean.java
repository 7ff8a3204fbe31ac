/*
 * Plain data holder for a wallet response: top-level wallet fields, a page flag and a list of
 * listBean records, each carrying one entry's amounts, times, type and the other party's user
 * details. It has no logic, and every accessor only reads or writes its field. When filled through
 * Convert, Gson matches JSON keys to these field names, so renaming a field silently leaves it
 * unset.
 */
package com.sy.miyuan.mybean;

import java.util.List;

public class WalletInfoBean {

    private String bind;
    private String alipay;
    private String cwallet;
    private String zwallet;
    /**
     * Defaults to false when the key is absent, so a missing key cannot be told apart from an
     * explicit false.
     */
    private boolean nextpage;
    /**
     * Stays null rather than empty when the key is absent or nothing was set, so callers must
     * check before iterating.
     */
    private List<listBean> list;

    public String getZwallet() {
        return zwallet;
    }

    public void setZwallet(String zwallet) {
        this.zwallet = zwallet;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public String getBind() {
        return bind;
    }

    public void setBind(String bind) {
        this.bind = bind;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getCwallet() {
        return cwallet;
    }

    public void setCwallet(String cwallet) {
        this.cwallet = cwallet;
    }

    public List<listBean> getList() {
        return list;
    }

    public void setList(List<listBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so it can be built without a WalletInfoBean instance, which reflective
     * mappers need.
     */
    public static class listBean {

        /**
         * Time is kept twice, createtime as a number and incometime as text, and neither is
         * derived from the other here.
         */
        private long createtime;
        private String income;
        private String incomeinfo;
        private String incometime;
        private int incometype;
        /**
         * Held as an int while income is a String, so the two amounts cannot be compared without
         * parsing.
         */
        private int paymoney;
        private String pheadimg;
        private String pnickname;
        private int puserid;

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getIncomeinfo() {
            return incomeinfo;
        }

        public void setIncomeinfo(String incomeinfo) {
            this.incomeinfo = incomeinfo;
        }

        public String getIncometime() {
            return incometime;
        }

        public void setIncometime(String incometime) {
            this.incometime = incometime;
        }

        public int getIncometype() {
            return incometype;
        }

        public void setIncometype(int incometype) {
            this.incometype = incometype;
        }

        public int getPaymoney() {
            return paymoney;
        }

        public void setPaymoney(int paymoney) {
            this.paymoney = paymoney;
        }

        public String getPheadimg() {
            return pheadimg;
        }

        public void setPheadimg(String pheadimg) {
            this.pheadimg = pheadimg;
        }

        public String getPnickname() {
            return pnickname;
        }

        public void setPnickname(String pnickname) {
            this.pnickname = pnickname;
        }

        public int getPuserid() {
            return puserid;
        }

        public void setPuserid(int puserid) {
            this.puserid = puserid;
        }
    }
}

package com.sy.miyuan.mybean;

import java.util.List;

/**
 * VIP ranks on sale.
 */
public class VIPBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String rankid;
        private String rankprice;
        private String ranktitle;
        private String rankname;
        private boolean rankfirst;

        public String getRankid() {
            return rankid;
        }

        public void setRankid(String rankid) {
            this.rankid = rankid;
        }

        public String getRankprice() {
            return rankprice;
        }

        public void setRankprice(String rankprice) {
            this.rankprice = rankprice;
        }

        public String getRanktitle() {
            return ranktitle;
        }

        public void setRanktitle(String ranktitle) {
            this.ranktitle = ranktitle;
        }

        public String getRankname() {
            return rankname;
        }

        public void setRankname(String rankname) {
            this.rankname = rankname;
        }

        public boolean isRankfirst() {
            return rankfirst;
        }

        public void setRankfirst(boolean rankfirst) {
            this.rankfirst = rankfirst;
        }
    }
}

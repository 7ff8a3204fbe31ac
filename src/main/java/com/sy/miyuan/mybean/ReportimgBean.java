package com.sy.miyuan.mybean;

import java.util.List;

/**
 * Upload answer for the pictures of a report.
 */
public class ReportimgBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String reportfileid;

        public String getReportfileid() {
            return reportfileid;
        }

        public void setReportfileid(String reportfileid) {
            this.reportfileid = reportfileid;
        }
    }
}

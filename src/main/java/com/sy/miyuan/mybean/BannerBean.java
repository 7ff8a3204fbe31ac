package com.sy.miyuan.mybean;

import java.util.List;

/**
 * Banner pictures of the circle page.
 */
public class BannerBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String fileurl;
        private String rdurl;

        public String getFileurl() {
            return fileurl;
        }

        public void setFileurl(String fileurl) {
            this.fileurl = fileurl;
        }

        public String getRdurl() {
            return rdurl;
        }

        public void setRdurl(String rdurl) {
            this.rdurl = rdurl;
        }
    }
}

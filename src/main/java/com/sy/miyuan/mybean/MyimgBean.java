package com.sy.miyuan.mybean;

import java.io.Serializable;
import java.util.List;

/**
 * Upload answer for new album pictures: one entry per stored picture.
 */
public class MyimgBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Serializable: the list goes to the selector in an Intent.
     */
    public static class ListBean implements Serializable {

        private int albumpicid;
        private String fileurl;

        public int getAlbumpicid() {
            return albumpicid;
        }

        public void setAlbumpicid(int albumpicid) {
            this.albumpicid = albumpicid;
        }

        public String getFileurl() {
            return fileurl;
        }

        public void setFileurl(String fileurl) {
            this.fileurl = fileurl;
        }
    }
}

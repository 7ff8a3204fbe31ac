package com.sy.miyuan.mybean;

import java.io.Serializable;
import java.util.List;

/**
 * My own album. The flags here are ints, compared with 1 / 0.
 */
public class MyalbumBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Serializable: the list goes to the preview and the selector in an Intent.
     */
    public static class ListBean implements Serializable {

        private int id;
        private String fileurl;
        private String thumbpic;
        private int oneself;
        private int paypic;
        private int readburn;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFileurl() {
            return fileurl;
        }

        public void setFileurl(String fileurl) {
            this.fileurl = fileurl;
        }

        public String getThumbpic() {
            return thumbpic;
        }

        public void setThumbpic(String thumbpic) {
            this.thumbpic = thumbpic;
        }

        public int getOneself() {
            return oneself;
        }

        public void setOneself(int oneself) {
            this.oneself = oneself;
        }

        public int getPaypic() {
            return paypic;
        }

        public void setPaypic(int paypic) {
            this.paypic = paypic;
        }

        public int getReadburn() {
            return readburn;
        }

        public void setReadburn(int readburn) {
            this.readburn = readburn;
        }
    }
}

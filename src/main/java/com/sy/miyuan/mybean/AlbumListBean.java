package com.sy.miyuan.mybean;

import java.util.List;

/**
 * Another user's album. The flags here are strings, compared with "1" / "0".
 */
public class AlbumListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int id;
        private int albumid;
        private String fileurl;
        private String thumbpic;
        private String oneself;
        private String paypic;
        private String paystate;
        private String readburn;
        private String readburnstate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAlbumid() {
            return albumid;
        }

        public void setAlbumid(int albumid) {
            this.albumid = albumid;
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

        public String getOneself() {
            return oneself;
        }

        public void setOneself(String oneself) {
            this.oneself = oneself;
        }

        public String getPaypic() {
            return paypic;
        }

        public void setPaypic(String paypic) {
            this.paypic = paypic;
        }

        public String getPaystate() {
            return paystate;
        }

        public void setPaystate(String paystate) {
            this.paystate = paystate;
        }

        public String getReadburn() {
            return readburn;
        }

        public void setReadburn(String readburn) {
            this.readburn = readburn;
        }

        public String getReadburnstate() {
            return readburnstate;
        }

        public void setReadburnstate(String readburnstate) {
            this.readburnstate = readburnstate;
        }
    }
}

package com.sy.miyuan.mybean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of posts (dates and moments) for the circle lists.
 */
public class ActivityInfoListBean {

    private boolean nextpage;
    private List<ListBean> list;

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One post. type "act" is a date, anything else a moment.
     */
    public static class ListBean {

        private int actid;
        private int userid;
        private String type;
        private String headimg;
        private String nickname;
        private String sex;
        private String vipstate;
        private String highgrade;
        private String authstate;
        private String publishtime;
        private String partymode;
        private String partytime;
        private String partycity;
        private String hopeuser;
        private String remark;
        private List<FilelistBean> filelist;

        public int getActid() {
            return actid;
        }

        public void setActid(int actid) {
            this.actid = actid;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getVipstate() {
            return vipstate;
        }

        public void setVipstate(String vipstate) {
            this.vipstate = vipstate;
        }

        public String getHighgrade() {
            return highgrade;
        }

        public void setHighgrade(String highgrade) {
            this.highgrade = highgrade;
        }

        public String getAuthstate() {
            return authstate;
        }

        public void setAuthstate(String authstate) {
            this.authstate = authstate;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public String getPartymode() {
            return partymode;
        }

        public void setPartymode(String partymode) {
            this.partymode = partymode;
        }

        public String getPartytime() {
            return partytime;
        }

        public void setPartytime(String partytime) {
            this.partytime = partytime;
        }

        public String getPartycity() {
            return partycity;
        }

        public void setPartycity(String partycity) {
            this.partycity = partycity;
        }

        public String getHopeuser() {
            return hopeuser;
        }

        public void setHopeuser(String hopeuser) {
            this.hopeuser = hopeuser;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<FilelistBean> getFilelist() {
            return filelist;
        }

        public void setFilelist(List<FilelistBean> filelist) {
            this.filelist = filelist;
        }

        /**
         * One picture of a post. Serializable: the list goes to the preview in an Intent.
         */
        public static class FilelistBean implements Serializable {

            private String thumbpic;
            private String fileurl;

            public String getThumbpic() {
                return thumbpic;
            }

            public void setThumbpic(String thumbpic) {
                this.thumbpic = thumbpic;
            }

            public String getFileurl() {
                return fileurl;
            }

            public void setFileurl(String fileurl) {
                this.fileurl = fileurl;
            }
        }
    }
}

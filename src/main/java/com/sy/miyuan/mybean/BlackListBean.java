package com.sy.miyuan.mybean;

import java.util.List;

/**
 * Users on my blacklist.
 */
public class BlackListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int userid;
        private String nickname;
        private String headimg;
        private String highgrade;
        private String authstate;
        private String vipstate;

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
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

        public String getVipstate() {
            return vipstate;
        }

        public void setVipstate(String vipstate) {
            this.vipstate = vipstate;
        }
    }
}

package com.sy.miyuan.mybean;

import java.util.List;

/**
 * System message list.
 */
public class IcmListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String headimg;
        private String nickname;
        private String content;
        private String sysmesstime;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSysmesstime() {
            return sysmesstime;
        }

        public void setSysmesstime(String sysmesstime) {
            this.sysmesstime = sysmesstime;
        }
    }
}

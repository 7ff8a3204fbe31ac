package com.sy.miyuan.mybean;

import java.util.List;

/**
 * Upload answer for the pictures of a new post: one id per stored picture.
 */
public class ActivityimgBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String actpicid;

        public String getActpicid() {
            return actpicid;
        }

        public void setActpicid(String actpicid) {
            this.actpicid = actpicid;
        }
    }
}

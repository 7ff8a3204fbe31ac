/*
 * One page of person entries together with its paging values. total, pages, page and rowsize are
 * ints and nextpage is a boolean. The entries themselves sit in a list of the nested ListBean
 * type. Nothing here computes or cross-checks the paging values; each is stored exactly as set. In
 * the sample above, 28 rows at 25 per page fill 2 pages, and page 1 therefore reports nextpage
 * true.
 */
package com.sy.miyuan.mybean;

import java.util.List;

public class HomePersonListBean {

    /**
     * total : 28
     * nextpage : true
     * pages : 2
     * page : 1
     * rowsize : 25
     */

    private int total;
    /**
     * A primitive boolean, so it reads false if it was never set. Code that loads pages until this
     * is false stops after the first page in that case.
     */
    private boolean nextpage;
    /**
     * Defaults to 0 when unset, and so do page and rowsize. A caller dividing by rowsize or
     * comparing page with pages should expect that zero.
     */
    private int pages;
    private int page;
    private int rowsize;
    /**
     * Stays null until setList is called. Callers should check for null before iterating.
     */
    private List<ListBean> list;

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getRowsize() {
        return rowsize;
    }

    public void setRowsize(int rowsize) {
        this.rowsize = rowsize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference without copying. Changes made later through either
     * reference are seen by both the caller and this bean.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A single person entry in the page list. Apart from userid, every field is a raw String that
     * is stored without parsing. Any numeric or flag-like value must therefore be converted by the
     * code that reads it.
     */
    public static class ListBean {

        private String albumtype;
        private String headimg;
        private String authstate;
        private String sex;
        private String onlinetime;
        /**
         * Age is held as text here and must be parsed before any numeric comparison.
         */
        private String age;
        private String highgrade;
        private String constellation;
        private String nickname;
        private String profession;
        private String relrange;
        private String locationcity;
        private String vipstate;
        private String collectstate;
        /**
         * The only int in the entry. An unset value reads 0 rather than null.
         */
        private int userid;
        private String partycity;

        public String getAlbumtype() {
            return albumtype;
        }

        public void setAlbumtype(String albumtype) {
            this.albumtype = albumtype;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getAuthstate() {
            return authstate;
        }

        public void setAuthstate(String authstate) {
            this.authstate = authstate;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getOnlinetime() {
            return onlinetime;
        }

        public void setOnlinetime(String onlinetime) {
            this.onlinetime = onlinetime;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getHighgrade() {
            return highgrade;
        }

        public void setHighgrade(String highgrade) {
            this.highgrade = highgrade;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getRelrange() {
            return relrange;
        }

        public void setRelrange(String relrange) {
            this.relrange = relrange;
        }

        public String getLocationcity() {
            return locationcity;
        }

        public void setLocationcity(String locationcity) {
            this.locationcity = locationcity;
        }

        public String getVipstate() {
            return vipstate;
        }

        public void setVipstate(String vipstate) {
            this.vipstate = vipstate;
        }

        public String getCollectstate() {
            return collectstate;
        }

        public void setCollectstate(String collectstate) {
            this.collectstate = collectstate;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getPartycity() {
            return partycity;
        }

        public void setPartycity(String partycity) {
            this.partycity = partycity;
        }
    }
}

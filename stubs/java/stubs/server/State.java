package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend (Api.BASE_URL): everything the stand-in server keeps in memory.
 * Public so that tests can read and set it.
 */
public class State {

    public static class User {
        public int userid;
        public String phone, sex, nickname, headimg, birthdaystr, partycity, profession, partymode, hopeuser;
        public String wechat, qq, height, weight, personinfo, location, highgrade = "0";
        public int hideaccount, jointype;
        // 隐私设置
        public String viewpermission = "open", hphide = "0", sthide = "0", vchide = "0";
        public long cost;                       // 相册价格(分)
        public String invitatecode, reginvitatecode, imtoken;
        // 视频认证: init / exam / pass / refuse
        public String videostate = "init", videoremark = "", videofile;
        public long vipexpire, created, lastop;
        public long total, cash;                // 累计收入、可提现(分)
        public String alipay, fullname;
        public final Set<Integer> follows = new LinkedHashSet<>(), blacks = new LinkedHashSet<>();
        public final List<Photo> album = new ArrayList<>();

        public boolean vip() { return vipexpire > System.currentTimeMillis(); }
        public String authstate() { return "pass".equals(videostate) ? "auth" : "reg"; }
    }

    /** 相册照片: id is the upload id (albumpicid). */
    public static class Photo {
        public int id, owner;
        public String file;
        public boolean burn, paypic;
        public final Set<Integer> burnedBy = new LinkedHashSet<>(), paidBy = new LinkedHashSet<>();
    }

    /** 动态(info)或约会(act). */
    public static class Post {
        public int actid, userid;
        public String type, hide, remark, partycity, partytime, hopeuser, partymode;
        public final List<String> files = new ArrayList<>();
        public long time;
    }

    /** 支付订单; module 1 社交账号, 2 相册, 3 相册照片, 4 私聊, 6 会员. */
    public static class Order {
        public String tradeno, module, rankid;
        public int payer, other, albumpicid;
        public long price;
        public boolean applied;
    }

    /** 消息: kind "income" 收益提醒, "account" 社交账号. */
    public static class Msg {
        public int to, from;
        public String kind, content;
        public long time;
    }

    /** 钱包记录: type 1 收入, 2 提现. */
    public static class Rec {
        public int userid, puserid, type;
        public long amount;
        public String info;
        public long time;
    }

    public static class Report {
        public int oper, target, actid;
        public String reason, remark, files;
    }

    /** 邀请码申请; code stays null until the operator issues one. */
    public static class Apply {
        public int userid;
        public String livingcity, channelinfo, wechat, referrer, code;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new HashMap<>();      // token -> userid
    public final Map<String, String> smsCodes = new HashMap<>();       // phone -> code
    public final Map<Integer, String> uploads = new HashMap<>();       // upload id -> file name
    public final Map<String, byte[]> files = new HashMap<>();          // file name -> bytes
    public final Map<Integer, Photo> photos = new HashMap<>();
    public final List<Post> posts = new ArrayList<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Msg> messages = new ArrayList<>();
    public final List<Rec> records = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final Map<Integer, Apply> applications = new LinkedHashMap<>();
    /** viewer_owner_kind: kinds chat, album (paid), vipchat, vipalbum (free VIP use). */
    public final Set<String> unlocks = new LinkedHashSet<>();
    /** userid_module_day -> uses; userid_module_day_owner for the pairs already opened that day. */
    public final Map<String, Integer> uses = new HashMap<>();
    public final Set<String> opened = new LinkedHashSet<>();
    public String version = "1", vurl = "files/miyuan.apk";
    /** Set by tests: file uploads get a non-zero code, as when the server cannot store them. */
    public boolean uploadsRefused;
    public int nextId = 1000;

    public User user(int id) { return users.get(id); }

    public User userByPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    public User userByToken(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    public boolean unlocked(int viewer, int owner, String kind) {
        return unlocks.contains(viewer + "_" + owner + "_" + kind);
    }

    public void unlock(int viewer, int owner, String kind) {
        unlocks.add(viewer + "_" + owner + "_" + kind);
    }
}

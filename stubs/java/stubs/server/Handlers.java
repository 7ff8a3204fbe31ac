package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.State.Apply;
import stubs.server.State.Msg;
import stubs.server.State.Order;
import stubs.server.State.Photo;
import stubs.server.State.Post;
import stubs.server.State.Rec;
import stubs.server.State.Report;
import stubs.server.State.User;

/**
 * Stand-in for the app's backend (Api.BASE_URL): one handler per path the app calls, working on
 * {@link State}. Each handler gets the request's "data" object and returns the reply's "data".
 */
public class Handlers {

    /** A refusal: the reply gets this code and message instead of "0". */
    public static class Refuse extends RuntimeException {
        public final String code;

        public Refuse(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its data and the calling user (null when none is named). */
    static class Req {
        final JsonObject d;
        User me;

        Req(JsonObject d) { this.d = d; }

        String s(String k) {
            JsonElement e = d.get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        int i(String k) {
            try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return 0; }
        }
    }

    interface H { Object run(Req q); }

    interface U { Object run(List<Integer> ids); }

    public final State st = new State();
    final Map<String, H> paths = new HashMap<>();
    final Map<String, U> uploads = new HashMap<>();
    final File dataDir;
    String base = "";
    JsonObject settings;
    JsonArray cities, trades, partymodes, hopeusers, vipranks, banners;
    final Random random = new Random();

    Handlers(File dataDir) {
        this.dataDir = dataDir;
        load();
        register();
    }

    // ---------- helpers ----------

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) r.put((String) kv[k], kv[k + 1]);
        return r;
    }

    static String nz(String s) { return s == null || s.isEmpty() ? null : s; }

    static String money(long cents) { return String.format(Locale.US, "%.2f", cents / 100.0); }

    static long cents(String s) {
        try { return Math.round(Double.parseDouble(s) * 100); } catch (RuntimeException e) { return 0; }
    }

    static String time(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(t)); }

    static String today() { return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()); }

    String url(String file) { return file == null || file.isEmpty() ? "" : file.contains("://") ? file : base + file; }

    User need(Req q) {
        if (q.me == null) throw new Refuse("1001", "请先登录");
        return q.me;
    }

    User other(int id) {
        User u = st.user(id);
        if (u == null) throw new Refuse("1004", "用户不存在");
        return u;
    }

    void on(String path, H h) { paths.put("appc/" + path, h); }

    String newCode() {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int k = 0; k < 6; k++) b.append(abc.charAt(random.nextInt(abc.length())));
            String c = b.toString();
            if (codeOwner(c) == null && issued(c) == null) return c;
        }
    }

    User codeOwner(String code) {
        for (User u : st.users.values()) if (code.equalsIgnoreCase(u.invitatecode)) return u;
        return null;
    }

    Apply issued(String code) {
        for (Apply a : st.applications.values()) if (code.equalsIgnoreCase(a.code)) return a;
        return null;
    }

    User newUser(String phone) {
        User u = new User();
        u.userid = 10001 + st.users.size();
        u.phone = phone;
        u.invitatecode = newCode();
        u.imtoken = UUID.randomUUID().toString().replace("-", "");
        u.cost = cents(settings.get("albumcost").getAsString());
        u.created = u.lastop = System.currentTimeMillis();
        st.users.put(u.userid, u);
        return u;
    }

    /** A page of list with the paging keys the list beans read. */
    static Map<String, Object> page(Req q, List<?> all, int defRows) {
        int rows = q.i("rows") > 0 ? q.i("rows") : defRows, page = Math.max(1, q.i("page"));
        int from = Math.min((page - 1) * rows, all.size()), to = Math.min(from + rows, all.size());
        return m("total", all.size(), "pages", (all.size() + rows - 1) / rows, "page", page, "rowsize", rows,
                "nextpage", to < all.size(), "list", new ArrayList<>(all.subList(from, to)));
    }

    // ---------- computed profile fields ----------

    static int[] birth(User u) {
        Matcher mt = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(u.birthdaystr == null ? "" : u.birthdaystr);
        return mt.find() ? new int[]{Integer.parseInt(mt.group(1)), Integer.parseInt(mt.group(2)), Integer.parseInt(mt.group(3))} : null;
    }

    static String age(User u) {
        int[] b = birth(u);
        if (b == null) return "";
        Calendar c = Calendar.getInstance();
        int m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
        return String.valueOf(c.get(Calendar.YEAR) - b[0] - (m < b[1] || m == b[1] && d < b[2] ? 1 : 0));
    }

    static String constellation(User u) {
        int[] b = birth(u);
        if (b == null || b[1] < 1 || b[1] > 12) return "";
        String[] z = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] edge = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        return z[b[2] < edge[b[1] - 1] ? b[1] - 1 : b[1]];
    }

    static double[] lnglat(String s) {
        try {
            String[] p = s.split("_");
            return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Distance in km between two "longitude_latitude" strings, or -1 when one is unknown. */
    static double km(String a, String b) {
        double[] p = a == null ? null : lnglat(a), r = b == null ? null : lnglat(b);
        if (p == null || r == null) return -1;
        double la1 = Math.toRadians(p[1]), la2 = Math.toRadians(r[1]), dl = Math.toRadians(r[0] - p[0]);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    static String range(String from, User u) {
        double k = km(from, u.location);
        return k < 0 || "1".equals(u.sthide) ? "" : String.format(Locale.US, "%.1fkm", k);
    }

    /** The seed city nearest to the user's location, else the first date city. */
    String city(User u) {
        String best = null;
        double bk = -1;
        for (JsonElement p : cities)
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                double k = km(u.location, c.getAsJsonObject().get("lnglat").getAsString());
                if (k >= 0 && (bk < 0 || k < bk)) {
                    bk = k;
                    best = c.getAsJsonObject().get("name").getAsString();
                }
            }
        if (best != null) return best;
        return u.partycity == null || u.partycity.isEmpty() ? "" : u.partycity.split("/")[0];
    }

    static boolean online(User u) { return System.currentTimeMillis() - u.lastop < 10 * 60000L; }

    static String onlinetime(User u) {
        long min = (System.currentTimeMillis() - u.lastop) / 60000;
        return min < 10 ? "在线" : min < 60 ? min + "分钟前" : min < 1440 ? min / 60 + "小时前" : min / 1440 + "天前";
    }

    /** A user row of the people lists (HomePersonListBean.ListBean). */
    Map<String, Object> row(User u, User viewer, String from) {
        return m("userid", u.userid, "nickname", u.nickname, "headimg", url(u.headimg), "sex", u.sex,
                "age", age(u), "constellation", constellation(u), "highgrade", u.highgrade,
                "authstate", u.authstate(), "vipstate", u.vip() ? "vip" : "general", "locationcity", city(u),
                "profession", u.profession, "relrange", range(from, u), "onlinetime", onlinetime(u),
                "albumtype", u.album.isEmpty() ? "" : albumtype(u),
                "collectstate", viewer != null && viewer.follows.contains(u.userid) ? "1" : "0", "partycity", u.partycity);
    }

    /** The album label the lists read: "charge" for a paid album, "" for an open one. */
    static String albumtype(User u) { return "charge".equals(u.viewpermission) ? "charge" : ""; }

    static boolean listed(User u) { return u.sex != null && u.nickname != null && !"1".equals(u.hphide); }

    Map<String, Object> post(Post p) {
        User a = st.user(p.userid);
        List<Object> fl = new ArrayList<>();
        for (String f : p.files) fl.add(m("thumbpic", url(f), "fileurl", url(f)));
        return m("actid", p.actid, "userid", p.userid, "type", p.type, "headimg", url(a.headimg),
                "nickname", a.nickname, "sex", a.sex, "vipstate", a.vip() ? "vip" : "general",
                "highgrade", a.highgrade, "authstate", a.authstate(), "publishtime", time(p.time),
                "partymode", p.partymode, "partytime", p.partytime, "partycity", p.partycity,
                "hopeuser", p.hopeuser, "remark", p.remark, "filelist", fl);
    }

    Map<String, Object> message(Msg g) {
        User f = st.user(g.from);
        return m("headimg", url(f.headimg), "nickname", f.nickname, "content", g.content, "sysmesstime", time(g.time));
    }

    // ---------- quotas and payments ----------

    int left(User u, String module) {
        int used = st.uses.getOrDefault(u.userid + "_" + module + "_" + today(), 0);
        int limit = "vu".equals(module) ? settings.get("viewlimit").getAsInt() : u.vip() ? settings.get("vipfree").getAsInt() : 0;
        return Math.max(0, limit - used);
    }

    JsonObject rank(String id) {
        for (JsonElement e : vipranks) if (e.getAsJsonObject().get("rankid").getAsString().equals(id)) return e.getAsJsonObject();
        throw new Refuse("1008", "请选择套餐");
    }

    Photo paidPhoto(int id, int owner) {
        Photo p = st.photos.get(id);
        if (p == null || p.owner != owner || !p.paypic) throw new Refuse("1009", "照片不存在");
        return p;
    }

    void apply(Order o) {
        o.applied = true;
        User payer = st.user(o.payer);
        if ("6".equals(o.module)) {
            long days = rank(o.rankid).get("days").getAsLong();
            payer.vipexpire = Math.max(System.currentTimeMillis(), payer.vipexpire) + days * 86400000L;
            if (payer.jointype == 0) payer.jointype = 3;
            return;
        }
        String what;
        if ("2".equals(o.module)) {
            st.unlock(o.payer, o.other, "album");
            what = "解锁了你的相册";
        } else if ("3".equals(o.module)) {
            st.photos.get(o.albumpicid).paidBy.add(o.payer);
            what = "解锁了你的红包照片";
        } else {
            st.unlock(o.payer, o.other, "chat");
            what = "1".equals(o.module) ? "查看了你的社交账号" : "与你私聊";
        }
        User to = st.user(o.other);
        to.total += o.price;
        to.cash += o.price;
        Rec r = new Rec();
        r.userid = to.userid;
        r.puserid = payer.userid;
        r.type = 1;
        r.amount = o.price;
        r.info = payer.nickname + what;
        r.time = System.currentTimeMillis();
        st.records.add(r);
        Msg g = new Msg();
        g.to = to.userid;
        g.from = payer.userid;
        g.kind = "income";
        g.content = payer.nickname + what + "，收益" + money(o.price) + "元";
        g.time = r.time;
        st.messages.add(g);
    }

    List<Object> messages(User me, String kind) {
        List<Object> l = new ArrayList<>();
        for (int k = st.messages.size() - 1; k >= 0; k--) {
            Msg g = st.messages.get(k);
            if (g.to == me.userid && g.kind.equals(kind)) l.add(message(g));
        }
        return l;
    }

    Integer upload(String id) {
        try {
            Integer k = Integer.valueOf(id.trim());
            if (st.uploads.containsKey(k)) return k;
        } catch (NumberFormatException e) {
            // falls through
        }
        throw new Refuse("1010", "文件不存在，请重新上传");
    }

    // ---------- the paths ----------

    void register() {
        on("phoneMgr/createVertifyCode", q -> {
            String phone = q.s("phoneno");
            if (!phone.matches("1\\d{10}")) throw new Refuse("1002", "手机号码格式不正确");
            String code = String.format(Locale.US, "%04d", random.nextInt(10000));
            st.smsCodes.put(phone, code);
            System.out.println("[server] SMS code for " + phone + ": " + code);
            return "发送成功";
        });
        on("userMgr/appLogin", q -> {
            String phone = q.s("phoneno"), code = st.smsCodes.get(phone);
            if (code == null || !code.equals(q.s("vertifycode"))) throw new Refuse("1003", "验证码错误");
            st.smsCodes.remove(phone);
            User u = st.userByPhone(phone);
            if (u == null) u = newUser(phone);
            st.sessions.values().removeAll(Collections.singleton(u.userid));
            String token = UUID.randomUUID().toString().replace("-", "");
            st.sessions.put(token, u.userid);
            return m("token", token, "userid", u.userid);
        });
        on("userMgr/appLogout", q -> {
            st.sessions.remove(q.s("token"));
            return "退出成功";
        });
        on("userMgr/getSimpleUserInfoById", q -> {
            User u = need(q);
            return m("nickname", u.nickname, "sex", u.sex, "reginvitatecode", u.reginvitatecode,
                    "authstate", u.authstate(), "vipstate", u.vip() ? "vip" : "general");
        });
        on("userMgr/saveUserInfo", q -> {
            User u = need(q);
            String sex = q.s("sex");
            if ("0".equals(q.s("check"))) {
                if (!sex.equals("m") && !sex.equals("f")) throw new Refuse("1011", "请选择性别");
                u.sex = sex;
                return "保存成功";
            }
            if (q.s("nickname").isEmpty()) throw new Refuse("1011", "请填写昵称");
            if (u.sex == null) throw new Refuse("1011", "请选择性别");
            u.nickname = q.s("nickname");
            u.partycity = q.s("partycity");
            u.birthdaystr = q.s("birthdaystr");
            u.profession = q.s("profession");
            u.partymode = q.s("partymode");
            u.hopeuser = q.s("hopeuser");
            u.wechat = q.s("wechat");
            u.qq = q.s("qq");
            u.hideaccount = q.i("hideaccount");
            u.height = q.s("height");
            u.weight = q.s("weight");
            u.personinfo = q.s("personinfo");
            return "保存成功";
        });
        on("userMgr/savePersonHeadInfo", q -> {
            need(q).headimg = st.uploads.get(upload(q.s("picid")));
            return "保存成功";
        });
        on("userMgr/getUserInfoById", q -> {
            User u = need(q);
            java.util.Set<Integer> burned = new java.util.HashSet<>();
            for (Photo p : u.album) burned.addAll(p.burnedBy);
            return m("nickname", u.nickname, "headimg", url(u.headimg), "sex", u.sex, "wechat", u.wechat, "qq", u.qq,
                    "authstate", u.authstate(), "vipstate", u.vip() ? "vip" : "general",
                    "expiretime", u.vip() ? new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(u.vipexpire)) : "",
                    "age", age(u), "constellation", constellation(u), "birthdaystr", u.birthdaystr,
                    "profession", u.profession, "partycity", u.partycity, "partymode", u.partymode, "hopeuser", u.hopeuser,
                    "height", u.height, "weight", u.weight, "personinfo", u.personinfo, "locationcity", city(u),
                    "highgrade", u.highgrade, "viewpermission", u.viewpermission, "burnread", String.valueOf(burned.size()),
                    "wallet", money(u.total), "income", money(u.cash), "protocol", url("protocol.html"),
                    "jointype", u.jointype, "hideaccount", u.hideaccount);
        });
        on("userMgr/getUserOPerInfoById", q -> {
            User v = need(q), u = other(q.i("readuserid"));
            String from = q.s("location").isEmpty() ? v.location : q.s("location");
            boolean chat = st.unlocked(v.userid, u.userid, "chat"), vipchat = st.unlocked(v.userid, u.userid, "vipchat");
            boolean hide = "m".equals(u.sex) && u.hideaccount == 1 && !chat && !vipchat;
            boolean acts = false;
            for (Post p : st.posts) acts |= p.userid == u.userid && "act".equals(p.type);
            Map<String, Object> r = row(u, v, from);
            r.putAll(m("height", u.height, "weight", u.weight, "partymode", u.partymode, "hopeuser", u.hopeuser,
                    "personinfo", u.personinfo, "wechat", hide ? null : nz(u.wechat), "qq", hide ? null : nz(u.qq),
                    "jointype", String.valueOf(u.jointype), "existactivity", acts ? "1" : "0",
                    "viewpermission", u.viewpermission, "viewperstate", "", "albumtype", albumtype(u),
                    "chatpaystate", chat ? "1" : "0", "vipchat", vipchat ? "1" : "0",
                    "albumpaystate", st.unlocked(v.userid, u.userid, "album") ? "1" : "0",
                    "vipalbum", st.unlocked(v.userid, u.userid, "vipalbum") ? "1" : "0",
                    "albumcost", money(u.cost), "albumfile", String.valueOf(u.album.size())));
            return r;
        });
        on("userMgr/recordUserOperateInfo", q -> {
            User u = need(q);
            u.lastop = System.currentTimeMillis();
            if (lnglat(q.s("location")) != null) u.location = q.s("location");
            return m();
        });
        on("userMgr/searchHomeUserByCondition", q -> {
            User me = q.me;
            String from = q.s("location").isEmpty() && me != null ? me.location : q.s("location");
            String sex = q.s("sex"), city = q.s("city"), auth = q.s("authtstate"), vip = q.s("vipstate"), name = q.s("searchname");
            List<User> l = new ArrayList<>();
            for (User u : st.users.values()) {
                if (!listed(u) || me != null && (u.userid == me.userid || me.blacks.contains(u.userid))) continue;
                if (!sex.isEmpty() && !sex.equals(u.sex) || !auth.isEmpty() && !auth.equals(u.authstate())) continue;
                if (vip.equals("vip") && !u.vip() || "1".equals(q.s("online")) && !online(u)) continue;
                if (!name.isEmpty() && !u.nickname.contains(name)) continue;
                if (!city.isEmpty() && !city.equals(city(u)) && (u.partycity == null || !("/" + u.partycity + "/").contains("/" + city + "/")))
                    continue;
                l.add(u);
            }
            final String f = from;
            if (auth.equals("reg")) l.sort((a, b) -> Long.compare(b.created, a.created));
            else if (lnglat(from == null ? "" : from) != null) l.sort((a, b) -> {
                double x = km(f, a.location), y = km(f, b.location);
                return x < 0 || y < 0 ? Double.compare(y, x) : Double.compare(x, y);
            });
            else l.sort((a, b) -> Long.compare(b.lastop, a.lastop));
            List<Object> rows = new ArrayList<>();
            for (User u : l) rows.add(row(u, me, from));
            return page(q, rows, 25);
        });
        on("userMgr/getMemberAttentionList", q -> {
            User me = need(q);
            List<Object> rows = new ArrayList<>();
            for (int id : me.follows) if (st.user(id) != null && st.user(id).nickname != null && !me.blacks.contains(id)) rows.add(row(st.user(id), me, me.location));
            return page(q, rows, 25);
        });
        on("userMgr/addOrRemoveMemberAttentionList", q -> {
            User me = need(q), u = other(q.i("attenuserid"));
            if ("add".equals(q.s("action"))) me.follows.add(u.userid);
            else me.follows.remove(u.userid);
            return "操作成功";
        });
        on("userMgr/addOrRemoveMemberBlackList", q -> {
            User me = need(q), u = other(q.i("blackuserid"));
            if ("add".equals(q.s("action"))) me.blacks.add(u.userid);
            else me.blacks.remove(u.userid);
            return "操作成功";
        });
        on("userMgr/getMemberBlackList", q -> {
            User me = need(q);
            List<Object> rows = new ArrayList<>();
            for (int id : me.blacks) rows.add(row(st.user(id), me, me.location));
            return page(q, rows, 25);
        });
        on("userMgr/reportUserInfo", q -> {
            User me = need(q);
            Report r = new Report();
            r.oper = me.userid;
            r.target = other(q.i("reportuserid")).userid;
            r.reason = q.s("reason");
            r.remark = q.s("remark");
            if (r.reason.isEmpty()) throw new Refuse("1012", "请选择举报原因");
            if (q.s("reportfileids").isEmpty()) throw new Refuse("1012", "请上传截图");
            for (String id : q.s("reportfileids").split("_")) upload(id);
            r.files = q.s("reportfileids");
            st.reports.add(r);
            return "举报成功";
        });
        on("actMgr/reportActivityInfo", q -> {
            User me = need(q);
            Post p = postById(q.i("actid"));
            if (q.s("reason").isEmpty()) throw new Refuse("1012", "请选择举报原因");
            Report r = new Report();
            r.oper = me.userid;
            r.target = p.userid;
            r.actid = p.actid;
            r.reason = q.s("reason");
            r.remark = q.s("remark");
            st.reports.add(r);
            return "举报成功";
        });
        on("userMgr/sendSocialAccountInfo", q -> {
            User me = need(q), to = other(q.i("ruserid"));
            String c = (nz(me.wechat) == null ? "" : "微信：" + me.wechat + " ") + (nz(me.qq) == null ? "" : "QQ：" + me.qq);
            if (c.isEmpty()) throw new Refuse("1013", "请先填写你的微信或QQ");
            Msg g = new Msg();
            g.to = to.userid;
            g.from = me.userid;
            g.kind = "account";
            g.content = c.trim();
            g.time = System.currentTimeMillis();
            st.messages.add(g);
            return "发送成功";
        });
        on("sysmMgr/getSocialAccountList", q -> page(q, messages(need(q), "account"), 25));
        on("sysmMgr/getIncomeMessList", q -> page(q, messages(need(q), "income"), 25));

        // 邀请码
        on("userMgr/getCommonMemberInvitateCode", q -> {
            Apply a = st.applications.get(need(q).userid);
            if (a == null || a.code == null) throw new Refuse("1014", "暂无邀请码，请申请邀请码");
            return m("invitatecode", a.code);
        });
        on("userMgr/checkCommonMemberInvitateCode", q -> {
            User me = need(q);
            String code = q.s("applyinvitatecode");
            User owner = code.isEmpty() ? null : codeOwner(code);
            if (owner != null && owner != me) me.jointype = 1;
            else if (!code.isEmpty() && issued(code) != null) me.jointype = 2;
            else throw new Refuse("1015", "邀请码错误");
            me.reginvitatecode = code.toUpperCase(Locale.US);
            return "验证成功";
        });
        on("userMgr/applyCommonMemberInvitateCode", q -> {
            User me = need(q);
            Apply a = new Apply();
            a.userid = me.userid;
            a.livingcity = q.s("livingcity");
            a.channelinfo = q.s("channelinfo");
            a.wechat = q.s("wechat");
            a.referrer = q.s("referrer");
            st.applications.put(me.userid, a);
            System.out.println("[server] invite code application from " + me.userid + " (" + me.phone + ", " + a.livingcity
                    + "); issue one with: code issue " + me.userid);
            return "申请成功";
        });

        // 视频认证
        on("userMgr/saveAuthVideoInfo", q -> {
            User me = need(q);
            me.videofile = st.uploads.get(upload(q.s("videoid")));
            me.videostate = "exam";
            me.videoremark = "";
            System.out.println("[server] video review waiting for " + me.userid + " (" + me.videofile
                    + "); answer with: video pass " + me.userid + " | video refuse " + me.userid + " REMARK");
            return "保存成功";
        });
        on("userMgr/checkVideoAuthResult", q -> {
            User me = need(q);
            return m("authstate", me.videostate, "remark", me.videoremark, "existalbumfile", me.album.isEmpty() ? "0" : "1");
        });

        // 隐私、收款账号、IM
        on("userMgr/getUserPermissionInfo", q -> {
            User me = need(q);
            return m("cost", money(me.cost), "hideaccount", String.valueOf(me.hideaccount), "hphide", me.hphide,
                    "sthide", me.sthide, "vchide", me.vchide, "viewpermission", me.viewpermission);
        });
        on("userMgr/saveUserPermissionInfo", q -> {
            User me = need(q);
            String vp = q.s("viewpermission");
            if (!vp.isEmpty()) {
                if (!vp.equals("open") && !vp.equals("charge")) throw new Refuse("1016", "设置无效");
                me.viewpermission = vp;
            }
            if (q.d.has("hideaccount")) me.hideaccount = q.i("hideaccount");
            if (q.d.has("hphide")) me.hphide = q.s("hphide");
            if (q.d.has("sthide")) me.sthide = q.s("sthide");
            return m();
        });
        on("userMgr/getUserPaccountInfo", q -> {
            User me = need(q);
            return me.alipay == null ? m("exist", "0") : m("exist", "1", "account", me.alipay, "fullname", me.fullname, "platform", "alipay");
        });
        on("userMgr/saveUserPaccountInfo", q -> {
            User me = need(q);
            if (q.s("account").isEmpty() || q.s("fullname").isEmpty()) throw new Refuse("1017", "请填写支付宝账号和姓名");
            me.alipay = q.s("account");
            me.fullname = q.s("fullname");
            return "保存成功";
        });
        on("userMgr/getIMUserTokenInfo", q -> m("imtoken", need(q).imtoken));

        // 系统数据
        on("sysDataMgr/getAllCityInfo", q -> cityList(false));
        on("sysDataMgr/getHomeAllCityInfo", q -> cityList(true));
        on("sysDataMgr/getTradeInfo", q -> trades);
        on("sysDataMgr/getPartyModeInfo", q -> datainfo(partymodes));
        on("sysDataMgr/getHopeUserInfo", q -> datainfo(hopeusers));
        on("sysDataMgr/getShowPicInfo", q -> {
            List<Object> l = new ArrayList<>();
            for (JsonElement e : banners)
                l.add(m("fileurl", url(e.getAsJsonObject().get("pic").getAsString()), "rdurl", e.getAsJsonObject().get("rdurl").getAsString()));
            return m("list", l);
        });
        on("phoneMgr/getAppUpdateInfo", q -> m("version", st.version, "vurl", url(st.vurl)));

        // 动态与约会
        on("actMgr/saveActivityInfo", q -> {
            User me = need(q);
            if (me.sex == null || me.nickname == null) throw new Refuse("1018", "请先完善资料");
            Post p = new Post();
            p.type = q.s("type");
            if (!p.type.equals("act") && !p.type.equals("info")) throw new Refuse("1018", "发布类型错误");
            p.remark = q.s("remark");
            if (p.type.equals("act")) {
                p.partycity = q.s("partycity");
                p.partytime = q.s("partytime");
                p.hopeuser = q.s("hopeuser");
                p.partymode = q.s("partymode");
                if (p.partycity.isEmpty() || p.partytime.isEmpty() || p.hopeuser.isEmpty() || p.partymode.isEmpty())
                    throw new Refuse("1018", "请填写完整的约会信息");
            } else if (p.remark.isEmpty()) throw new Refuse("1018", "请填写内容");
            List<Integer> ids = new ArrayList<>();
            if (!q.s("actfileids").isEmpty()) for (String id : q.s("actfileids").split("_")) ids.add(upload(id));
            Collections.sort(ids);
            for (int id : ids) p.files.add(st.uploads.get(id));
            p.actid = st.nextId++;
            p.userid = me.userid;
            p.hide = q.s("hide");
            p.time = System.currentTimeMillis();
            st.posts.add(p);
            return "发布成功";
        });
        on("actMgr/searchActivityInfoByCondition", q -> {
            User me = q.me;
            int author = q.i("userid");
            String type = q.s("type");
            List<Object> l = new ArrayList<>();
            for (int k = st.posts.size() - 1; k >= 0; k--) {
                Post p = st.posts.get(k);
                if (author != 0 && p.userid != author || !type.isEmpty() && !type.equals("all") && !type.equals(p.type)) continue;
                if (me != null && p.userid != me.userid && (me.blacks.contains(p.userid)
                        || "y".equals(p.hide) && me.sex != null && me.sex.equals(st.user(p.userid).sex))) continue;
                l.add(post(p));
            }
            return page(q, l, 10);
        });
        on("actMgr/delActivityInfo", q -> {
            User me = need(q);
            Post p = postById(q.i("actid"));
            if (p.userid != me.userid) throw new Refuse("1019", "只能删除自己发布的内容");
            st.posts.remove(p);
            return "删除成功";
        });

        // 相册
        on("albumMgr/saveAlbumFileInfo", q -> {
            User me = need(q);
            String[] ids = q.s("albumfileids").split("_"), burn = q.s("burnalbumfileids").split("_");
            if (q.s("albumfileids").isEmpty() || ids.length != burn.length) throw new Refuse("1010", "文件不存在，请重新上传");
            for (int k = 0; k < ids.length; k++) {
                int id = upload(ids[k]);
                Photo p = st.photos.get(id);
                if (p != null && p.owner != me.userid) throw new Refuse("1010", "文件不存在，请重新上传");
                if (p == null) {
                    p = new Photo();
                    p.id = id;
                    p.owner = me.userid;
                    p.file = st.uploads.get(id);
                    st.photos.put(id, p);
                    me.album.add(p);
                }
                p.burn = "1".equals(burn[k]);
            }
            me.album.sort((a, b) -> Integer.compare(a.id, b.id));
            return "保存成功";
        });
        on("albumMgr/getAlbumFileByUserId", q -> {
            List<Object> l = new ArrayList<>();
            for (Photo p : need(q).album)
                l.add(m("id", p.id, "fileurl", url(p.file), "thumbpic", url(p.file), "oneself", 0,
                        "paypic", p.paypic ? 1 : 0, "readburn", p.burn ? 1 : 0));
            return m("list", l);
        });
        on("albumMgr/getAlbumFileByUserOPerId", q -> {
            User v = need(q), u = other(q.i("readuserid"));
            List<Object> l = new ArrayList<>();
            for (Photo p : u.album) {
                boolean paid = p.paidBy.contains(v.userid), burned = p.burnedBy.contains(v.userid);
                boolean shut = p.paypic && !paid || p.burn && burned;
                l.add(m("id", p.id, "albumid", u.userid, "fileurl", shut ? "" : url(p.file), "thumbpic", shut ? "" : url(p.file),
                        "oneself", "0", "paypic", p.paypic ? "1" : "0", "paystate", paid ? "1" : "0",
                        "readburn", p.burn ? "1" : "0", "readburnstate", burned ? "1" : "0"));
            }
            return m("list", l);
        });
        on("albumMgr/burnAlbumFileById", q -> {
            User v = need(q);
            Photo p = st.photos.get(q.i("albumpicid"));
            if (p == null) throw new Refuse("1009", "照片不存在");
            if (p.burn && p.owner != v.userid) p.burnedBy.add(v.userid);
            return "已焚毁";
        });
        on("albumMgr/recoveryAlbumPicDestory", q -> {
            for (Photo p : need(q).album) p.burnedBy.clear();
            return "恢复成功";
        });
        on("albumMgr/setAlbumPicBurn", q -> {
            myPhoto(q).burn = "1".equals(q.s("readburn"));
            return "设置成功";
        });
        on("albumMgr/delAlbumFileInfo", q -> {
            Photo p = myPhoto(q);
            q.me.album.remove(p);
            st.photos.remove(p.id);
            return "删除成功";
        });
        on("albumMgr/savePayAlbumFileInfo", q -> {
            User me = need(q);
            if (!"auth".equals(me.authstate())) throw new Refuse("1020", "认证后才能设置红包照片");
            Photo p = st.photos.get(q.i("payalbumfileid"));
            if (p == null || p.owner != me.userid) throw new Refuse("1009", "照片不存在");
            for (Photo o : me.album) o.paypic = o == p;
            return "设置成功";
        });

        // 查看次数
        on("recordMgr/getViewLeftNum", q -> m("leftnum", left(need(q), q.s("module"))));
        on("recordMgr/recordView", q -> {
            User me = need(q);
            String mod = q.s("module");
            int owner = other(q.i(q.d.has("ruserid") ? "ruserid" : "readuserid")).userid;
            if (!mod.matches("vu|vs|pc|vpa")) throw new Refuse("1021", "模块错误");
            if (mod.equals("vu") && me.vip()) return m("leftnum", left(me, mod));
            String key = me.userid + "_" + mod + "_" + today();
            if (!st.opened.contains(key + "_" + owner)) {
                if (!mod.equals("vu") && !me.vip()) throw new Refuse("1022", "开通会员后可使用免费次数");
                if (left(me, mod) == 0) {
                    if (mod.equals("vu")) return m("leftnum", 0);
                    throw new Refuse("1023", "今日免费次数已用完");
                }
                st.uses.put(key, st.uses.getOrDefault(key, 0) + 1);
                st.opened.add(key + "_" + owner);
                if (mod.equals("vpa")) st.unlock(me.userid, owner, "vipalbum");
                else if (!mod.equals("vu")) st.unlock(me.userid, owner, "vipchat");
            }
            // vu: the app closes the profile on 0, so a granted view counts itself
            return m("leftnum", left(me, mod) + (mod.equals("vu") ? 1 : 0));
        });

        // 支付与钱包
        on("payMgr/getRechargeRankInfo", q -> m("list", vipranks));
        on("payMgr/getAlipayPaySignInfo", q -> {
            User me = need(q);
            Order o = new Order();
            o.payer = me.userid;
            o.module = q.s("module");
            String subject;
            if (o.module.equals("6")) {
                JsonObject r = rank(q.s("rankid"));
                o.rankid = q.s("rankid");
                o.price = cents(r.get("rankprice").getAsString());
                subject = r.get("rankname").getAsString();
            } else {
                User u = other(q.i("ruserid"));
                if (u == me) throw new Refuse("1024", "不能向自己付款");
                o.other = u.userid;
                if (o.module.equals("1") || o.module.equals("4")) {
                    o.price = cents(settings.get(o.module.equals("1") ? "accountcost" : "chatcost").getAsString());
                    subject = o.module.equals("1") ? "查看社交账号" : "私聊";
                } else if (o.module.equals("2")) {
                    o.price = u.cost;
                    subject = "解锁相册";
                } else if (o.module.equals("3")) {
                    o.albumpicid = paidPhoto(q.i("albumpicid"), u.userid).id;
                    o.price = cents(settings.get("paypiccost").getAsString());
                    subject = "红包照片";
                } else throw new Refuse("1021", "模块错误");
            }
            o.tradeno = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + (st.nextId++);
            st.orders.put(o.tradeno, o);
            String info;
            try {
                info = "out_trade_no=" + o.tradeno + "&total_amount=" + money(o.price) + "&subject=" + URLEncoder.encode(subject, "UTF-8");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return m("tradeno", o.tradeno, "orderinfo", info);
        });
        on("payMgr/recordUserPayInfo", q -> {
            User me = need(q);
            Order o = st.orders.get(q.s("tradeno"));
            if (o == null || o.payer != me.userid) throw new Refuse("1025", "订单不存在");
            if (!o.applied) apply(o);
            return m("tradeno", o.tradeno, "orderinfo", "");
        });
        on("payMgr/getUserWalletInfo", q -> {
            User me = need(q);
            List<Object> l = new ArrayList<>();
            for (int k = st.records.size() - 1; k >= 0; k--) {
                Rec r = st.records.get(k);
                if (r.userid != me.userid) continue;
                User p = st.user(r.puserid);
                l.add(m("createtime", r.time, "income", (r.type == 1 ? "+" : "-") + money(r.amount), "incomeinfo", r.info,
                        "incometime", time(r.time), "incometype", r.type, "paymoney", (int) (r.amount / 100),
                        "pheadimg", url(p.headimg), "pnickname", p.nickname, "puserid", p.userid));
            }
            Map<String, Object> r = page(q, l, 25);
            r.putAll(m("bind", me.alipay == null ? "0" : "1", "alipay", me.alipay == null ? "未绑定" : me.alipay,
                    "zwallet", money(me.total) + "元", "cwallet", money(me.cash) + "元"));
            return r;
        });
        on("payMgr/getUserCashOut", q -> {
            User me = need(q);
            if (me.cash <= 0) throw new Refuse("1026", "可提现金额为零");
            if (me.alipay == null) throw new Refuse("1027", "请绑定支付宝账号");
            Rec r = new Rec();
            r.userid = r.puserid = me.userid;
            r.type = 2;
            r.amount = me.cash;
            r.info = "提现到支付宝 " + me.alipay;
            r.time = System.currentTimeMillis();
            st.records.add(r);
            me.cash = 0;
            System.out.println("[server] cash-out " + money(r.amount) + "元 by " + me.userid + " to alipay " + me.alipay);
            return m("amount", money(r.amount));
        });
        on("payMgr/getShareAppInfo", q -> {
            User me = need(q);
            int n = 0;
            long income = 0;
            for (User u : st.users.values()) n += me.invitatecode.equalsIgnoreCase(u.reginvitatecode) ? 1 : 0;
            for (Rec r : st.records) {
                User p = st.user(r.puserid);
                if (r.userid == me.userid && r.type == 1 && me.invitatecode.equalsIgnoreCase(p.reginvitatecode)) income += r.amount;
            }
            return m("invitatecode", me.invitatecode, "appdownload", url(st.vurl), "invitednum", String.valueOf(n), "zincome", money(income));
        });

        // 上传
        uploads.put("appc/userMgr/uploadPersonHeadImg", ids -> m("picid", String.valueOf(ids.get(0)), "fileurl", url(st.uploads.get(ids.get(0)))));
        uploads.put("appc/userMgr/uploadAuthVideo", ids -> m("videoid", String.valueOf(ids.get(0))));
        uploads.put("appc/albumMgr/uploadAlbumPic", ids -> {
            List<Object> l = new ArrayList<>();
            for (int id : ids) l.add(m("albumpicid", id, "fileurl", url(st.uploads.get(id))));
            return m("list", l);
        });
        uploads.put("appc/actMgr/uploadActivityPic", ids -> {
            List<Object> l = new ArrayList<>();
            for (int id : ids) l.add(m("actpicid", String.valueOf(id)));
            return m("list", l);
        });
        uploads.put("appc/userMgr/uploadReportUserFile", ids -> {
            List<Object> l = new ArrayList<>();
            for (int id : ids) l.add(m("reportfileid", String.valueOf(id)));
            return m("list", l);
        });
    }

    Post postById(int id) {
        for (Post p : st.posts) if (p.actid == id) return p;
        throw new Refuse("1028", "内容不存在");
    }

    Photo myPhoto(Req q) {
        User me = need(q);
        Photo p = st.photos.get(q.i("albumpicid"));
        if (p == null || p.owner != me.userid) throw new Refuse("1009", "照片不存在");
        return p;
    }

    List<Object> cityList(boolean nearby) {
        List<Object> l = new ArrayList<>();
        if (nearby) l.add(m("pname", "附近", "cnames", Collections.singletonList("附近")));
        for (JsonElement e : cities) {
            List<String> names = new ArrayList<>();
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("cities")) names.add(c.getAsJsonObject().get("name").getAsString());
            l.add(m("pname", e.getAsJsonObject().get("pname").getAsString(), "cnames", names));
        }
        return l;
    }

    static List<Object> datainfo(JsonArray a) {
        List<Object> l = new ArrayList<>();
        for (JsonElement e : a) l.add(m("datainfo", e.getAsString()));
        return l;
    }

    /** Runs the handler of path on data; the caller is checked against the token. */
    Object call(String path, JsonObject d) {
        H h = paths.get(path);
        Req q = new Req(d);
        String id = d.has("operuserid") ? "operuserid" : d.has("userid") ? "userid" : d.has("puserid") ? "puserid" : null;
        if (d.has("token")) {
            q.me = st.userByToken(q.s("token"));
            if (id != null && (q.me == null || q.me.userid != q.i(id))) throw new Refuse("1001", "登录已失效，请重新登录");
        } else if (id != null) {
            q.me = st.user(q.i(id));
        }
        return h.run(q);
    }

    // ---------- seed ----------

    JsonElement read(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed file missing: " + new File(dataDir, name), e);
        }
    }

    void load() {
        settings = read("settings.json").getAsJsonObject();
        cities = read("cities.json").getAsJsonArray();
        trades = read("trades.json").getAsJsonArray();
        partymodes = read("partymodes.json").getAsJsonArray();
        hopeusers = read("hopeusers.json").getAsJsonArray();
        vipranks = read("vipranks.json").getAsJsonArray();
        banners = read("banners.json").getAsJsonArray();
        JsonObject v = read("version.json").getAsJsonObject();
        st.version = v.get("version").getAsString();
        st.vurl = v.get("vurl").getAsString();
        long now = System.currentTimeMillis();
        for (JsonElement e : read("users.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Req q = new Req(o);
            User u = newUser(q.s("phone"));
            u.sex = q.s("sex");
            u.nickname = q.s("nickname");
            u.headimg = "img/u" + u.userid + ".png";
            u.birthdaystr = q.s("birthdaystr");
            u.location = q.s("location");
            u.profession = q.s("profession");
            u.partycity = q.s("partycity");
            u.partymode = q.s("partymode");
            u.hopeuser = q.s("hopeuser");
            u.wechat = q.s("wechat");
            u.qq = q.s("qq");
            u.height = q.s("height");
            u.weight = q.s("weight");
            u.personinfo = q.s("personinfo");
            if (o.has("highgrade")) u.highgrade = q.s("highgrade");
            if (o.has("viewpermission")) u.viewpermission = q.s("viewpermission");
            u.jointype = q.i("jointype");
            if (o.has("auth") && o.get("auth").getAsBoolean()) u.videostate = "pass";
            u.vipexpire = q.i("vipdays") > 0 ? now + q.i("vipdays") * 86400000L : 0;
            u.created = now - q.i("joineddays") * 86400000L;
            u.lastop = now - q.i("activeminutes") * 60000L;
            for (int k = 0; k < q.i("photos"); k++) {
                Photo p = new Photo();
                p.id = st.nextId++;
                p.owner = u.userid;
                p.file = "img/p" + p.id + ".png";
                p.burn = k == 1;
                p.paypic = k == 2;
                st.uploads.put(p.id, p.file);
                st.photos.put(p.id, p);
                u.album.add(p);
            }
            // the burn-after-reading photos this user has already seen in others' albums
            if (o.has("burned")) for (JsonElement b : o.getAsJsonArray("burned"))
                for (Photo p : st.userByPhone(b.getAsString()).album) if (p.burn) p.burnedBy.add(u.userid);
            if (o.has("posts")) for (JsonElement pe : o.getAsJsonArray("posts")) {
                Req pq = new Req(pe.getAsJsonObject());
                Post p = new Post();
                p.actid = st.nextId++;
                p.userid = u.userid;
                p.type = pq.s("type");
                p.remark = pq.s("remark");
                p.partycity = pq.s("partycity");
                p.partytime = pq.s("partytime");
                p.hopeuser = pq.s("hopeuser");
                p.partymode = pq.s("partymode");
                p.hide = "n";
                p.time = now - pq.i("hoursago") * 3600000L;
                p.files.add("img/a" + p.actid + ".png");
                st.posts.add(p);
            }
        }
        st.posts.sort((a, b) -> Long.compare(a.time, b.time));
        // messages: kind "income" or "account"
        for (JsonElement e : read("messages.json").getAsJsonArray()) {
            Req q = new Req(e.getAsJsonObject());
            Msg g = new Msg();
            g.to = st.userByPhone(q.s("to")).userid;
            g.from = st.userByPhone(q.s("from")).userid;
            g.kind = q.s("kind");
            g.content = q.s("content");
            g.time = now - q.i("hoursago") * 3600000L;
            st.messages.add(g);
        }
        st.messages.sort((a, b) -> Long.compare(a.time, b.time));
        // wallet records: type 1 income, 2 cash-out; the balances follow them
        for (JsonElement e : read("records.json").getAsJsonArray()) {
            Req q = new Req(e.getAsJsonObject());
            Rec r = new Rec();
            User u = st.userByPhone(q.s("to"));
            r.userid = u.userid;
            r.puserid = st.userByPhone(q.s("from")).userid;
            r.type = q.i("type");
            r.amount = cents(q.s("amount"));
            r.info = q.s("info");
            r.time = now - q.i("hoursago") * 3600000L;
            st.records.add(r);
            if (r.type == 1) u.total += r.amount;
            u.cash += r.type == 1 ? r.amount : -r.amount;
        }
        st.records.sort((a, b) -> Long.compare(a.time, b.time));
    }
}

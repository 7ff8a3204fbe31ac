package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import stubs.server.State.Apply;
import stubs.server.State.User;

/**
 * Stand-in for the app's backend at Api.BASE_URL: an HTTP server on 127.0.0.1 answering the
 * app's POST paths with the {"code","message","data"} envelope, serving uploaded files at
 * /files/NAME, generated pictures at /img/NAME.png, the published version's package and the
 * protocol page, and taking the operator's decisions through {@link #console(String)}.
 * Run alone: {@code java stubs.server.Server PORT}.
 */
public class Server {

    public final Handlers handlers;
    /** Everything the server holds, for tests. */
    public final State state;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private Server(int port) throws IOException {
        handlers = new Handlers(new File(System.getProperty("miyuan.data", "stubs/data")));
        state = handlers.st;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        handlers.base = baseUrl();
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static Server start(int port) {
        try {
            Server s = new Server(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("files/") || path.startsWith("img/") || path.equals("protocol.html") || path.equals(state.vurl)) {
                file(ex, path);
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Object data;
            Map<String, Object> reply;
            try {
                synchronized (this) {
                    if (type != null && type.startsWith("multipart/") && handlers.uploads.containsKey(path)) {
                        if (state.uploadsRefused) throw new Handlers.Refuse("1029", "文件保存失败");
                        data = handlers.uploads.get(path).run(multipart(body, type));
                    } else if (handlers.paths.containsKey(path)) {
                        JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                        JsonElement d = req.get("data");
                        if (d != null && d.isJsonPrimitive()) d = JsonParser.parseString(d.getAsString());
                        data = handlers.call(path, d == null || !d.isJsonObject() ? new JsonObject() : d.getAsJsonObject());
                    } else {
                        send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
                reply = Handlers.m("code", "0", "message", "成功", "data", data);
            } catch (Handlers.Refuse r) {
                reply = Handlers.m("code", r.code, "message", r.getMessage(), "data", "");
            } catch (RuntimeException e) {
                System.out.println("[server] bad request to " + path + ": " + e);
                reply = Handlers.m("code", "1000", "message", "请求数据错误", "data", "");
            }
            send(ex, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void file(HttpExchange ex, String path) throws IOException {
        byte[] b;
        synchronized (this) {
            b = state.files.get(path.substring(path.indexOf('/') + 1));
        }
        File f = new File(handlers.dataDir, path);
        if (b == null && path.startsWith("img/") && path.endsWith(".png")) b = png(path);
        if (b == null && f.isFile()) b = Files.readAllBytes(f.toPath());
        // the published version's package: a few bytes naming the version
        if (b == null && path.equals(state.vurl)) b = ("miyuan version " + state.version + "\n").getBytes(StandardCharsets.UTF_8);
        if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html;charset=utf-8"
                : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream", b);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    /** Keeps every file part of a multipart body; answers their upload ids in order. */
    private List<Integer> multipart(byte[] body, String type) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!bm.find()) throw new IllegalArgumentException("no boundary");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> ids = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int head = pos + delim.length + 2, start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head) + 4;
            int next = indexOf(body, delim, start);
            String headers = new String(body, head, start - 4 - head, StandardCharsets.UTF_8);
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (fn.find()) {
                String ext = fn.group(1).contains(".") ? fn.group(1).substring(fn.group(1).lastIndexOf('.')).toLowerCase() : "";
                int id = state.nextId++;
                String name = "f" + id + ext;
                state.files.put(name, Arrays.copyOfRange(body, start, next - 2));
                state.uploads.put(id, "files/" + name);
                ids.add(id);
            }
            pos = next;
        }
        if (ids.isEmpty()) throw new IllegalArgumentException("no file part");
        return ids;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A small striped picture whose colour follows its name (seed heads, photos, banners). */
    static byte[] png(String name) throws IOException {
        int w = 160, h = name.contains("banner") ? 80 : 160, c = name.hashCode();
        int r = 96 + (c & 0x7f), g = 96 + (c >> 8 & 0x7f), b = 96 + (c >> 16 & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    int k = (x + y) / 16 % 2 == 0 ? 0 : 40;
                    z.write(r - k);
                    z.write(g - k);
                    z.write(b - k);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** One operator command; answers what it prints. */
    public synchronized String console(String line) {
        String[] w = line.trim().split("\\s+", 4);
        String cmd = w[0] + (w.length > 1 ? " " + w[1] : "");
        try {
            if (cmd.equals("video pass") || cmd.equals("video refuse")) {
                User u = find(w[2]);
                if (!"exam".equals(u.videostate)) return "[server] no video waiting for review from " + u.userid;
                String remark = w.length > 3 ? w[3] : "";
                if (cmd.equals("video refuse") && remark.isEmpty()) return "[server] a refusal needs a remark";
                u.videostate = cmd.equals("video pass") ? "pass" : "refuse";
                u.videoremark = remark;
                return "[server] video of " + u.userid + ": " + u.videostate + (remark.isEmpty() ? "" : " (" + remark + ")");
            } else if (cmd.equals("code issue")) {
                User u = find(w[2]);
                Apply a = state.applications.get(u.userid);
                if (a == null) return "[server] no application from " + u.userid;
                if (a.code == null) a.code = handlers.newCode();
                return "[server] invite code for " + u.userid + ": " + a.code;
            } else if (w[0].equals("version") && w.length > 1) {
                state.version = String.valueOf(Integer.parseInt(w[1]));
                if (w.length > 2) state.vurl = w[2];
                return "[server] app version " + state.version + " at " + handlers.url(state.vurl);
            } else if (w[0].equals("users")) {
                StringBuilder b = new StringBuilder();
                for (User u : state.users.values())
                    b.append("[server] ").append(u.userid).append(' ').append(u.phone).append(' ').append(u.sex).append(' ')
                            .append(u.nickname).append(' ').append(u.authstate()).append(u.vip() ? " vip" : "")
                            .append(" video:").append(u.videostate).append('\n');
                return b.toString().trim();
            } else if (w[0].equals("pending")) {
                StringBuilder b = new StringBuilder("[server] pending:");
                for (User u : state.users.values()) if ("exam".equals(u.videostate)) b.append(" video ").append(u.userid).append(';');
                for (Apply a : state.applications.values()) if (a.code == null) b.append(" code ").append(a.userid).append(';');
                return b.toString();
            } else if (w[0].equals("help") || w[0].isEmpty()) {
                return "[server] commands:\n"
                        + "  video pass USERID [REMARK]     pass a video review\n"
                        + "  video refuse USERID REMARK     refuse a video review\n"
                        + "  code issue PHONE_OR_USERID     issue an invite code for an application\n"
                        + "  version CODE [PATH_OR_URL]     publish a new app version\n"
                        + "  pending                        reviews and applications waiting\n"
                        + "  users                          list the users\n"
                        + "  help";
            }
        } catch (RuntimeException e) {
            return "[server] " + (e.getMessage() == null ? e.toString() : e.getMessage());
        }
        return "[server] unknown command, try help";
    }

    private User find(String who) {
        User u = who.length() == 11 ? state.userByPhone(who) : null;
        if (u == null) {
            try {
                u = state.user(Integer.parseInt(who));
            } catch (NumberFormatException e) {
                // not an id either
            }
        }
        if (u == null) throw new IllegalArgumentException("no such user: " + who);
        return u;
    }

    /** Runs the server alone: {@code Server [PORT]}, operator commands on stdin. */
    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[server] running at " + s.baseUrl() + " (data: " + s.handlers.dataDir + "); type help");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) if (!line.trim().isEmpty()) System.out.println(s.console(line));
        s.stop();
    }
}

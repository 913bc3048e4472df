/*
 * Stand-in for the backend (not the real server). A small HTTP server on 127.0.0.1 (free port), state in memory,
 * serving the paths of the app's Retrofit ApiService interfaces (LoginRoutes, HomeRoutes, DriverRoutes).
 * Point com.zennomex.baselibrary.config.Constants.BASE_URL at baseUrl().
 * Conventions: a business error is HTTP 200 {"failed":true,"code":..,"message":..}; a missing or unknown token on a
 * call that needs the user is HTTP 401 with the same body; while the system is under maintenance every call is 503.
 * The SMS gateway is a stand-in too: the code it "sends" is read back with lastCaptcha(account).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {
    static final Gson GSON = new Gson();
    private static StubServer running;

    interface Handler { Object on(Req r) throws Exception; }

    private final HttpServer http;
    private final List<Object[]> routes = new ArrayList<>(); // {method, String[] segments ("*" = any), Handler}

    // ---- state ----
    static final class User {
        long id; String phone, code = "+86", email, realName, password, tenantId = "3", tenantName = "示例车队", imageUrl;
    }
    final Map<String, User> users = new LinkedHashMap<>();          // by phone (or e-mail when registered by e-mail)
    final Map<String, User> tokens = new HashMap<>();               // access token -> user
    final Map<String, String[]> captchas = new HashMap<>();         // captchaKey -> {account, code}
    final Map<String, String> lastCaptcha = new HashMap<>();        // account -> last code "sent"
    final Map<String, String> checkKeys = new HashMap<>();          // lastCheckKey -> account (one use)
    final Map<String, Integer> sliders = new HashMap<>();           // slider captchaKey -> x of the piece
    final Map<String, byte[]> files = new HashMap<>();              // "bucket/path" -> content
    final Map<String, String> options = new LinkedHashMap<>();      // option name -> value
    final Map<String, String[]> maintenance = new HashMap<>();      // menuId -> {title, notice}
    final List<JsonObject> locations = new ArrayList<>();           // bodies of the location uploads
    final Map<String, JsonObject> pushDevices = new HashMap<>();    // device id -> RegisterPush body
    final Map<String, User> openIds = new HashMap<>();              // "provider:openId" -> bound user
    volatile boolean systemMaintenance;
    long nextId = 1000;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
        http.createContext("/", this::serve);
        options.put("version", "1.0.0");
        options.put("versionUrl", "files/hippius-app/app-release.apk");
        options.put("versionMessage", "1. 新功能\n2. 问题修复");
        options.put("forceUpdate", "false");
        options.put("forbidScreenshot", "0");
        options.put("periodSeconds", "10");
        files.put("hippius-app/app-release.apk", "not an apk: stand-in download".getBytes(StandardCharsets.UTF_8));
        LoginRoutes.install(this);
        HomeRoutes.install(this);
        DriverRoutes.install(this);
        DriverRoutes.installPush(this);
    }

    /** Starts the server once (later calls return the running one). */
    public static synchronized StubServer start() {
        if (running != null) return running;
        try {
            StubServer s = new StubServer();
            // started from a daemon thread, so the server's own dispatcher thread is a daemon and never holds the JVM
            Thread t = new Thread(s.http::start);
            t.setDaemon(true);
            t.start();
            t.join();
            return running = s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start();
        s.addUser("13800000000", "Abc12345");
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- helpers for tests and the start run ----
    /** Adds a user signing in with phone ("13800000000" or "+86-13800000000") or e-mail, and password. */
    public synchronized void addUser(String account, String password) {
        User u = new User();
        u.id = nextId++;
        if (account.contains("@")) {
            u.email = account;
        } else if (account.contains("-")) {
            u.code = account.substring(0, account.lastIndexOf('-'));
            account = u.phone = account.substring(account.lastIndexOf('-') + 1);
        } else {
            u.phone = account;
        }
        u.realName = "司机" + u.id;
        u.password = password;
        users.put(account, u);
        if (u.phone != null) options.put("shipment:" + u.phone, "[" + obj("shipmentGid", u.id, "shipmentXid", "SH" + u.id,
                "orderMovementXid", "OM" + u.id, "driverPhone", u.phone) + "]");
    }

    /** The last code the SMS/e-mail stand-in "sent" to this phone or e-mail, or null. */
    public synchronized String lastCaptcha(String account) {
        return lastCaptcha.get(account.contains("@") ? account : account.substring(account.lastIndexOf('-') + 1));
    }

    /** Location uploads received so far (LocationUploadInfo bodies), oldest first. */
    public synchronized List<JsonObject> locations() {
        return new ArrayList<>(locations);
    }

    /** The RegisterPush body registered for this device id, or null. */
    public synchronized JsonObject pushDevice(String deviceId) {
        return pushDevices.get(deviceId);
    }

    /**
     * Sets an option: version, versionUrl, versionMessage, forceUpdate (true/false), forbidScreenshot (1/0),
     * periodSeconds (location upload period), forbidDevice:&lt;ime&gt; (true), shipment:&lt;phone&gt; (JSON array of ShipmentInfo),
     * recall (comma list of recalled message ids), theme (AppTheme JSON), applications (JSON array of Application),
     * hotApplications (comma list of menu ids), splashAds (JSON array of AdsInfo),
     * certification (the mine card's certification text; unset, the line is not shown),
     * tenants:&lt;phone or e-mail&gt; (JSON array of TenantUserInfo: the user's tenants besides the master one).
     */
    public synchronized void setOption(String name, String value) {
        if (value == null) options.remove(name); else options.put(name, value);
    }

    /** Puts a menu under maintenance (notice != null) or takes it out (null). */
    public synchronized void setMaintenance(String menuId, String title, String notice) {
        if (notice == null) maintenance.remove(menuId); else maintenance.put(menuId, new String[]{title, notice});
    }

    /** While on, every call answers 503 (system maintenance). */
    public void setSystemMaintenance(boolean on) {
        systemMaintenance = on;
    }

    // ---- routing ----
    void on(String method, String path, Handler h) {
        routes.add(new Object[]{method, path.split("/"), h});
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply rep;
        try {
            Req r = new Req(ex);
            if (systemMaintenance) {
                rep = fail(503, "system.maintenance", "系统维护中");
            } else {
                synchronized (this) { rep = dispatch(r); }
            }
        } catch (Exception e) {
            rep = fail(500, "error", String.valueOf(e));
        }
        rep.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.getResponseHeaders().set("Content-Type", rep.type);
        ex.sendResponseHeaders(rep.status, rep.body.length == 0 ? -1 : rep.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(rep.body);
        } catch (IOException ignored) {
            // the client closed the connection (paused download)
        }
    }

    private Reply dispatch(Req r) throws Exception {
        String[] segs = r.path.split("/");
        boolean pathKnown = false;
        for (Object[] route : routes) {
            String[] p = (String[]) route[1];
            boolean rest = p[p.length - 1].equals("**"); // "**" takes the rest of the path
            if (rest ? segs.length < p.length : p.length != segs.length) continue;
            List<String> args = new ArrayList<>();
            boolean ok = true;
            for (int i = 0; i < p.length && ok; i++) {
                if (p[i].equals("**")) args.add(String.join("/", java.util.Arrays.copyOfRange(segs, i, segs.length)));
                else if (p[i].equals("*")) args.add(segs[i]);
                else ok = p[i].equals(segs[i]);
            }
            if (!ok) continue;
            pathKnown = true;
            if (!route[0].equals(r.method)) continue;
            r.args = args;
            Object o = ((Handler) route[2]).on(r);
            if (o instanceof Reply) return (Reply) o;
            return new Reply(200, "application/json;charset=UTF-8",
                    (o == null ? "{}" : o instanceof JsonElement ? o.toString() : GSON.toJson(o)).getBytes(StandardCharsets.UTF_8));
        }
        return fail(pathKnown ? 405 : 404, "not.found", r.method + " " + r.path);
    }

    // ---- answers ----
    static final class Reply {
        final int status; final String type; final byte[] body; final Map<String, String> headers = new HashMap<>();
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    /** JSON object from key, value pairs (values through Gson; null values left out). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject failed(String code, String message) {
        return obj("failed", true, "code", code, "message", message);
    }

    static Reply fail(int status, String code, String message) {
        return new Reply(status, "application/json;charset=UTF-8", failed(code, message).toString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply redirect(String location) {
        Reply r = new Reply(302, "text/plain", new byte[0]);
        r.headers.put("Location", location);
        return r;
    }

    /** Serves bytes, honouring "Range: bytes=from-[to]" (206 with Content-Range; 416 past the end). */
    static Reply bytes(Req r, byte[] data, String type) {
        String range = r.header("Range");
        if (range == null || !range.startsWith("bytes=")) {
            Reply rep = new Reply(200, type, data);
            rep.headers.put("Accept-Ranges", "bytes");
            return rep;
        }
        String[] se = range.substring(6).split("-", -1);
        int from = Integer.parseInt(se[0].trim());
        int to = se[1].trim().isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(se[1].trim()), data.length - 1);
        if (from >= data.length || from > to) {
            Reply rep = new Reply(416, type, new byte[0]);
            rep.headers.put("Content-Range", "bytes */" + data.length);
            return rep;
        }
        byte[] part = new byte[to - from + 1];
        System.arraycopy(data, from, part, 0, part.length);
        Reply rep = new Reply(206, type, part);
        rep.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        rep.headers.put("Accept-Ranges", "bytes");
        return rep;
    }

    /** The signed-in user of this call, or null. */
    User user(Req r) {
        String auth = r.header("Authorization");
        String token = auth != null ? auth.replaceFirst("(?i)^bearer\\s+", "").trim() : r.q("access_token");
        return token == null ? null : tokens.get(token);
    }

    String newToken(User u) {
        String t = UUID.randomUUID().toString();
        tokens.put(t, u);
        return t;
    }

    /** Finds a user by "+86-13800000000", "13800000000" or e-mail. */
    User findUser(String account) {
        if (account == null) return null;
        User u = users.get(account);
        if (u == null && account.contains("-") && !account.contains("@")) u = users.get(account.substring(account.lastIndexOf('-') + 1));
        if (u == null) for (User x : users.values()) if (account.equals(x.phone) || account.equals(x.email)) return x;
        return u;
    }

    /** A zip of one text file and, when pad > 0, pad bytes of noise (so a download takes several reads). */
    static byte[] zip(String name, String content, int pad) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(bo)) {
                z.putNextEntry(new ZipEntry(name));
                z.write(content.getBytes(StandardCharsets.UTF_8));
                byte[] noise = new byte[pad];
                new java.util.Random(7).nextBytes(noise);
                if (pad > 0) {
                    z.putNextEntry(new ZipEntry("data.bin"));
                    z.write(noise);
                }
                z.closeEntry();
            }
            return bo.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonArray array(List<?> list) {
        return GSON.toJsonTree(list).getAsJsonArray();
    }

    // ---- request ----
    static final class Req {
        final String method, path; final byte[] body; final HttpExchange ex;
        final Map<String, String> query = new HashMap<>(), form = new HashMap<>();
        List<String> args;
        private Map<String, byte[]> parts;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
            decode(ex.getRequestURI().getRawQuery(), query);
            try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
            String ct = header("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) decode(new String(body, StandardCharsets.UTF_8), form);
        }

        private static void decode(String q, Map<String, String> into) {
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) into.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        }

        private static String dec(String s) {
            try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        /** Query value; "" and "null" count as absent. */
        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        JsonObject json() {
            JsonElement e = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** A multipart part as text, or null. */
        String part(String name) {
            byte[] b = file(name);
            return b == null ? null : new String(b, StandardCharsets.UTF_8);
        }

        /** A multipart part's bytes, or null. */
        byte[] file(String name) {
            if (parts == null) parts = multipart();
            return parts.get(name);
        }

        private Map<String, byte[]> multipart() {
            Map<String, byte[]> m = new HashMap<>();
            String ct = header("Content-Type");
            if (ct == null || !ct.contains("boundary=")) return m;
            byte[] delim = ("--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2; // after CRLF
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd > 0 && headEnd < next) {
                    String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                    java.util.regex.Matcher mt = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                    if (mt.find()) {
                        byte[] v = new byte[Math.max(0, next - 2 - (headEnd + 4))];
                        System.arraycopy(body, headEnd + 4, v, 0, v.length);
                        m.put(mt.group(1), v);
                    }
                }
                pos = next;
            }
            return m;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}

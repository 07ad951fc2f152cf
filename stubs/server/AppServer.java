// Stand-in for the app's own server (Urls.URL, the endpoints HttpAction builds under /api): a small working
// replacement in one process, state in memory. This file holds the HTTP side (routing, form and multipart
// parsing, the JSON envelope {"code","msg","data"}), the state store, users and tokens, SMS codes, uploaded
// files and the reference data read from data.json. The endpoints live by area in the other files of this
// package (Accounts, Teachers, Orders, Timetable, Wallet, ArtPark, Live), each registering its routes here.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

public final class AppServer {

    /** A JSON object: the stored records and the answers are both plain maps. */
    public static class M extends LinkedHashMap<String, Object> {
        public M p(String k, Object v) {
            put(k, v);
            return this;
        }

        public String s(String k) {
            Object v = get(k);
            return v == null ? null : v instanceof Double && (Double) v == Math.rint((Double) v) ? String.valueOf(((Double) v).longValue())
                    : String.valueOf(v);
        }

        public int i(String k) {
            Object v = get(k);
            return v instanceof Number ? ((Number) v).intValue() : v == null || "".equals(v) ? 0 : (int) Double.parseDouble(v.toString());
        }

        public double d(String k) {
            Object v = get(k);
            return v instanceof Number ? ((Number) v).doubleValue() : v == null || "".equals(v) ? 0 : Double.parseDouble(v.toString());
        }

        public boolean b(String k) {
            Object v = get(k);
            return v instanceof Boolean ? (Boolean) v : v != null && ("true".equals(v) || "1".equals(v.toString()));
        }

        public M m(String k) {
            return (M) get(k);
        }

        @SuppressWarnings("unchecked")
        public List<M> l(String k) {
            Object v = get(k);
            if (v == null) {
                v = new ArrayList<M>();
                put(k, v);
            }
            return (List<M>) v;
        }

        public M copy(String... keys) {
            M r = new M();
            for (String k : keys) {
                if (get(k) != null) {
                    r.put(k, get(k));
                }
            }
            return r;
        }
    }

    /** One table of records by id. */
    public static class Tab extends LinkedHashMap<Integer, M> {
        public M add(M r) {
            int id = ++seq;
            r.put("id", id);
            if (!r.containsKey("created")) {
                r.put("created", System.currentTimeMillis());
            }
            put(id, r);
            return r;
        }

        public M get(String id) {
            try {
                return id == null ? null : get((int) Double.parseDouble(id.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        public List<M> where(Predicate<M> p) {
            List<M> r = new ArrayList<>();
            for (M m : values()) {
                if (p.test(m)) {
                    r.add(m);
                }
            }
            return r;
        }

        public M first(Predicate<M> p) {
            for (M m : values()) {
                if (p.test(m)) {
                    return m;
                }
            }
            return null;
        }
    }

    /** An uploaded file part. */
    public static class Part {
        public String field, filename, type;
        public byte[] data;
    }

    /** A request: its form fields and file parts. */
    public static class Req {
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        String path;

        /** The field, or null when missing, empty or the text "null" (xUtils sends String.valueOf of nulls). */
        public String p(String k) {
            List<String> v = params.get(k);
            String s = v == null || v.isEmpty() ? null : v.get(0);
            return s == null || s.trim().isEmpty() || "null".equals(s) ? null : s.trim();
        }

        public String p(String k, String def) {
            String s = p(k);
            return s == null ? def : s;
        }

        public int i(String k, int def) {
            try {
                return p(k) == null ? def : (int) Double.parseDouble(p(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public double d(String k) {
            try {
                return p(k) == null ? 0 : Double.parseDouble(p(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public List<String> all(String k) {
            List<String> v = params.get(k);
            return v == null ? new ArrayList<String>() : v;
        }

        public String need(String k, String msg) {
            String s = p(k);
            if (s == null) {
                throw fail("400", msg);
            }
            return s;
        }

        /** The user of the token field; a missing or unknown token is refused the way the app drops it. */
        public M user() {
            M u = userOrNull();
            if (u == null) {
                throw fail("401", "用户不存在,请重新登录");
            }
            return u;
        }

        public M userOrNull() {
            String t = p("token");
            return t == null ? null : tab("users").first(u -> t.equals(u.get("token")));
        }

        public Part file(String k) {
            Part f = files.get(k);
            return f == null || f.data == null || f.data.length == 0 ? null : f;
        }

        /** Stores the file field k and answers its URL, or null when absent. */
        public String save(String k) {
            Part f = file(k);
            return f == null ? null : storeFile(f.filename, f.data);
        }

        /** 1-based page of 10 items. */
        public <T> List<T> page(List<T> all) {
            int pg = Math.max(1, i("page", i("pager", 1)));
            int from = Math.min(all.size(), (pg - 1) * PAGE), to = Math.min(all.size(), pg * PAGE);
            return new ArrayList<>(all.subList(from, to));
        }
    }

    /** An answer other than success: thrown from a handler, answered as {"code","msg"}. */
    public static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public interface Route {
        Object handle(Req q) throws Exception;
    }

    public static final int PAGE = 10;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Random RND = new Random();
    static final Map<String, Route> routes = new HashMap<>();
    static final Map<String, Tab> tabs = new HashMap<>();
    static final Map<String, String> sms = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static final List<M> logs = new ArrayList<>();
    static int seq;
    static M data;
    static HttpServer http;
    static int port;

    private AppServer() {
    }

    // ---------------------------------------------------------------- start and stop

    public static synchronized int start(int wanted) {
        if (http != null) {
            return port;
        }
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", wanted), 0);
        } catch (Exception e) {
            throw new IllegalStateException("server: cannot bind 127.0.0.1:" + wanted, e);
        }
        port = http.getAddress().getPort();
        if (routes.isEmpty()) {
            Accounts.register();
            Teachers.register();
            Orders.register();
            Timetable.register();
            Wallet.register();
            ArtPark.register();
            Live.register();
        }
        reset();
        http.createContext("/", AppServer::exchange);
        http.start();
        System.out.println("server: listening on " + base());
        return port;
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    /** Empties every table, code, file and log; reloads data.json. */
    public static void reset() {
        synchronized (AppServer.class) {
            tabs.clear();
            sms.clear();
            files.clear();
            logs.clear();
            seq = 1000;
            try (InputStream in = AppServer.class.getResourceAsStream("data.json")) {
                data = (M) conv(GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Object.class));
            } catch (Exception e) {
                throw new IllegalStateException("server: data.json missing beside AppServer", e);
            }
            for (Map.Entry<String, Object> f : data.m("files").entrySet()) {
                String v = String.valueOf(f.getValue());
                files.put(f.getKey(), v.startsWith("base64:") ? Base64.getDecoder().decode(v.substring(7)) : v.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** Test access, standing for a release: the latest version the server names (its update file stays the same). */
    public static synchronized void publishVersion(int versionCode, String description) {
        data.m("latestVersion").p("versionCode", "" + versionCode).p("versionDesc", description);
    }

    /** Points the app at this server: the settings daldalio.url, daldalio.logUrl and daldalio.qiniuUp (read when Urls loads). */
    public static void setAppProperties() {
        System.setProperty("daldalio.url", base() + "/api");
        System.setProperty("daldalio.logUrl", base() + "/file/uploadlog");
        System.setProperty("daldalio.qiniuUp", base() + "/qiniu/up");
    }

    /** http://127.0.0.1:port, the origin of the URLs the server hands out. */
    public static String base() {
        return "http://127.0.0.1:" + port;
    }

    // ---------------------------------------------------------------- accessors for tests

    /** The last SMS code sent to the mobile, or null. */
    public static synchronized String lastSmsCode(String mobile) {
        return sms.get(mobile);
    }

    /** A copy of the user record with that mobile (the first account registered with it), or null. */
    public static synchronized Map<String, Object> userByMobile(String mobile) {
        M u = tab("users").first(x -> mobile.equals(x.get("mobile")));
        return u == null ? null : new LinkedHashMap<>(u);
    }

    /** A copy of the user record with that session token, or null. */
    public static synchronized Map<String, Object> userByToken(String token) {
        M u = tab("users").first(x -> token != null && token.equals(x.get("token")));
        return u == null ? null : new LinkedHashMap<>(u);
    }

    /** Copies of every record of a table (users, courses, orders, refunds, transactions, timelines, ...). */
    public static synchronized List<Map<String, Object>> records(String table) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (M m : tab(table).values()) {
            r.add(new LinkedHashMap<>(m));
        }
        return r;
    }

    /** The bytes of a file the server stores (by its name under /files/), or null. */
    public static synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** The crash logs uploaded so far (text). */
    public static synchronized List<String> uploadedLogs() {
        List<String> r = new ArrayList<>();
        for (M l : logs) {
            r.add(l.s("text"));
        }
        return r;
    }

    // ---------------------------------------------------------------- helpers for the areas

    static Tab tab(String name) {
        return tabs.computeIfAbsent(name, k -> new Tab());
    }

    static void on(String path, Route r) {
        routes.put(path, r);
    }

    static M ok(Object data) {
        return new M().p("code", "200").p("msg", "成功").p("data", data);
    }

    static M ok() {
        return new M().p("code", "200").p("msg", "成功");
    }

    static Fail fail(String code, String msg) {
        return new Fail(code, msg);
    }

    static M rec(Object... kv) {
        M m = new M();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The user with that id (any record id given as a string), or null. */
    static M user(String id) {
        return tab("users").get(id);
    }

    static M mustUser(String id) {
        M u = user(id);
        if (u == null) {
            throw fail("404", "没有此用户");
        }
        return u;
    }

    static String id(M r) {
        return String.valueOf(r.get("id"));
    }

    /** Equal ids or texts, whether held as numbers or strings ("1001", 1001, 1001.0). */
    static boolean same(Object a, Object b) {
        return a != null && b != null && norm(a).equals(norm(b));
    }

    static String norm(Object o) {
        String s = String.valueOf(o).trim();
        return s.matches("-?\\d+\\.0+") ? s.substring(0, s.indexOf('.')) : s;
    }

    static String name(M u) {
        return u == null ? "" : u.s("name") != null ? u.s("name") : u.s("nick") != null ? u.s("nick") : u.s("mobile");
    }

    /** Issues a session token for the user. */
    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A random 4-6 digit code, logged as the SMS gateway would send it. */
    static String sendSms(String mobile, String what) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw fail("400", "请输入合法的手机号");
        }
        int len = 4 + RND.nextInt(3);
        StringBuilder c = new StringBuilder();
        for (int i = 0; i < len; i++) {
            c.append(i == 0 ? 1 + RND.nextInt(9) : RND.nextInt(10));
        }
        sms.put(mobile, c.toString());
        System.out.println("server: SMS to " + mobile + " (" + what + "): 验证码 " + c);
        return c.toString();
    }

    static boolean smsOk(String mobile, String code) {
        return mobile != null && code != null && code.trim().equals(sms.get(mobile));
    }

    /** Keeps the bytes under a new name and answers the URL that serves them. */
    static String storeFile(String filename, byte[] bytes) {
        String n = filename == null ? "file" : filename.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        n = (++seq) + "_" + n;
        files.put(n, bytes);
        return base() + "/files/" + n;
    }

    /** The reference data of data.json under key, as records, with {base} put in the strings. */
    static Object ref(String key) {
        return conv(GSON.fromJson(GSON.toJson(data.get(key)).replace("{base}", base()), Object.class));
    }

    static M refM(String key) {
        return (M) ref(key);
    }

    @SuppressWarnings("unchecked")
    static List<M> refList(String key) {
        return (List<M>) ref(key);
    }

    /** Parsed JSON with its objects as M. */
    static Object conv(Object o) {
        if (o instanceof Map) {
            M m = new M();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                m.put(String.valueOf(e.getKey()), conv(e.getValue()));
            }
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<?>) o) {
                l.add(conv(x));
            }
            return l;
        }
        return o instanceof Double && (Double) o == Math.rint((Double) o) ? (Object) ((Double) o).longValue() : o;
    }

    // times: "yyyy-MM-dd HH:mm:ss" for class, lesson and free times (lessons go out as "yyyy-MM-dd HH:mm", see hm);
    // epoch millis for created / updated

    static final String DT = "yyyy-MM-dd HH:mm:ss";

    static String fmt(long t) {
        return new SimpleDateFormat(DT).format(new Date(t));
    }

    /** A stored time as "yyyy-MM-dd HH:mm", the form the lesson screens read; none stays none. */
    static String hm(String t) {
        return t == null ? null : t.substring(0, 16);
    }

    /** Whether the time is given and gone: a class or lesson without a time has not been held yet. */
    static boolean past(String t) {
        long x = time(t);
        return x >= 0 && x < System.currentTimeMillis();
    }

    static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }

    /** Parses "yyyy-MM-dd[ HH:mm[:ss]]" (or epoch millis); -1 when it is neither. */
    static long time(String s) {
        if (s == null) {
            return -1;
        }
        s = s.trim();
        if (s.matches("\\d{11,}")) {
            return Long.parseLong(s);
        }
        for (String f : new String[]{DT, "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM"}) {
            try {
                SimpleDateFormat p = new SimpleDateFormat(f);
                p.setLenient(false);
                return p.parse(s).getTime();
            } catch (Exception e) {
                // next
            }
        }
        return -1;
    }

    /** Minutes of the day of "HH:mm[:ss]" or of a date-time. */
    static int minutes(String s) {
        String t = s.trim();
        t = t.substring(t.lastIndexOf(' ') + 1);
        String[] hm = t.split(":");
        return Integer.parseInt(hm[0]) * 60 + (hm.length > 1 ? Integer.parseInt(hm[1]) : 0);
    }

    static <T> List<T> newestFirst(List<T> l) {
        List<T> r = new ArrayList<>(l);
        Collections.reverse(r);
        return r;
    }

    static void sortBy(List<M> l, String key) {
        l.sort(Comparator.comparing(m -> m.s(key) == null ? "" : m.s(key)));
    }

    static Double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---------------------------------------------------------------- HTTP

    private static void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] out;
            String type = "application/json;charset=utf-8";
            int status = 200;
            if (path.startsWith("/files/")) {
                byte[] f;
                synchronized (AppServer.class) {
                    f = files.get(path.substring(7));
                }
                if (f == null) {
                    status = 404;
                    out = "not found".getBytes(StandardCharsets.UTF_8);
                } else {
                    out = f;
                    String g = URLConnection.guessContentTypeFromName(path);
                    type = g == null ? "application/octet-stream" : g;
                }
            } else {
                Req q = parse(ex);
                int api = path.indexOf("/api/");
                q.path = api >= 0 ? path.substring(api + 4) : path;
                Route r = routes.get(q.path);
                Object answer;
                synchronized (AppServer.class) {
                    if (r == null) {
                        status = 404;
                        answer = new M().p("code", "404").p("msg", "没有此接口 " + q.path);
                    } else {
                        try {
                            answer = r.handle(q);
                        } catch (Fail f) {
                            answer = new M().p("code", f.code).p("msg", f.getMessage());
                        }
                    }
                }
                if (answer instanceof Live.Raw) {
                    ex.getResponseHeaders().add("X-Reqid", "server" + seq);
                    answer = ((Live.Raw) answer).json;
                }
                out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().add("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                byte[] out = GSON.toJson(new M().p("code", "500").p("msg", "服务器错误: " + t)).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, out.length);
                ex.getResponseBody().write(out);
            } catch (Exception ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private static Req parse(HttpExchange ex) throws Exception {
        Req q = new Req();
        form(q, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        byte[] body = buf.toByteArray();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
            multipart(q, body, ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else {
            form(q, new String(body, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void form(Req q, String s) throws Exception {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8");
            String v = e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8");
            q.params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static void multipart(Req q, byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int from = headEnd + 4, to = Math.max(from, next - 2);
            byte[] content = new byte[to - from];
            System.arraycopy(body, from, content, 0, content.length);
            String name = head.replaceAll("(?is).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.matches("(?is).*filename=\".*")) {
                Part p = new Part();
                p.field = name;
                p.filename = head.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1");
                p.type = head.matches("(?is).*content-type:.*") ? head.replaceAll("(?is).*content-type:\\s*([^\\r\\n;]+).*", "$1") : null;
                p.data = content;
                q.files.put(name, p);
            } else {
                q.params.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

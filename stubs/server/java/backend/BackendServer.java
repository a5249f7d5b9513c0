// Stands in for the app's backend hosts: the Nts API (/nts/), the TelroZo API (/telrozo/) and the image host (/image/).
// HTTP, request parsing, envelopes, sign check and routing; state lives in Store (fresh copy of seed.json per server).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
            .disableHtmlEscaping().create();
    static final Set<String> APP_IDS = Set.of("nts-local", "telrozo-local");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    final Store store;
    private final Nts nts;
    private final TelroZo telroZo;

    private BackendServer(HttpServer http) {
        this.http = http;
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        nts = new Nts(store);
        telroZo = new TelroZo(store);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0));
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public String ntsUrl() { return store.base + "/nts/"; }

    public String telroZoUrl() { return store.base + "/telrozo/"; }

    public String imageUrl() { return store.base + "/image/"; }

    /** The last code sms/send generated for this (plain) mobile, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** Adds the rows of a JSON array to the data's list key: rows a test brings of its own (e.g. a second page). */
    public void add(String key, String rows) {
        synchronized (store) {
            store.list(key).addAll(GSON.fromJson(rows.replace("{base}", store.base), new TypeToken<List<Map<String, Object>>>() { }.getType()));
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("[backend] listening on " + server.store.base);
        Thread.currentThread().join();
    }

    // ---- requests and replies ----

    static final class Req {
        final String method, path;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        boolean has(String key) { return p.containsKey(key); }

        /** First non-empty value among the keys, else def. */
        String any(String def, String... keys) {
            for (String k : keys) if (!get(k).isEmpty()) return get(k);
            return def;
        }

        Req with(Map<String, String> extra) {
            Req r = new Req(method, path);
            r.p.putAll(p);
            r.p.putAll(extra);
            return r;
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    interface Handler {
        Object run(Req r);
    }

    /** A refused request: code goes into the envelope with the message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail fail(String msg) { return new Fail(0, msg); }

    /** A success answer with its own message. */
    static final class Msg {
        final String msg;
        final Object data;

        Msg(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    static Msg msg(String msg, Object data) { return new Msg(msg, data); }

    static Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static Reply html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Builds an envelope reply from a handler: data, Msg, Reply or Fail. */
    static Reply answer(Handler h, Req r, Envelope env) {
        try {
            Object o = h.run(r);
            if (o instanceof Reply) return (Reply) o;
            if (o instanceof Msg) return json(env.make(1, ((Msg) o).msg, ((Msg) o).data));
            return json(env.make(1, "success", o));
        } catch (Fail f) {
            return json(env.make(f.code, f.getMessage(), null));
        }
    }

    interface Envelope {
        Map<String, Object> make(int code, String msg, Object data);
    }

    // ---- sign: MD5 of the sorted key=value pairs joined by & ----

    static String sign(Map<String, String> m) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(m).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when appid is known and sign matches {appid, keys...}; a "null" token also counts as empty. */
    static boolean signed(Req r, String... keys) {
        if (!APP_IDS.contains(r.get("appid"))) return false;
        Map<String, String> m = new HashMap<>();
        m.put("appid", r.get("appid"));
        for (String k : keys) m.put(k, r.get(k));
        if (sign(m).equals(r.get("sign"))) return true;
        if (!"null".equals(m.get("token"))) return false;
        m.put("token", "");
        return sign(m).equals(r.get("sign"));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) {
        try {
            Req r = read(ex);
            Reply out;
            synchronized (store) {
                out = route(r);
            }
            send(ex, out);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
            } catch (IOException ignored) {
                // client gone
            }
        } finally {
            ex.close();
        }
    }

    private Reply route(Req r) {
        String path = r.path.replaceAll("/{2,}", "/");
        if (path.startsWith("/nts/")) return nts.handle(r, path.substring(5));
        if (path.startsWith("/telrozo/")) {
            Reply image = store.image(path);
            return image != null && "GET".equals(r.method) ? image : telroZo.handle(r, path.substring(9));
        }
        if (path.startsWith("/image/")) {
            Matcher m = Pattern.compile("/image/(supershop|goldshop)/courier/oid/([^/]+)/?").matcher(path);
            if (m.matches()) return nts.courierPage(m.group(1), m.group(2));
            Reply image = store.image(path);
            if (image != null) return image;
        }
        return html(404, "页面不存在", "<p>" + esc(path) + "</p>");
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath());
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (type.startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
        else form(new String(body, StandardCharsets.UTF_8), r.p);
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static final Pattern PART_NAME = Pattern.compile("(?<![a-zA-Z])name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String value = part.substring(h + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher name = PART_NAME.matcher(head);
            if (!name.find()) continue;
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = PART_FILE.matcher(head);
            if (file.find()) {
                r.files.put(name.group(1), bytes);
                r.fileNames.put(name.group(1), file.group(1));
            } else {
                r.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, Reply out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        if (out.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out.body);
            }
        }
    }
}

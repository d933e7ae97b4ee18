/*
 * Stand-in for the IPTV backend, used by the tests and for local runs. It answers the paths the
 * app calls from /stubserver/data.json and keeps each user's changes in memory while it runs.
 * It listens on 127.0.0.1 only. Alone: java -cp gson.jar:classes:resources stubserver.StubServer 8080
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final StubStore store = new StubStore();
    private final StubApi api = new StubApi(store);

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        System.out.println("Stand-in server listening on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    // ---- Test-only controls: plain Java calls, not reachable over HTTP ----

    /** Makes a user's subscription paid for 30 days from now, or ended (the default). */
    public void setPaid(String username, boolean paid) {
        synchronized (store) {
            store.setPaid(store.require(username), paid);
        }
    }

    /** Analytics events received of a kind: "event", "timing" or "screen". */
    public int eventCount(String kind) {
        synchronized (store) {
            return (int) store.events.stream().filter(e -> kind.equals(e.get("kind"))).count();
        }
    }

    /** The shared key: the server decrypts `auth` with it and hands it out at login. */
    public String encryptionKey() {
        return store.data.encryption_key;
    }

    /** The last code send_message made for a user (the SMS the user would get), or null. */
    public String smsCode(String username) {
        synchronized (store) {
            return store.require(username).smsCode;
        }
    }

    /** The push token the app last sent for a user (network/gcm), or null. */
    public String firebaseId(String username) {
        synchronized (store) {
            return store.require(username).firebaseId;
        }
    }

    /** The app version the upgrade endpoint offers (data.json gives the first one). */
    public void setUpgradeVersion(String version) {
        synchronized (store) {
            store.upgradeVersion = version;
        }
    }

    /** Undoes a guest's checkout (the app's checkout is final). */
    public void checkIn(String room) {
        synchronized (store) {
            store.room(room).checkedOut = false;
        }
    }

    // ---- HTTP ----

    /** A refused request: HTTP status, the app's status_code and the message (extra_data). */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int http, code;

        Fail(int http, int code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    static final class Reply {
        int http = 200;
        Object json;
        byte[] raw;
        String type = "application/json; charset=utf-8";

        static Reply json(Object body) {
            Reply r = new Reply();
            r.json = body;
            return r;
        }

        static Reply raw(String type, byte[] bytes) {
            Reply r = new Reply();
            r.type = type;
            r.raw = bytes;
            return r;
        }
    }

    /** A request: path without outer or double slashes, parameters of header map, query and body. */
    static final class Req {
        String path, base, remote;
        final Map<String, String> params = new LinkedHashMap<>();
        Headers headers;

        /** The first non-empty parameter of these names, or "". */
        String p(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.isEmpty()) return v;
            }
            return "";
        }

        int i(int def, String... names) {
            try {
                String v = p(names).trim();
                return v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = parse(ex);
            synchronized (store) {
                reply = api.handle(req);
            }
        } catch (Fail f) {
            reply = Reply.json(envelope(f.code, f.getMessage(), new ArrayList<>()));
            reply.http = f.http;
        } catch (RuntimeException e) {
            reply = Reply.json(envelope(500, "Server error: " + e, new ArrayList<>()));
            reply.http = 500;
        }
        byte[] body = reply.raw != null ? reply.raw : GSON.toJson(reply.json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(reply.http, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply shape the app reads as ServerResponseObject. */
    static Map<String, Object> envelope(int status, String message, Object responseObject) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status_code", status);
        m.put("error_code", status == 200 ? 0 : status);
        m.put("timestamp", System.currentTimeMillis());
        m.put("error_description", status == 200 ? "" : message);
        m.put("extra_data", message);
        m.put("response_object", responseObject);
        return m;
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.headers = ex.getRequestHeaders();
        r.remote = ex.getRemoteAddress().getAddress().getHostAddress();
        String host = r.headers.getFirst("Host");
        r.base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
        // "//apiv2/x" would read as a host name through URI.getPath(), so the raw text is split here.
        URI uri = ex.getRequestURI();
        String raw = !uri.isAbsolute() ? uri.toString() : uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        int q = raw.indexOf('?');
        String path = URLDecoder.decode((q < 0 ? raw : raw.substring(0, q)).replace("+", "%2B"), StandardCharsets.UTF_8);
        r.path = path.replaceAll("/{2,}", "/").replaceAll("^/|/$", "");

        // The app sends its parameter map as an "auth" header: URL-encoded "{company_id=1, auth=..}".
        String auth = r.headers.getFirst("auth");
        if (auth != null && auth.contains("%")) auth = URLDecoder.decode(auth, StandardCharsets.UTF_8);
        if (auth != null && auth.startsWith("{")) r.params.putAll(StubAuth.parseMapString(auth));
        else if (auth != null && !auth.isEmpty()) r.params.put("auth", auth);
        String company = r.headers.getFirst("company_id");
        if (company != null) r.params.put("company_id", company);

        form(q < 0 ? null : raw.substring(q + 1), r.params);
        try (InputStream in = ex.getRequestBody()) {
            form(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim(), r.params);
        }
        return r;
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}

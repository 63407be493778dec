// Stands in for the app's own API servers: a small HTTP server on
// loopback that answers the endpoints the app calls, computed from its data set
// (standin/server/data.json) and the request. The app's host names reach it by settings, see
// README.md "Stand-in API server".
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class StandInServer {

    /** One received request: method, host the client named, path (lower case) and its parameters. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final String contentType;
        public final byte[] body;

        Request(String method, String host, String path, Map<String, String> params, String contentType, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.contentType = contentType;
            this.body = body;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        public int getInt(String key, int fallback) {
            try {
                return get(key) == null ? fallback : Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** An HTML page answer (the web pages the app opens). */
    static final class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    private static StandInServer shared;

    private final Gson gson = new Gson();
    private final StandInData data;
    private final Map<String, Function<Request, Object>> routes = new LinkedHashMap<>();
    /** Routes answering every path under a prefix (e.g. one path per event id), tried after the exact ones. */
    private final Map<String, Function<Request, Object>> prefixRoutes = new LinkedHashMap<>();
    private final List<Request> received = new CopyOnWriteArrayList<>();
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastAnswered;
    private HttpServer server;

    public StandInServer(StandInData data) {
        this.data = data;
        Routes.register(this, data);
        AccountRoutes.register(this, data);
        ArticleRoutes.register(this, data);
        CarManagerRoutes.register(this, data, SaleCarRoutes.register(this, data));
        BargainRoutes.register(this, data);
        FuncModuleRoutes.register(this, data);
        OldScreenRoutes.register(this, data);
        AdServiceRoutes.register(this, data);
        BrandPickerRoutes.register(this, data);
        HttpDnsRoutes.register(this, data);
        HomeTabRoutes.register(this, data);
        RankListRoutes.register(this, data);
        OldHotSeriesRoutes.register(this, data);
        ImChatRoutes.register(this, data);
        CallCenterRoutes.register(this, data);
        PlaceRoutes.register(this, data);
        RnBundleRoutes.register(this, data);
        MiscRoutes.register(this, data);
        WebPageRoutes.register(this, data);
        HomeRoutes.register(this, data);
    }

    /** The server of this JVM (class loader), started on first use on a free loopback port. */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            shared = new StandInServer(StandInData.load());
            shared.start();
        }
        return shared;
    }

    /** Command-line start: prints the port and serves until the process ends. */
    public static void main(String[] args) throws InterruptedException {
        StandInServer s = shared();
        System.out.println("stand-in server on http://127.0.0.1:" + s.port()
                + "/ (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
        Thread.currentThread().join();
    }

    void route(String path, Function<Request, Object> handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    void routePrefix(String prefix, Function<Request, Object> handler) {
        prefixRoutes.put(prefix.toLowerCase(Locale.ROOT), handler);
    }

    private Function<Request, Object> handler(String path) {
        Function<Request, Object> handler = routes.get(path);
        for (Map.Entry<String, Function<Request, Object>> e : prefixRoutes.entrySet()) {
            if (handler == null && path.startsWith(e.getKey())) {
                handler = e.getValue();
            }
        }
        return handler;
    }

    public StandInData data() {
        return data;
    }

    /** Requests received so far, oldest first (log and report posts are read from here): a copy, which later requests leave as it is. */
    public List<Request> received() {
        return Collections.unmodifiableList(new ArrayList<>(received));
    }

    public synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot bind loopback", e);
        }
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : hostHeader(exchange);
            String path = uri.getPath() == null ? "/" : uri.getPath().toLowerCase(Locale.ROOT);
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded") && !(body.length > 1 && body[0] == 0x1f && body[1] == (byte) 0x8b)) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Request request = new Request(exchange.getRequestMethod(), host, path, params, type, body);
            received.add(request);

            if (path.endsWith(".png") || path.endsWith(".jpg")) {
                send(exchange, 200, "image/png", Placeholder.png(path));
                return;
            }
            Function<Request, Object> handler = handler(path);
            if (handler == null) {
                send(exchange, 404, "application/json; charset=utf-8",
                        gson.toJson(error(404, "stand-in server has no route for " + path))
                                .getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object result = handler.apply(request);
            if (result instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) result);
                return;
            }
            if (result instanceof Html) {
                send(exchange, 200, "text/html; charset=utf-8", ((Html) result).text.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (result instanceof String) {
                send(exchange, 200, "text/plain; charset=utf-8", ((String) result).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String json = result instanceof JsonElement ? result.toString() : gson.toJson(result);
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8",
                    String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
            lastAnswered = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    /** True when no request is being answered and none was answered in the last {@code ms}. */
    public boolean quiet(long ms) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastAnswered >= ms;
    }

    /** The app's usual envelope: returncode 0, message, result. */
    static JsonObject ok(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("returncode", 0);
        o.addProperty("message", "");
        o.add("result", result);
        return o;
    }

    /** A refusal: returncode and message, result null (readers of an object or a list both take it and keep the message). */
    static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("returncode", code);
        o.addProperty("message", message);
        o.add("result", JsonNull.INSTANCE);
        return o;
    }

    private static String hostHeader(HttpExchange exchange) {
        String h = exchange.getRequestHeaders().getFirst("Host");
        if (h == null) {
            return null;
        }
        int colon = h.lastIndexOf(':');
        return colon > 0 && h.indexOf(']') < colon ? h.substring(0, colon) : h;
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT),
                    URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String readResource(String name) {
        InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("missing resource " + name);
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            for (int n; (n = r.read(buf)) > 0; ) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The https config the server hands out, mapping each code-named https host to http. */
    public static String httpsConfig() {
        return Routes.httpsConfig();
    }

    /** Host names listed in the hosts file the JVM reads (resource standin/hosts). */
    public static List<String> hostNames() {
        List<String> hosts = new ArrayList<>();
        for (String line : readResource("standin/hosts").split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+");
            for (int i = 1; i < parts.length; i++) {
                if (!"localhost".equals(parts[i])) {
                    hosts.add(parts[i]);
                }
            }
        }
        return hosts;
    }
}

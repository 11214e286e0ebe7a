/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver. Its state lives in memory (State), seeded from data/seed.json. The app
 * names many hosts; the server answers by path alone. Each part of the app has its endpoints in
 * one class (CommonApi, AccountApi, HomeApi, OrderApi, MallApi, EngineerApi, SettingApi).
 *
 * Standalone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=server.StubServer -Dport=8080
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One endpoint: answers a JSONObject (sent as JSON) or a Raw body. */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /** A body that is not JSON: a file or an image. */
    public static final class Raw {
        final byte[] bytes;
        final String contentType;

        public Raw(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }

        /** A small HTML page: the title, and the body's markup. */
        static Raw html(String title, String body) {
            String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
            return new Raw(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }
    }

    private final HttpServer http;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    /** Endpoints that answer every path under a prefix, such as /files/. */
    private final Map<String, Endpoint> prefixes = new ConcurrentHashMap<>();
    private volatile State state;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        state = State.seeded(this);
        CommonApi.register(this);
        AccountApi.register(this);
        HomeApi.register(this);
        OrderApi.register(this);
        MallApi.register(this);
        EngineerApi.register(this);
        SettingApi.register(this);
    }

    /** Starts a server on the port (0: a free one). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "8080"));
        StubServer server = start(port);
        log("listening on " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    /** Forgets everything done since the start: the state is seeded again. */
    public void reset() {
        state = State.seeded(this);
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    public void routePrefix(String prefix, Endpoint endpoint) {
        prefixes.put(prefix, endpoint);
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = routes.get(path);
            if (endpoint == null) {
                String longest = "";
                for (Map.Entry<String, Endpoint> e : prefixes.entrySet()) {
                    if (path.startsWith(e.getKey()) && e.getKey().length() >= longest.length()) {
                        longest = e.getKey();
                        endpoint = e.getValue();
                    }
                }
            }
            if (endpoint == null) {
                log("no endpoint for " + path);
                send(exchange, 404, "text/plain", ("no endpoint for " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            State current = state;
            Call call = new Call(exchange, current);
            synchronized (current) {
                try {
                    answer = endpoint.handle(call);
                } catch (Call.Refusal refusal) {
                    answer = refusal.answer;
                }
            }
            if (answer instanceof Raw) {
                Raw raw = (Raw) answer;
                send(exchange, 200, raw.contentType, raw.bytes);
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            log("failed: " + exchange.getRequestURI() + " " + e);
            JSONObject error = new JSONObject();
            try {
                error.put("status", -1).put("msg", "服务器错误");
            } catch (Exception ignored) {
                // a plain map cannot fail
            }
            send(exchange, 200, "application/json; charset=utf-8", error.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}

package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend server (the host HttpUtils.getHttpHost() names): a small HTTP
 * server on 127.0.0.1:8080 that keeps its data in memory (Store) and answers in the JSON envelope
 * the app's result classes read: {"code":0,"msg":"","data":...} plus list fields such as "total".
 * A code other than 0 is an error the app shows with msg; 11000 means "log in again".
 *
 * Each part serves its endpoints from one handler class (implementing Routes) and adds one
 * registration line in start(). Tests and the start run it in-process and point the app at it
 * with HttpUtils.customHost = "http://127.0.0.1".
 */
public final class StubServer {

    public static final int PORT = 8080;

    /** Answers one request; returns the "data" value, or a whole answer made by ok()/page()/asIs(). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A part's handler class: registers its paths with on(). */
    public interface Routes {
        void register(StubServer server);
    }

    private static final String BOUND = "stubserver.http";
    /** Port of the old AsyncTask stack (dk.zenvenix.net.http.HttpConfig.getHost()): the same routes, onOld() ones first. */
    public static final int OLD_PORT = 9999;
    private static final String BOUND_OLD = "stubserver.http.old";
    private static StubServer running;

    private final HttpServer http;
    private final HttpServer oldHttp;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    /** Starts the server once; later calls return the running one. */
    public static synchronized StubServer start() {
        // Robolectric gives each sandbox its own copy of these classes: the copy that starts last takes the port
        Object bound = System.getProperties().get(BOUND);
        if (running == null || bound != running.http) {
            if (bound instanceof HttpServer) {
                ((HttpServer) bound).stop(0);
            }
            if (System.getProperties().get(BOUND_OLD) instanceof HttpServer) {
                ((HttpServer) System.getProperties().get(BOUND_OLD)).stop(0);
            }
            try {
                running = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("stub server can't listen on port " + PORT, e);
            }
            System.getProperties().put(BOUND, running.http);
            System.getProperties().put(BOUND_OLD, running.oldHttp);
            new AccountHandler().register(running);
            new VersionHandler().register(running);
            new UploadShareHandler().register(running);
            new PlanHandler().register(running);
            new FamilyHandler().register(running);
            new MessageHandler().register(running);
            new LiveHandler().register(running);
            new FeedHandler().register(running);
            new CouponHandler().register(running);
            new ProfileHandler().register(running);
            new GrowthHandler().register(running);
            new PlaceHandler().register(running);
        }
        return running;
    }

    /** Drops all stored data (users, sessions, everything the handlers keep). */
    public static synchronized void reset() {
        Store.clear();
    }

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
        oldHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", OLD_PORT), 0);
        oldHttp.setExecutor(http.getExecutor());
        oldHttp.createContext("/", this::serve);
        oldHttp.start();
    }

    /** Routes method ("GET", "POST" or "*") and path (as in the app's Api, e.g. "api/login"). */
    public void on(String method, String path, Handler handler) {
        routes.put(method + " " + trim(path), handler);
    }

    /** Routes a path on the old stack's port only, where the old version's answers differ in shape. */
    public void onOld(String method, String path, Handler handler) {
        routes.put("old " + method + " " + trim(path), handler);
    }

    /** Serves a path prefix with a plain handler, for answers that are not the JSON envelope (files). */
    public void raw(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(prefix, handler);
    }

    /** The JSON envelope made by ok()/page(); a handler returning one is sent as it stands. */
    private static final class Envelope extends LinkedHashMap<String, Object> {
    }

    /** Envelope of a successful answer. Further fields (total, min, max, extra) can be put. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new Envelope();
        reply.put("code", 0);
        reply.put("msg", "");
        reply.put("data", data);
        return reply;
    }

    /** An answer sent as it stands, from key/value pairs: an outside service's own format, not the envelope. */
    public static Map<String, Object> asIs(Object... keyValues) {
        Map<String, Object> reply = new Envelope();
        reply.putAll(Store.row(keyValues));
        return reply;
    }

    /** One page (page counted from 1) of list as data, with "total" = list's size. */
    public static Map<String, Object> page(List<?> list, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        List<Object> items = new ArrayList<>();
        for (int i = from; i < list.size() && i < from + size; i++) {
            items.add(list.get(i));
        }
        Map<String, Object> reply = ok(items);
        reply.put("total", list.size());
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object reply;
        int status = 200;
        try {
            Req req = Req.read(exchange);
            Handler handler = null;
            if (exchange.getLocalAddress().getPort() == OLD_PORT) {
                handler = routes.get("old " + req.method + " " + trim(req.path));
                if (handler == null) {
                    handler = routes.get("old * " + trim(req.path));
                }
            }
            if (handler == null) {
                handler = routes.get(req.method + " " + trim(req.path));
            }
            if (handler == null) {
                handler = routes.get("* " + trim(req.path));
            }
            if (handler == null) {
                status = 404;
                reply = "no handler for " + req.method + " " + req.path;
            } else {
                Object result = handler.handle(req);
                reply = result instanceof Envelope || isError(result) ? result : ok(result);
            }
        } catch (ApiException e) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", e.code);
            error.put("msg", e.getMessage());
            reply = error;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] body = (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // A map with "code" and "msg" is an error answer made by hand.
    private static boolean isError(Object result) {
        return result instanceof Map && ((Map<?, ?>) result).containsKey("code") && ((Map<?, ?>) result).containsKey("msg");
    }

    private static String trim(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}

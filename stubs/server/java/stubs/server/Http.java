// Route table shared by the stand-ins for the cloud account server and the home gateway: REST under
// /SmartHome/AppRest/, routes matched on the path prefix (a signature suffix after it is ignored),
// form/query parameters (url-encoded or multipart, with its files), JSON answers {code, msg, re}; stored files
// (e.g. uploaded pictures, the plain placeholders of the files the seed data names) are served back under their path.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Http {
    public static final String BASE = "/SmartHome/AppRest/";
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public interface Route {
        JsonObject handle(Req req) throws Exception;
    }

    public static final class Req {
        public final String method;
        /** Path segments after the route prefix (e.g. the project id, then the signature suffix). */
        public final List<String> rest;
        public final Map<String, String> form;
        /** Files of a multipart form, by field name. */
        public final Map<String, byte[]> files;
        public final InetAddress caller;
        /** The raw request body (read it for JSON bodies; form bodies are in form). */
        public String body;

        Req(String method, List<String> rest, Map<String, String> form, Map<String, byte[]> files, InetAddress caller) {
            this.method = method;
            this.rest = rest;
            this.form = form;
            this.files = files;
            this.caller = caller;
        }

        public String seg(int i) {
            return i < rest.size() ? rest.get(i) : null;
        }

        public String param(String name) {
            return form.get(name);
        }
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-http");
        t.setDaemon(true);
        return t;
    });

    Http(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(pool);
        server.start();
    }

    /** Adds a route for BASE + prefix (and any path below it). */
    public Http on(String prefix, Route route) {
        routes.put(prefix, route);
        return this;
    }

    /** The route registered for exactly this prefix, or null. */
    public Route route(String prefix) {
        return routes.get(prefix);
    }

    /**
     * Adds a route before the one already on this prefix: it answers what is its own and returns null
     * for anything else, which goes on to the earlier route (several areas share a path such as controlDevice).
     */
    public Http chain(String prefix, Route mine) {
        Route before = route(prefix);
        return on(prefix, r -> {
            JsonObject o = mine.handle(r);
            return o != null ? o : before != null ? before.handle(r) : reply(0, "设备不存在", null);
        });
    }

    /** Serves the bytes at this path (e.g. /SmartHome/upload/face/1.jpg); null removes them. */
    public void putFile(String path, byte[] data) {
        if (data == null) stored.remove(path);
        else stored.put(path, data);
    }

    /** Serves the stand-in's plain placeholder of the path's kind (data/placeholder.jpg, .png or .mp4) at this path. */
    public void putPlaceholder(String path) throws IOException {
        putFile(path, Files.readAllBytes(Paths.get(System.getProperty("standins.data", "stubs/server/data"),
                "placeholder" + path.substring(path.lastIndexOf('.')))));
    }

    public byte[] file(String path) {
        return stored.get(path);
    }

    void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static JsonObject reply(int code, String msg, JsonElement re) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("re", re == null ? new JsonObject() : re);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] file = stored.get(ex.getRequestURI().getPath());
        if (file != null) {
            String type = URLConnection.guessContentTypeFromName(ex.getRequestURI().getPath());
            ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        int status = 200;
        JsonObject body;
        try {
            String path = ex.getRequestURI().getPath();
            String key = null;
            if (path.startsWith(BASE)) {
                String sub = path.substring(BASE.length());
                for (String k : routes.keySet()) {
                    if ((sub.equals(k) || sub.startsWith(k + "/")) && (key == null || k.length() > key.length())) key = k;
                }
                if (key != null) path = sub.substring(key.length());
            }
            if (key == null) {
                status = 404;
                body = reply(0, "接口不存在", null);
            } else {
                String p = path.startsWith("/") ? path.substring(1) : path;
                List<String> rest = p.isEmpty() ? Arrays.asList() : Arrays.asList(p.split("/", -1));
                Map<String, String> form = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), form);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] raw = ex.getRequestBody().readAllBytes();
                if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(raw, StandardCharsets.UTF_8), form);
                } else if (type.startsWith("multipart/form-data")) {
                    parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), form, files);
                }
                Req req = new Req(ex.getRequestMethod(), rest, form, files, ex.getRemoteAddress().getAddress());
                req.body = new String(raw, StandardCharsets.UTF_8);
                body = routes.get(key).handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = reply(0, "服务器异常", null);
        }
        byte[] out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String s, Map<String, String> form) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body on its boundary: parts with a filename go to files (the file name to form as name + ".name"), the others to form. */
    private static void parseMultipart(byte[] raw, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        String s = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : s.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find() || !part.endsWith("\r\n")) continue;
            byte[] body = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = FILE_NAME.matcher(part.substring(0, head));
            if (file.find()) {
                files.put(name.group(1), body);
                form.put(name.group(1) + ".name", file.group(1));
            } else {
                form.put(name.group(1), new String(body, StandardCharsets.UTF_8));
            }
        }
    }
}

// The backend stand-in: a small HTTP server (the JDK's com.sun.net.httpserver, Gson for JSON) that
// answers the app's calls in place of its servers. Host names are ignored; each path the app calls
// has one handler (StartLoginApi, CatalogueApi, CartApi, HomeApi, ...: one class per area, each
// registered with one line in the constructor), which computes its answer from the in-memory state
// (BackendState, seeded from seed.json beside this file) and the request. It also serves the
// files of the Firebase Storage stand-in: GET /storage/<path> (and the Firebase download URL form
// GET /v0/b/<bucket>/o/<encoded path>) from the folder in system property "storage.dir" (default
// <java.io.tmpdir>/storage), the folder the stand-in uploads to and where it puts, at start, a
// placeholder picture for each stored document the seed names; and the seed's pictures: GET
// /images/<name> from images/ beside seed.json. It listens on 127.0.0.1 only.
//
// In tests: BackendServer backend = BackendServer.start(0);
// System.setProperty("backend.url", backend.baseUrl()); HostRouting.install(); ... backend.stop().
// Alone: java backend.BackendServer [port] (default 8089).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** System property with the storage folder (shared with the Firebase Storage stand-in). */
    public static final String STORAGE_DIR_PROPERTY = "storage.dir";
    /** Port of main() when none is given. */
    public static final int DEFAULT_PORT = 8089;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int LOG_LIMIT = 1000;

    private static BackendServer current;

    private final HttpServer http;
    private final ExecutorService executor;
    private final BackendState state;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final String baseUrl;

    private BackendServer(int port, BackendState state) throws IOException {
        this.state = state;
        StartLoginApi.register(routes);
        CatalogueApi.register(routes);
        CartApi.register(routes);
        CheckoutApi.register(routes); // after CartApi (wraps getcartapp), before ProfileApi and OldCartApi (wrap its paths)
        HomeApi.register(routes);
        OrdersApi.register(routes);
        PelapakApi.register(routes);
        BackOfficeApi.register(routes);
        OldCartApi.register(routes); // after the V3 checkout's: it serves the old screens' requests on shared paths
        PaymentMethodApi.register(routes);
        ProfileApi.register(routes); // after the Koinworks answer (checkstatusapp), which it adds the profile's entry flag to
        for (String section : new String[]{"licences", "registrations", "jobApplicants"}) {
            storeSeedDocuments(state.section(section));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---- API ----

    /**
     * Starts the stand-in on this port (0: a free one) with a fresh state from the seed, after
     * stopping one started before and not stopped. baseUrl() tells where it listens.
     */
    public static synchronized BackendServer start(int port) {
        return start(port, BackendState.load());
    }

    /** Like start(int), with a given state. */
    public static synchronized BackendServer start(int port, BackendState state) {
        if (current != null) {
            current.stop();
        }
        try {
            current = new BackendServer(port, state);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the backend stand-in on port " + port, e);
        }
        return current;
    }

    /** The stand-in started last and not stopped, or null. */
    public static synchronized BackendServer running() {
        return current;
    }

    /** Stops this stand-in (again: nothing). */
    public void stop() {
        synchronized (BackendServer.class) {
            if (current == this) {
                current = null;
            }
        }
        http.stop(0);
        executor.shutdownNow();
    }

    /** Where it listens, e.g. "http://127.0.0.1:8089" (the value for system property backend.url). */
    public String baseUrl() {
        return baseUrl;
    }

    /** Its data (tests read it, and change it through its methods). */
    public BackendState state() {
        return state;
    }

    /** The requests served so far ("METHOD path {query} body -> status"), oldest first. */
    public List<String> requestLog() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    @Override
    public String toString() {
        return baseUrl;
    }

    /** The folder of stored files (system property storage.dir, default <tmpdir>/storage). */
    public static File storageDir() {
        String dir = System.getProperty(STORAGE_DIR_PROPERTY);
        if (dir == null || dir.isEmpty()) {
            return new File(System.getProperty("java.io.tmpdir"), "storage");
        }
        return new File(dir);
    }

    /** Runs the stand-in alone: java backend.BackendServer [port] (default 8089). */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer server = start(port);
        System.out.println("Backend stand-in at " + server.baseUrl() + " (storage folder " + storageDir() + ")");
        Thread.currentThread().join();
    }

    // ---- serving ----

    private void exchange(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        if ("CONNECT".equals(method)) {
            // A client using the stand-in as its proxy for an https:// address (see HostRouting).
            System.err.println("[backend stand-in] refused a tunnel to " + ex.getRequestURI()
                    + ": only http:// addresses are served");
            ex.sendResponseHeaders(403, -1);
            ex.close();
            return;
        }
        String rawPath = ex.getRequestURI().getRawPath();
        if (rawPath == null || rawPath.isEmpty()) {
            rawPath = "/";
        }
        int status = 500;
        byte[] body;
        String contentType = "application/json; charset=utf-8";
        String logged = method + " " + rawPath;
        try {
            byte[] requestBytes = readAll(ex.getRequestBody());
            if (rawPath.startsWith("/storage/") || rawPath.startsWith("/v0/b/")) {
                File file = storedFile(rawPath);
                if (file == null || !file.isFile() || !("GET".equals(method) || "HEAD".equals(method))) {
                    status = 404;
                    body = error("No stored object at " + rawPath);
                } else {
                    status = 200;
                    body = Files.readAllBytes(file.toPath());
                    contentType = contentType(file, body);
                }
            } else if (rawPath.startsWith("/images/")) {
                body = image(percentDecode(rawPath.substring("/images/".length())));
                if (body == null || !("GET".equals(method) || "HEAD".equals(method))) {
                    status = 404;
                    body = error("No image at " + rawPath);
                } else {
                    status = 200;
                    contentType = contentType(new File(rawPath), body);
                }
            } else {
                Call call = call(ex, method, rawPath, requestBytes);
                logged = call.toString();
                Endpoint endpoint = routes.get(call.path);
                if (endpoint == null) {
                    status = 404;
                    body = error("No handler for " + method + " " + call.path);
                    System.err.println("[backend stand-in] no handler: " + call);
                } else {
                    JsonElement answer;
                    synchronized (state) {
                        answer = endpoint.handle(call, state);
                    }
                    status = 200;
                    body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RawAnswer r) {
            status = 200;
            body = r.bytes;
            contentType = r.contentType;
        } catch (HttpError e) {
            status = e.status;
            body = error(e.getMessage());
        } catch (Exception e) {
            status = 500;
            body = error(String.valueOf(e));
            System.err.println("[backend stand-in] " + logged + " failed:");
            e.printStackTrace();
        }
        synchronized (log) {
            log.add(logged + " -> " + status);
            if (log.size() > LOG_LIMIT) {
                log.remove(0);
            }
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(method);
        ex.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    private static Call call(HttpExchange ex, String method, String rawPath, byte[] requestBytes) {
        String path = percentDecode(rawPath);
        Map<String, String> query = formDecode(ex.getRequestURI().getRawQuery());
        String rawBody = new String(requestBytes, StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = new LinkedHashMap<>();
        JsonElement json = null;
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            form = formDecode(rawBody);
        } else if (!rawBody.trim().isEmpty()) {
            try {
                json = JsonParser.parseString(rawBody);
            } catch (JsonSyntaxException notJson) {
                json = null;
            }
        }
        return new Call(method, path, query, form, rawBody, json);
    }

    /** The stored file for /storage/<segments> or /v0/b/<bucket>/o/<encoded path>, or null. */
    private static File storedFile(String rawPath) {
        List<String> segments = new ArrayList<>();
        if (rawPath.startsWith("/storage/")) {
            for (String s : rawPath.substring("/storage/".length()).split("/")) {
                segments.add(percentDecode(s));
            }
        } else {
            String[] parts = rawPath.split("/", 6); // "", v0, b, bucket, o, encoded path
            if (parts.length < 6 || !"o".equals(parts[4])) {
                return null;
            }
            for (String s : percentDecode(parts[5]).split("/")) {
                segments.add(s);
            }
        }
        File file = storageDir();
        for (String s : segments) {
            if (s.isEmpty() || s.equals(".") || s.equals("..") || s.indexOf('/') >= 0 || s.indexOf('\\') >= 0) {
                return null;
            }
            file = new File(file, s);
        }
        return file;
    }

    /**
     * Puts each stored document the seed names (a storage download URL: licence pages, registration
     * documents, applicants' photos) into the storage folder as the placeholder picture of its kind,
     * images/doc-<its folder>.png, so it is served as an upload is; an upload to another path stays.
     */
    private static void storeSeedDocuments(JsonElement e) throws IOException {
        if (e == null || e.isJsonNull()) {
            return;
        }
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> member : e.getAsJsonObject().entrySet()) {
                storeSeedDocuments(member.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                storeSeedDocuments(item);
            }
        } else if (e.getAsJsonPrimitive().isString() && e.getAsString().contains("/v0/b/")) {
            String url = e.getAsString();
            File file = storedFile(url.substring(url.indexOf("/v0/b/")).split("\\?")[0]);
            byte[] picture = file == null ? null : image("doc-" + file.getParentFile().getName().toLowerCase() + ".png");
            if (picture != null) {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), picture);
            }
        }
    }

    /**
     * A picture the seed's records name (banners, popups, products, terms notice, shop logos, the
     * placeholders of the stored documents):
     * backend/images/<name> beside seed.json, from the class path; null if none.
     */
    private static byte[] image(String name) throws IOException {
        if (name.isEmpty() || name.startsWith(".") || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0) {
            return null;
        }
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("backend/images/" + name)) {
            if (in != null) {
                return in.readAllBytes();
            }
        }
        return null;
    }

    private static String contentType(File file, byte[] bytes) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".pdf") || startsWith(bytes, new byte[]{'%', 'P', 'D', 'F'})) {
            return "application/pdf";
        }
        if (name.endsWith(".png") || startsWith(bytes, new byte[]{(byte) 0x89, 'P', 'N', 'G'})) {
            return "image/png";
        }
        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || startsWith(bytes, new byte[]{(byte) 0xFF, (byte) 0xD8})) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static boolean startsWith(byte[] bytes, byte[] prefix) {
        if (bytes.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (bytes[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    private static byte[] error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("message", message);
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Decodes %XX escapes only ('+' stays '+'), as in a URL path. */
    static String percentDecode(String s) {
        if (s == null || s.indexOf('%') < 0) {
            return s;
        }
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** Decodes name=value&... ('+' is a space), as PHP reads a query or form body. */
    static Map<String, String> formDecode(String s) {
        Map<String, String> result = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return result;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                result.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException badEscape) {
                result.put(name, value);
            }
        }
        return result;
    }
}

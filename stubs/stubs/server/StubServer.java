/*
 * Stand-in for the app's HTTP server: a small working replacement that listens on 127.0.0.1 and
 * answers every endpoint of the app's Retrofit interfaces (base/api), including the absolute
 * DeviceApi.devicesInfo URL (answered at the same path here), in the NormalResult{code,msg,data}
 * form the app reads. It keeps accounts, verification codes (written to its log, not sent),
 * tokens, profiles, heart-rate ranges, bound devices, HRV records, exercise summaries and uploaded
 * files, and serves by URL the uploaded files and the product images and firmware packages it
 * makes at start. State lives in memory and, when a file is given, in that JSON file.
 *
 * Use: StubServer.start(0) in tests (then baseUrl(), lastCode(address), stop()), or
 * `java stubs.server.StubServer [port=8080] [state.json]`.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import stubs.server.Request.ApiError;

public final class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Products products = new Products();
    private final Map<String, Endpoints.Route> routes = new HashMap<>();
    private final String baseUrl;

    private StubServer(int port, Path stateFile) throws IOException {
        store = Store.open(stateFile);
        products.put("0001", "HR Belt CB", "1.0.1");
        products.put("0002", "HR Belt BRT", "1.0.1");
        new Endpoints(store, products).register(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + port() + "/";
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. State is kept in memory only. */
    public static StubServer start(int port) {
        return start(port, null);
    }

    /** Starts a server whose state is read from and written to `stateFile` (null: memory only). */
    public static StubServer start(int port, Path stateFile) {
        try {
            return new StubServer(port, stateFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Like http://127.0.0.1:PORT/ (ends in '/', as Retrofit's base URL must). */
    public String baseUrl() {
        return baseUrl;
    }

    /** The absolute URL of a path on this server, e.g. url("index.php/api/user/login"). */
    public String url(String path) {
        return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code sent to this phone number or e-mail address, or null. */
    public String lastCode(String phoneOrEmail) {
        synchronized (store) {
            return store.lastCodes.get(Store.normalize(phoneOrEmail));
        }
    }

    /** The code still pending for this event and address, or null (used or expired codes are gone). */
    public String lastCode(String phoneOrEmail, String event) {
        synchronized (store) {
            Store.Code c = store.codes.get(event + "|" + Store.normalize(phoneOrEmail));
            return c == null || c.expiresAt < System.currentTimeMillis() ? null : c.code;
        }
    }

    /**
     * Adds or replaces a product in the device version query: its firmware id (the belt's product
     * id, 4 hex digits), display name and current firmware version; a new image and firmware
     * package are made for it. Returns the firmware package's URL.
     */
    public String putProduct(String firmwareId, String bluetoothName, String firmwareVersion) {
        return url(products.put(firmwareId, bluetoothName, firmwareVersion).firmwarePath);
    }

    /**
     * Sets one DeviceInfoItemConfigInfo entry of a product (multiple_bluetooth_controls,
     * auto_offline_movement, ota_platform, hide_rri_chart, measurement_hrv, auto_measurement_hrv).
     */
    public void setProductConfig(String firmwareId, String key, String value) {
        Products.Product p = products.get(firmwareId);
        if (p == null) throw new IllegalArgumentException("No product " + firmwareId);
        synchronized (products) {
            p.config.put(key, value);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port, args.length > 1 ? Path.of(args[1]) : null);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("[stub-server] listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/index.php/")) {
                api(ex, path);
            } else {
                file(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Endpoints.Route route = routes.get(Endpoints.routeKey(path));
        Map<String, Object> answer;
        int status = 200;
        if (route == null) {
            status = 404;
            answer = Endpoints.reply(404, "Unknown endpoint: " + path, null);
        } else {
            try {
                Request r = Request.read(ex, baseUrl);
                synchronized (store) {
                    answer = route.handle(r);
                    store.save();
                }
            } catch (ApiError e) {
                answer = Endpoints.reply(e.code, e.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                answer = Endpoints.reply(500, "Server error: " + e, null);
            }
        }
        System.out.println("[stub-server] " + ex.getRequestMethod() + " " + path + " -> " + answer.get("code") + " " + answer.get("msg"));
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** GET of a served file: an upload (uploads/...) or a product image or firmware (static/...). */
    private void file(HttpExchange ex, String path) throws IOException {
        String key = path.startsWith("/") ? path.substring(1) : path;
        String method = ex.getRequestMethod();
        if (!method.equals("GET") && !method.equals("HEAD")) {
            send(ex, 405, "text/plain; charset=utf-8", "Method not allowed\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes;
        String type;
        synchronized (store) {
            Store.StoredFile f = store.files.get(key);
            bytes = f != null ? f.bytes() : products.file(key);
            type = f != null ? f.contentType : Endpoints.mimeType(key, null);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("Not found: " + path + "\n").getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, method.equals("HEAD") ? null : bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}

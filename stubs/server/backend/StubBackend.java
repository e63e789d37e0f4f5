// A stand-in for the app's web backend (and for Google's geocoding call), used by the tests and the
// start. It answers every call listed in CONTRACT.md from a small seeded store (stubs/store.json):
// each answer is computed from the request and the store, and adds, branch changes, replacements and
// device commands change the store until reset() reloads it.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubBackend {
    static final String STORE = "stubs/store.json";
    static final String KEY_FILE = "target/stub-key.p12";
    /** The host the device commands handed out by the stub point at (the stub itself). */
    static final String COMMAND_URL = "https://www.devices.example:6005/restapi/rsm/app/rvms_device_command_dct";
    static final String LOCATION_URL = "https://ido.example/restapi/ido/rpt_device_location.php";

    private static StubBackend instance;
    private static JSONObject db;
    private static final Map<String, List<Map<String, String>>> pushes = new HashMap<>();
    private static final Map<String, String> answers = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();

    /** One path's answer, computed from the decoded query (plus "_path", the request path). */
    interface Handler { String handle(Map<String, String> q) throws Exception; }

    // ------------------------------------------------------------------ public API

    /** Starts the servers (http 80, https 443 and 6005) once per JVM and loads the store. */
    public static synchronized StubBackend start() {
        if (instance != null) return instance;
        try {
            reset();
            StubBackend b = new StubBackend();
            b.routes();
            SSLContext ssl = SSLContext.getInstance("TLS");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEY_FILE)) { ks.load(in, "changeit".toCharArray()); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            b.serve(http);
            for (int port : new int[] {443, 6005}) {
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                b.serve(https);
            }
            instance = b;
            return b;
        } catch (Exception e) {
            throw new IllegalStateException("stub backend could not start", e);
        }
    }

    /** Reloads the seeded store and drops queued pushes, so a test starts clean. */
    public static synchronized void reset() {
        try {
            db = new JSONObject(new String(Files.readAllBytes(Paths.get(STORE)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + STORE, e);
        }
        pushes.clear();
        answers.clear();
    }

    /**
     * The next request for a path ending in pathEnd gets this body instead of the store's answer, or,
     * for a null body, fails with HTTP 503 as when the server can't be reached.
     */
    public static synchronized void answer(String pathEnd, String body) {
        answers.put(pathEnd, body);
    }

    private static synchronized String[] answerFor(String path) {
        for (String end : answers.keySet())
            if (path.endsWith(end)) return new String[] {answers.remove(end)};
        return null;
    }

    /** Takes (and removes) the push data messages queued for a Firebase token, oldest first. */
    public static synchronized List<Map<String, String>> takePushes(String token) {
        List<Map<String, String>> list = pushes.remove(String.valueOf(token));
        return list == null ? new ArrayList<>() : list;
    }

    /** What the real world would do: the device reports a new position and ignition ("ON"/"OFF"). */
    public static synchronized void moveDevice(String iid, double lat, double lng, String ignition) {
        try {
            device(iid).put("lat", lat).put("lng", lng).put("ignition", ignition)
                    .put("speed", "ON".equals(ignition) ? "40" : "0").put("device_time", now());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The device comes online or goes offline. */
    public static synchronized void setOnline(String iid, boolean online) {
        try {
            device(iid).put("online", online);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The device's record in the store (a live view; for assertions). */
    public static synchronized JSONObject device(String iid) {
        return db.optJSONObject("devices").optJSONObject(String.valueOf(iid));
    }

    /** A user's record in the store (a live view; for assertions). */
    public static synchronized JSONObject user(String name) {
        try {
            return Api.userNamed(name);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The replacements stored by rpt_device_replacement.php, oldest first (a live view; for assertions). */
    public static synchronized JSONArray replacements() {
        return db.optJSONArray("replacements");
    }

    // ------------------------------------------------------------------ http plumbing

    private void serve(HttpServer server) {
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private void handle(HttpExchange ex) {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            q.put("_path", path);
            Handler route = routes.get(host + path);
            if (route == null) route = routes.get(host + path.substring(0, path.lastIndexOf('/') + 1) + "*");
            String body;
            String[] given = answerFor(path);
            if (given != null && given[0] == null) {
                ex.sendResponseHeaders(503, -1);
                return;
            }
            if (given != null) {
                body = given[0];
            } else if (route == null) {
                System.err.println("stub backend: no route for " + host + path);
                body = "failure";
            } else {
                try {
                    synchronized (StubBackend.class) { body = route.handle(q); }
                } catch (Exception e) {
                    System.err.println("stub backend: " + host + path + " failed: " + e);
                    body = "failure";
                }
            }
            String type = body.startsWith("{") ? "application/json" : body.startsWith("<") ? "text/html"
                    : body.startsWith("%PDF") ? "application/pdf" : "text/plain";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            try { v = URLDecoder.decode(v, "UTF-8"); } catch (Exception e) { /* keep the raw text */ }
            q.put(k, v);
        }
        return q;
    }

    /** Registers a handler for a path (relative paths are under /restapi/ido/) on each listed host. */
    private void on(String hosts, String path, Handler handler) {
        String p = path.startsWith("/") ? path : "/restapi/ido/" + path;
        for (String h : hosts.split(" ")) routes.put(h + p, handler);
    }

    private void routes() {
        on("api.example portal.example", "ido_security_check.php", Api::securityCheck);
        on("api.example portal.example", "login_update2.php", Api::login);
        on("portal.example", "/restapi/logout.php", Api::logout);
        on("api.example ido-api.example", "staff_profile.php", Api::staffProfile);
        on("api.example", "branch_update.php", Api::branchUpdate);
        on("api.example", "dealer_profile.php", Api::dealerProfile);
        on("ido-api.example portal.example", "client_logistics.php", q -> Api.clients(q, "logistics"));
        on("portal.example", "client_travels.php", q -> Api.clients(q, "travels"));
        on("portal.example", "client_education.php", q -> Api.clients(q, "education"));
        on("portal.example", "client_add_update_1.php", Api::addClient);
        on("ido-api.example gps-vendor.example vendor.example portal.example", "vehicles.php", Api::vehicles);
        on("portal.example", "vehicle_details_update_1.php", Api::vehicleDetails);
        for (String p : new String[] {"vehicle_add_gt_update1.php", "vehicle_add_fm_update1.php", "vehicle_add_zbkf_update1.php"})
            on("portal.example", p, Api::addVehicle);
        on("www.vendor.example", "/web_app/ido/vehicle_add/ido_vehicle_add_ui.php", Api::addForm);
        on("www.vendor.example", "/web_app/ido/vehicle_add/ido_vehicle_add_save.php", Api::addFormSave);
        on("www.vendor.example", "/web_app/ido/vehicle_add/ido_add_check.php", Api::addCheck);
        on("www.vehicle-tracking.example", "device_diagnostics_new.php", q -> Api.diagnostics(q, true));
        on("api.fleet-service.example", "device_diagnostics_new.php", q -> Api.diagnostics(q, false));
        on("www.vehicle-tracking.example", "device_diag_rpt_update_1.php", Api::diagRpt);
        on("ido.example", "rpt_device_check_sale_update1.php", q -> Api.rptCheck(q, false));
        on("ido.example", "rpt_device_check_replacement.php", q -> Api.rptCheck(q, true));
        on("ido.example", "rpt_device_location.php", Api::location);
        on("tracker.example", "rpt_device_replacement.php", Api::replace);
        on("www.devices.example", "/restapi/rsm/app/rvms_device_command_dct", Api::command);
        on("www.portal.example", "field_testing_update5_new.php", Api::fieldTesting);
        on("fieldtest.example", "field_testing_agce.php", Api::agce);
        on("www.portal.example", "ido_vehicle_list.php", Api::vehicleTypes);
        on("www.portal.example", "ido_doc_list.php", Api::docs);
        on("www.portal.example", "/docs/*", Api::docFile);
        on("portal.example", "/web_app/ido/index.php", Api::portal);
        on("portal.example", "/web_app/ido/downloads/*", Api::docFile);
        on("maps.googleapis.com", "/maps/api/geocode/json", Api::geocode);
        on("maps.googleapis.com", "/maps/api/distancematrix/json", Api::distance);
    }

    // ------------------------------------------------------------------ store helpers (used by Api)

    static JSONObject db() { return db; }

    static void push(String token, String message) {
        Map<String, String> data = new HashMap<>();
        data.put("message", message);
        pushes.computeIfAbsent(String.valueOf(token), t -> new ArrayList<>()).add(data);
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String enc(String s) {
        try { return URLEncoder.encode(String.valueOf(s), "UTF-8").replace("+", "%20"); }
        catch (Exception e) { return s; }
    }

    static String html(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }
}

// Stand-in for the car-commanding backend server the app talks to (not the real service): a small
// HTTP server on 127.0.0.1 that answers the app's requests in the shapes the app's own parsers read.
//
// Routing pattern: each part has one class implementing backend.Route (LoginRoutes, StartRoutes, ...),
// listed once in PARTS below. Its register() adds SPML ids with server.spml("ID", call -> reply XML)
// and other APIs (JSON, pages) with server.path("/prefix/", exchange -> ...). SPML calls arrive at
// /spml/<id of the directory entry> and are routed by X-Servicekey (login: by the path's id).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class BackendServer {
    /** One line per part. */
    private static final Route[] PARTS = {
        new LoginRoutes(),
        new StartRoutes(),
        new ShellRoutes(),
        new SkbRoutes(),
        new RentalRoutes(),
        new DkPluginRoutes(),
        new KeySdkRoutes(),
        new CarHomeRoutes(),
        new RegistrationRoutes(),
        new AccountRoutes(),
        new CarServiceRoutes(),
        new VehiclesRoutes(),
        new ChargingRoutes(),
        new DealerRoutes(),
        new LegacyRoutes(),
    };

    /** Ids the app sends without X-Passport (GbmoInterface.ReqXml, ReqAuthCodeXml) and the logins, which check their own credentials. */
    static final Set<String> OPEN_IDS = new HashSet<>(Arrays.asList("01017", "33002", "33003", "33004", "34001",
            "01050", "01052", "98001", "57001", "57002", "E1006", "F1001", "F6001", "B1001", "01018", "99001", "99003",
            "63002"));

    /** Answers one SPML call with the reply XML. */
    public interface Spml { String answer(Call c) throws Exception; }

    public final Store store;
    private final Map<String, Spml> spml = new HashMap<>();
    private final HttpServer http;
    /** The APP_VER that E1006 and login report; null reports the version the app sends (no update offered). */
    public volatile String appVer = System.getProperty("starlink.backend.appVer");

    private BackendServer(int port) throws Exception {
        store = new Store(System.getProperty("starlink.backend.data", "stubs/backend/data.xml"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", tracked(ex -> send(ex, 404, "text/plain", log("no route: " + ex.getRequestURI()))));
        http.createContext("/spml/", tracked(this::spmlCall));
        for (Route r : PARTS) r.register(this);
    }

    public static BackendServer start(int port) throws Exception {
        BackendServer s = new BackendServer(port);
        s.http.start();
        return s;
    }

    public static BackendServer start() throws Exception { return start(Integer.getInteger("starlink.backend.port", 18080)); }

    public void stop() { http.stop(0); }

    public int port() { return http.getAddress().getPort(); }

    /** http://127.0.0.1:PORT, the base the directory's URLs are written against. */
    public String base() { return "http://127.0.0.1:" + port(); }

    public void spml(String id, Spml handler) { spml.put(id, handler); }

    /** The handler registered for an SPML id, null if none. */
    public Spml spmlHandler(String id) { return spml.get(id); }

    public void path(String prefix, HttpHandler handler) { http.createContext(prefix, tracked(handler)); }

    /** Calls being answered, and when the last one ended: a run waits on them for the app's calls to settle. */
    private final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastCall;

    /** True when no call is being answered and none ended in the last MILLIS. */
    public boolean quietFor(long millis) { return busy.get() == 0 && System.currentTimeMillis() - lastCall >= millis; }

    private HttpHandler tracked(HttpHandler h) {
        return ex -> {
            busy.incrementAndGet();
            try {
                h.handle(ex);
            } finally {
                lastCall = System.currentTimeMillis();
                busy.decrementAndGet();
            }
        };
    }

    public static void main(String[] args) throws Exception {
        System.out.println("backend stand-in listening on " + start().base());
    }

    private void spmlCall(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String id = ex.getRequestHeaders().getFirst("X-Servicekey");
            if (id == null || id.isEmpty()) id = path.substring(path.lastIndexOf('/') + 1);
            Call c = new Call(this, id, ex, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Spml h = spml.get(id);
            if (h == null) {
                send(ex, 404, "text/plain", log("no SPML route for " + id));
                return;
            }
            String out = c.user == null && !OPEN_IDS.contains(id) ? c.fail("603") : h.answer(c);
            log(id + " " + (c.user == null ? "-" : c.user.id()) + " -> " + out.replaceAll("(?s).*?<CODE>([^<]*)</CODE>.*", "$1"));
            send(ex, 200, "text/xml; charset=UTF-8", out);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    public static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    static String log(String line) {
        System.out.println("backend: " + line);
        return line;
    }

    public static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** An SPML reply: CODE in COMMON, then the given elements. */
    public static String reply(String code, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SPML><COMMON><CODE>" + code + "</CODE></COMMON>" + body + "</SPML>";
    }

    /** One SPML request: its id, headers, body, the user its X-Passport names (null if none or unknown). */
    public static class Call {
        public final BackendServer server;
        public final String id;
        public final HttpExchange exchange;
        public final String body;
        public final Store.User user;
        private Document doc;

        Call(BackendServer server, String id, HttpExchange exchange, String body) {
            this.server = server;
            this.id = id;
            this.exchange = exchange;
            this.body = body;
            this.user = server.store.byPassport(header("X-Passport"));
        }

        public String header(String name) { return exchange.getRequestHeaders().getFirst(name); }

        public void setHeader(String name, String value) { exchange.getResponseHeaders().set(name, value); }

        /** A field of the X-Smartgbook header (ver, Device, appver, ...), "" if absent. */
        public String smartGbook(String key) { return pairs(header("X-Smartgbook")).getOrDefault(key, ""); }

        /** Text of the request body's first element with this tag, null if absent. */
        public String tag(String name) throws Exception {
            if (body.isEmpty()) return null;
            if (doc == null) doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
            NodeList l = doc.getElementsByTagName(name);
            return l.getLength() == 0 ? null : l.item(0).getTextContent();
        }

        /** Success: CODE "0" + id[0:2] + "000". */
        public String ok(String body) { return reply("0" + id.substring(0, 2) + "000", body); }

        /** Failure: CODE "1" + id[0:2] + detail (603: no valid session). */
        public String fail(String detail) { return reply("1" + id.substring(0, 2) + detail, ""); }
    }

    /** "a=1;b=2" to a map. */
    static Map<String, String> pairs(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String p : s.split(";")) {
            int i = p.indexOf('=');
            if (i > 0) m.put(p.substring(0, i).trim(), p.substring(i + 1));
        }
        return m;
    }

    /** The directory the app installs (src/main/assets/KensyoService.xml), its URLs on this server's port. */
    String directory() throws IOException {
        String xml = new String(Files.readAllBytes(Paths.get(System.getProperty("starlink.backend.directory",
                "src/main/assets/KensyoService.xml"))), StandardCharsets.UTF_8);
        return xml.replaceFirst("<\\?xml[^>]*\\?>", "").replace("http://127.0.0.1:18080", base());
    }

    static String directoryVersion(String xml) { return xml.replaceAll("(?s).*<VER>([^<]*)</VER>.*", "$1"); }
}

// Stand-in for the travel (car rental) service the app talks to (not the real service): its JSON API,
// wuuli/ (sign-in, profile, agreements, FAQ, notice), kaar/ (cities, stores, car styles), riihi/ (rentals,
// invoices, photo recognition) and treasury/ (coupons), answered both at the root and under /travel/ (the
// app's base URL util.Constants.URL_TRAVEL_SERVICE; its interface mixes relative and absolute paths).
// Catalogue data comes from data.xml (rt* elements); what the calls write is kept per user in the Store.
// Also the clock the app reads the server time from (the Date header of www.baidu.com) to sign wuuli/auth:
// an HTTP(S) proxy on 127.0.0.1 that answers every request with the current Date. Its start points the app
// at it: the JVM's default proxy selector sends www.baidu.com (only) to 127.0.0.1:clockPort
// (-Dstarlink.backend.clockPort, else a free port), and javax.net.ssl.trustStore=clockTrustStore (password
// changeit, type PKCS12) trusts its certificate.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Security;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class RentalRoutes implements Route {
    /** util.Constants.TRAVEL_SERVICE_APPKEY: the key X-Auth of wuuli/auth is signed with. */
    static final String APP_KEY = "starlink-travel";
    static final long HOUR = 3600_000L, DAY = 24 * HOUR;
    /** Port of the clock proxy (see startClock) and the trust store holding its certificate. */
    public static volatile int clockPort;
    public static volatile String clockTrustStore;

    private Store store;
    private String base;
    private final Map<String, Store.User> tokens = new HashMap<>();
    private int seq = 2000;

    record Reply(int status, JsonElement body) {}

    /** An error answer: the HTTP status with {"code", "message"}. */
    static class Fail extends Exception {
        final int status;
        final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    @Override
    public void register(BackendServer s) {
        store = s.store;
        base = s.base();
        tokens.clear();
        for (String p : new String[]{"/travel/", "/wuuli/", "/riihi/", "/kaar/", "/treasury/"}) s.path(p, this::handle);
        startClock();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/travel/", "/");
        String method = ex.getRequestMethod();
        try {
            if (path.equals("/h5/short-rent")) {
                Map<String, String> a = store.list("rtattention").get(0);
                BackendServer.send(ex, 200, "text/html; charset=UTF-8", "<html><body><h3>注意事项</h3><p>"
                        + BackendServer.esc(a.get("short_rent")) + "</p></body></html>");
                return;
            }
            Reply r;
            synchronized (store) {
                r = answer(method, path, query(ex.getRequestURI().getRawQuery()), ex, ex.getRequestBody().readAllBytes());
            }
            BackendServer.log("travel " + method + " " + path + " -> " + r.status());
            if (r.body() == null) {
                ex.sendResponseHeaders(r.status(), -1);
                ex.close();
            } else {
                BackendServer.send(ex, r.status(), "application/json; charset=UTF-8", new Gson().toJson(r.body()));
            }
        } catch (Fail f) {
            BackendServer.log("travel " + method + " " + path + " -> " + f.status + " " + f.code);
            BackendServer.send(ex, f.status, "application/json; charset=UTF-8", new Gson().toJson(o("code", f.code, "message", f.getMessage())));
        } catch (Exception e) {
            e.printStackTrace();
            BackendServer.send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private Reply answer(String m, String path, Map<String, String> q, HttpExchange ex, byte[] body) throws Exception {
        if (m.equals("POST") && path.equals("/wuuli/auth")) return new Reply(201, auth(ex.getRequestHeaders().getFirst("X-Auth"), json(body)));
        if (m.equals("GET") && path.equals("/wuuli/agreements")) {
            JsonArray a = new JsonArray();
            for (Map<String, String> r : store.list("rtagreement"))
                a.add(o("type", r.get("type"), "title", r.get("title"), "content", r.get("text"), "params", r.get("params"),
                        "updated_at", Long.parseLong(r.get("updated"))));
            return new Reply(200, a);
        }
        if (m.equals("GET") && path.equals("/kaar/cities")) {
            List<JsonElement> l = new ArrayList<>();
            for (Map<String, String> c : store.list("rtcity"))
                l.add(o("id", c.get("id"), "name", c.get("name"), "is_hot", "1".equals(c.get("hot"))));
            return new Reply(200, page(l, q));
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Store.User u = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (u == null) throw new Fail(401, "unauthorized", "登录已失效，请重新进入");
        Matcher id;
        if (m.equals("GET") && path.equals("/kaar/toyota-stations")) {
            List<JsonElement> l = new ArrayList<>();
            for (Map<String, String> st : store.list("rtstation"))
                if (st.get("city").equals(q.get("city_id"))) l.add(station(st));
            return new Reply(200, page(l, q));
        }
        if (m.equals("GET") && path.equals("/kaar/tyt-vehicles/vehicle-style-groups")) return new Reply(200, styleGroups(u, q));
        if (m.equals("GET") && path.equals("/wuuli/users/me")) return new Reply(200, me(u));
        if (m.equals("POST") && path.equals("/wuuli/users/me/change-emergency-requests")) {
            JsonObject b = json(body);
            String name = str(b, "emergency_contact_name"), mobile = str(b, "emergency_contact_mobile");
            if (name.isEmpty()) throw new Fail(400, "emergency_contact_name_required", "请填写紧急联系人姓名");
            if (!mobile.matches("1\\d{10}")) throw new Fail(400, "emergency_contact_mobile_invalid", "紧急联系人手机号格式不正确");
            if (mobile.equals(u.get("PHONE_NUMBER"))) throw new Fail(400, "emergency_contact_is_self", "紧急联系人不能是本人");
            u.set("rt.emergency_contact_name", name);
            u.set("rt.emergency_contact_mobile", mobile);
            return new Reply(201, o("id", newId("ecr"), "status", "APPROVED", "emergency_contact_name", name,
                    "emergency_contact_mobile", mobile, "created_at", System.currentTimeMillis()));
        }
        if (m.equals("GET") && path.equals("/wuuli/qas")) {
            List<JsonElement> l = new ArrayList<>();
            for (Map<String, String> r : store.list("rtqa"))
                l.add(o("number", Integer.parseInt(r.get("number")), "question", r.get("question"), "answer", r.get("text")));
            return new Reply(200, page(l, q));
        }
        if (m.equals("GET") && path.equals("/wuuli/attentions/current")) {
            Map<String, String> a = store.list("rtattention").get(0);
            return new Reply(200, o("id", a.get("id"), "short_rent", a.get("short_rent"), "short_rent_h5", base + a.get("short_rent_h5")));
        }
        if (m.equals("POST") && path.equals("/riihi/images/id-card")) {
            Map<String, String> t = photo(multipart(ex, body).get("file"));
            JsonArray cards = new JsonArray();
            if (t.containsKey("side") && ("back".equals(t.get("side")) || t.containsKey("number")))
                cards.add(o("side", t.get("side"), "name", t.get("name"), "id_card_number", t.get("number")));
            return new Reply(200, o("cards", cards));
        }
        if (m.equals("POST") && path.equals("/riihi/images/driver-license-v2")) {
            Map<String, String> t = photo(multipart(ex, body).get("file"));
            JsonArray main = new JsonArray(), second = new JsonArray();
            if ("main".equals(t.get("page")) && t.containsKey("number"))
                main.add(o("name", o("content", t.get("name")), "license_number", o("content", t.get("number"))));
            if ("second".equals(t.get("page"))) second.add(o("license_number", o("content", t.get("number"))));
            return new Reply(200, o("main", main, "second", second));
        }
        if (m.equals("POST") && path.equals("/wuuli/users/me/id-card-image-requests")) return new Reply(201, idCardRequest(u, multipart(ex, body)));
        if (m.equals("POST") && path.equals("/wuuli/users/me/driving-license-image-requests")) return new Reply(201, licenseRequest(u, multipart(ex, body)));
        if (m.equals("GET") && path.equals("/riihi/users/me/rentals/latest-store")) {
            List<Map<String, String>> rentals = rentals(u);
            if (rentals.isEmpty()) throw new Fail(404, "latest_store_not_found", "您还没有预约过门店");
            return new Reply(200, station(find("rtstation", rentals.get(0).get("station"))));
        }
        if (m.equals("GET") && path.equals("/riihi/users/me/rentals/fapiaos")) {
            List<JsonElement> l = new ArrayList<>();
            for (Map<String, String> r : rentals(u)) {
                if (!"PAID".equals(r.get("payment")) || r.containsKey("fapiao")) continue;
                JsonObject e = rental(u, r);
                e.add("online_fee", o("amount", fees(r)[1]));
                e.add("invoice", o("id", "inv-" + r.get("id")));
                l.add(e);
            }
            return new Reply(200, page(l, q));
        }
        if (m.equals("GET") && path.equals("/riihi/users/me/rentals")) {
            List<JsonElement> l = new ArrayList<>();
            for (Map<String, String> r : rentals(u)) l.add(rental(u, r));
            return new Reply(200, page(l, q));
        }
        if ((id = match("/riihi/users/me/rentals/([^/]+)", path)) != null && m.equals("GET")) return new Reply(200, rental(u, ownRental(u, id.group(1))));
        if ((id = match("/riihi/users/me/rentals/([^/]+)/cancel", path)) != null && m.equals("PUT")) {
            Map<String, String> r = ownRental(u, id.group(1));
            if (!"PENDING".equals(r.get("status"))) throw new Fail(400, "rental_cannot_cancel", "车辆已安排，不能取消预约，请联系门店");
            r.put("status", "CANCELED");
            r.put("canceled_by", str(json(body), "by"));
            for (Map<String, String> c : u.list("rtcoupon"))
                if (r.get("id").equals(c.get("rental"))) { c.put("status", "AVAILABLE"); c.remove("rental"); }
            return new Reply(204, null);
        }
        if ((id = match("/riihi/users/me/rentals/([^/]+)/comments", path)) != null && m.equals("POST")) {
            Map<String, String> r = ownRental(u, id.group(1));
            if (!"COMPLETED".equals(r.get("status"))) throw new Fail(400, "rental_not_completed", "还车后才能评价");
            if (r.containsKey("comment")) throw new Fail(400, "rental_commented", "该预约已评价");
            JsonObject b = json(body);
            String text = str(b, "description");
            if (text.isEmpty() || text.length() > 140) throw new Fail(400, "comment_invalid", "评价内容为1至140字");
            r.put("comment", text);
            for (String k : new String[]{"procedures_level", "quality_service_level", "clean_level", "vehicle_condition_level"})
                r.put(k, str(b, k));
            return new Reply(201, o("id", newId("cmt"), "description", text));
        }
        if (m.equals("POST") && path.equals("/riihi/users/me/rental-requests")) return new Reply(201, rentalRequest(u, json(body)));
        if ((id = match("/riihi/users/me/rental-requests/([^/]+)", path)) != null && m.equals("GET")) {
            for (Map<String, String> r : u.list("rtrequest"))
                if (r.get("id").equals(id.group(1))) return new Reply(200, request(r));
            throw new Fail(404, "rental_request_not_found", "预约请求不存在");
        }
        if (m.equals("GET") && path.equals("/riihi/users/me/fapiao-requests")) {
            List<JsonElement> l = new ArrayList<>();
            List<Map<String, String>> list = new ArrayList<>(u.list("rtfapiao"));
            list.sort(Comparator.comparing((Map<String, String> f) -> Long.parseLong(f.get("created"))).reversed());
            for (Map<String, String> f : list) l.add(fapiao(f));
            return new Reply(200, page(l, q));
        }
        if (m.equals("POST") && path.equals("/riihi/users/me/fapiao-requests")) return new Reply(201, fapiaoRequest(u, json(body)));
        if (m.equals("GET") && path.equals("/treasury/users/me/coupons")) {
            boolean effective = "EFFECTIVE".equals(q.get("use_status"));
            List<JsonElement> l = new ArrayList<>();
            for (Map<String, String> c : u.list("rtcoupon")) {
                String st = couponStatus(c);
                if (effective == (st.equals("AVAILABLE") || st.equals("FROZEN"))) l.add(coupon(c));
            }
            return new Reply(200, page(l, q));
        }
        if (m.equals("POST") && path.equals("/treasury/users/me/coupons/convert")) {
            String code = str(json(body), "code").trim();
            Map<String, String> cat = null;
            for (Map<String, String> c : store.list("rtcoupon")) if (code.equalsIgnoreCase(c.get("code"))) cat = c;
            if (cat == null) throw new Fail(400, "coupon_code_invalid", "兑换码无效，请核对后重新输入");
            for (Map<String, String> c : u.list("rtcoupon"))
                if (cat.get("id").equals(c.get("coupon"))) throw new Fail(400, "coupon_code_used", "该兑换码已兑换过");
            return new Reply(201, coupon(giveCoupon(u, cat)));
        }
        if (m.equals("POST") && path.equals("/treasury/users/me/coupons/take")) {
            JsonObject b = json(body);
            JsonArray taken = new JsonArray();
            outer:
            for (Map<String, String> cat : store.list("rtcoupon")) {
                if (!"1".equals(cat.get("take")) || !fits(cat, str(b, "station"))) continue;
                for (Map<String, String> c : u.list("rtcoupon")) if (cat.get("id").equals(c.get("coupon"))) continue outer;
                taken.add(coupon(giveCoupon(u, cat)));
            }
            return new Reply(201, taken);
        }
        throw new Fail(404, "not_found", "接口不存在");
    }

    // ---- sign-in and profile ----

    /** X-Auth is md5(guid###phone###minute###APP_KEY), minute being the server time in minutes (±2 allowed). */
    private JsonObject auth(String xAuth, JsonObject b) throws Exception {
        String guid = str(b, "guid"), mobile = str(b, "mobile");
        Store.User u = guid.isEmpty() ? null : store.userBy("USER_GUID", guid);
        if (u == null) throw new Fail(400, "user_not_found", "用户不存在，请重新登录");
        long minute = System.currentTimeMillis() / 60000;
        boolean ok = false;
        for (String phone : new String[]{u.get("PHONE_NUMBER"), mobile})
            for (long d = -2; d <= 2; d++) ok |= md5(guid + "###" + phone + "###" + (minute + d) + "###" + APP_KEY).equals(xAuth);
        if (!ok) throw new Fail(400, "auth_signature_invalid", "认证失败，请检查手机时间");
        if (!u.fields.containsKey("rt.init")) {
            u.set("rt.init", "1");
            Map<String, String> p = find("rtuser", u.id());
            if (p != null) for (Map.Entry<String, String> e : p.entrySet()) if (!e.getKey().equals("text")) u.set("rt." + e.getKey(), e.getValue());
            for (Map<String, String> r : store.list("rtrental")) if (u.id().equals(r.get("user"))) u.list("rtrental").add(new LinkedHashMap<>(r));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return o("token_type", "Bearer", "access_token", token, "refresh_token", UUID.randomUUID().toString().replace("-", ""), "expires_in", 7200);
    }

    private JsonObject me(Store.User u) {
        return o("id", u.id(), "guid", u.get("USER_GUID"), "bid", Math.abs(u.id().hashCode() % 100000), "type", "PERSONAL",
                "status", "ENABLED", "mobile", u.get("PHONE_NUMBER"), "authentication_status", authStatus(u),
                "id_card_authentication_status", u.get("rt.id_card_status").isEmpty() ? "NOT_SUBMITTED" : u.get("rt.id_card_status"),
                "driving_license_authentication_status", u.get("rt.license_status").isEmpty() ? "NOT_SUBMITTED" : u.get("rt.license_status"),
                "name_in_id_card", nul(u.get("rt.name_in_id_card")), "id_card_number", nul(u.get("rt.id_card_number")),
                "elc_id_card_number", nul(u.get("rt.elc_id_card_number")), "elc_id_card_name", nul(u.get("rt.elc_id_card_name")),
                "emergency_contact_name", nul(u.get("rt.emergency_contact_name")), "emergency_contact_mobile", nul(u.get("rt.emergency_contact_mobile")));
    }

    private static String authStatus(Store.User u) {
        return u.get("rt.authentication_status").isEmpty() ? "NOT_SUBMITTED" : u.get("rt.authentication_status");
    }

    /** Front and back of the ID card, recognized again; on success the ID card waits for the driving licence. */
    private JsonObject idCardRequest(Store.User u, Map<String, byte[]> parts) throws Fail {
        Map<String, String> front = photo(parts.get("front")), back = photo(parts.get("back"));
        if (!"front".equals(front.get("side")) || !front.containsKey("number") || !"back".equals(back.get("side")))
            throw new Fail(400, "id_card_image_invalid", "身份证照片无法识别，请重新拍摄");
        u.set("rt.elc_id_card_name", front.get("name"));
        u.set("rt.elc_id_card_number", front.get("number"));
        u.set("rt.id_card_status", "SUBMITTED");
        u.set("rt.authentication_status", "PENDING");
        return o("id", newId("icr"), "type", "ID_CARD", "status", "PENDING", "elc_id_card_name", front.get("name"),
                "elc_id_card_number", front.get("number"), "created_at", System.currentTimeMillis());
    }

    /**
     * Main and second page of the driving licence. The system audit approves at once when the licence names
     * the same person and number as the submitted ID card; otherwise the request waits for manual review.
     */
    private JsonObject licenseRequest(Store.User u, Map<String, byte[]> parts) throws Fail {
        Map<String, String> main = photo(parts.get("front")), second = photo(parts.get("back"));
        if (!"main".equals(main.get("page")) || !main.containsKey("number") || !"second".equals(second.get("page")))
            throw new Fail(400, "driving_license_image_invalid", "驾驶证照片无法识别，请重新拍摄");
        u.set("rt.elc_driving_license_name", main.get("name"));
        u.set("rt.elc_driving_license_number", main.get("number"));
        boolean same = main.get("number").equals(u.get("rt.elc_id_card_number")) && main.get("name").equals(u.get("rt.elc_id_card_name"));
        u.set("rt.license_status", same ? "APPROVED" : "SUBMITTED");
        if (same) {
            u.set("rt.id_card_status", "APPROVED");
            u.set("rt.name_in_id_card", u.get("rt.elc_id_card_name"));
            u.set("rt.id_card_number", u.get("rt.elc_id_card_number"));
        }
        u.set("rt.authentication_status", same ? "SYSTEM_APPROVED" : "PENDING");
        return o("id", newId("dlr"), "type", "DRIVING_LICENSE", "status", same ? "APPROVED" : "PENDING",
                "elc_driving_license_name", main.get("name"), "elc_driving_license_number", main.get("number"),
                "created_at", System.currentTimeMillis());
    }

    // ---- stores, cars, rentals ----

    private JsonObject station(Map<String, String> st) {
        Map<String, String> city = find("rtcity", st.get("city"));
        JsonArray types = new JsonArray();
        types.add("BOOKING");
        return o("id", st.get("id"), "name", st.get("name"), "address", st.get("address"), "telephone", st.get("telephone"),
                "open_time", st.get("open"), "close_time", st.get("close"), "latitude", Double.parseDouble(st.get("lat")),
                "longitude", Double.parseDouble(st.get("lng")), "enabled", true, "service_type", types,
                "city", o("id", city.get("id"), "name", city.get("name"), "is_hot", "1".equals(city.get("hot"))));
    }

    private JsonObject style(Map<String, String> s) {
        JsonArray images = new JsonArray();
        images.add(base + "/img/" + s.get("id") + ".png");
        return o("id", s.get("id"), "name", s.get("name"), "model", o("name", s.get("model"), "capacity", Integer.parseInt(s.get("capacity")),
                "images", images, "brand", o("name", s.get("brand"))));
    }

    /** The styles with a car free at the store for the whole period, grouped SALOON/SUV/MPV, each with its estimate. */
    private JsonArray styleGroups(Store.User u, Map<String, String> q) throws Fail {
        long pick = num(q.get("pickup_time")), ret = num(q.get("return_time"));
        Map<String, String> st = find("rtstation", q.get("pickup_station"));
        if (st == null) throw new Fail(400, "station_not_found", "门店不存在");
        if (ret <= pick) throw new Fail(400, "rental_time_invalid", "还车时间必须晚于取车时间");
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (String t : new String[]{"SALOON", "SUV", "MPV"}) groups.put(t, new JsonArray());
        for (Map<String, String> s : store.list("rtstyle")) {
            if (free(s, st.get("id"), pick, ret) <= 0) continue;
            JsonObject e = style(s);
            e.add("estimate_price", estimate(u, s, st.get("id"), pick, ret));
            groups.get(s.get("type")).add(e);
        }
        JsonArray out = new JsonArray();
        groups.forEach((t, l) -> out.add(o("type", t, "list", l)));
        return out;
    }

    /** Cars of the style still free at the store over [pick, ret]: its stock less the live rentals overlapping it. */
    private int free(Map<String, String> style, String station, long pick, long ret) {
        int used = 0;
        for (Map<String, String> r : allRentals())
            if (style.get("id").equals(r.get("style")) && station.equals(r.get("station")) && !"CANCELED".equals(r.get("status"))
                    && !"COMPLETED".equals(r.get("status")) && num(r.get("pickup")) < ret && num(r.get("return")) > pick) used++;
        return Integer.parseInt(style.get("stock")) - used;
    }

    /** Rent: more than 8 hours is charged by the day (a started day counts), else by the hour; the best coupon is taken off. */
    private JsonObject estimate(Store.User u, Map<String, String> s, String station, long pick, long ret) {
        long ms = ret - pick;
        boolean byDay = ms > 8 * HOUR;
        long days = (ms + DAY - 1) / DAY, hours = (ms + HOUR - 1) / HOUR;
        BigDecimal time = new BigDecimal(s.get(byDay ? "day" : "hour")).multiply(BigDecimal.valueOf(byDay ? days : hours));
        Map<String, String> c = bestCoupon(u, station);
        BigDecimal save = c == null ? BigDecimal.ZERO : time.min(new BigDecimal(catalogue(c).get("amount")));
        JsonArray items = new JsonArray();
        items.add(o("day", byDay ? days : 0, "hour", byDay ? 0 : hours, "fee", time));
        return o("totalFee", time.subtract(save), "timeFee", time, "depositFee", new BigDecimal(s.get("deposit")), "saveFee", save,
                "totalHours", hours, "totalDays", days, "coupon", c == null ? null : o("name", catalogue(c).get("name")), "timeFeeItems", items);
    }

    /**
     * A booking is settled when it is made: the approved user gets a car of the style if one is free (the best
     * coupon is frozen on it), else the request fails; the reply reads PENDING and the poll gives the outcome.
     */
    private JsonObject rentalRequest(Store.User u, JsonObject b) throws Fail {
        String a = authStatus(u);
        if (!a.equals("SYSTEM_APPROVED") && !a.equals("MANUAL_APPROVED"))
            throw new Fail(400, "driving_license_unauthorized", "请先完成身份证和驾驶证认证");
        JsonObject pickup = b.getAsJsonObject("pickup"), ret = b.getAsJsonObject("return");
        if (pickup == null || ret == null) throw new Fail(400, "rental_time_invalid", "请选择取还车时间");
        long p = pickup.get("estimate_time").getAsLong(), r = ret.get("estimate_time").getAsLong();
        Map<String, String> st = find("rtstation", str(pickup, "station")), style = find("rtstyle", str(b, "model_style_id"));
        if (st == null || style == null) throw new Fail(400, "rental_request_invalid", "门店或车型不存在");
        if (r <= p) throw new Fail(400, "rental_time_invalid", "还车时间必须晚于取车时间");
        if (p < System.currentTimeMillis()) throw new Fail(400, "rental_time_invalid", "取车时间不能早于当前时间");
        Map<String, String> req = new LinkedHashMap<>();
        req.put("id", newId("rq"));
        if (free(style, st.get("id"), p, r) <= 0) {
            req.put("status", "FAILED");
        } else {
            Map<String, String> rent = new LinkedHashMap<>();
            rent.put("id", newId("r"));
            rent.put("bid", String.valueOf(++seq));
            rent.put("style", style.get("id"));
            rent.put("station", st.get("id"));
            rent.put("pickup", String.valueOf(p));
            rent.put("return", String.valueOf(r));
            rent.put("created", String.valueOf(System.currentTimeMillis()));
            rent.put("status", "PENDING");
            rent.put("payment", "UNPAID");
            rent.put("plate", "");
            Map<String, String> c = bestCoupon(u, st.get("id"));
            if (c != null) {
                c.put("status", "FROZEN");
                c.put("rental", rent.get("id"));
                rent.put("coupon", c.get("coupon"));
            }
            u.list("rtrental").add(rent);
            req.put("status", "SUCCESS");
            req.put("rental", rent.get("id"));
        }
        u.list("rtrequest").add(req);
        return o("id", req.get("id"), "status", "PENDING", "source_from", str(b, "source_from"), "model_style_id", style.get("id"),
                "city_id", st.get("city"), "created_at", System.currentTimeMillis());
    }

    private JsonObject request(Map<String, String> req) {
        return o("id", req.get("id"), "status", req.get("status"),
                "rental", req.containsKey("rental") ? o("id", req.get("rental"), "uri", "/riihi/users/me/rentals/" + req.get("rental")) : null);
    }

    /** {rent, online payment} in yuan: the rent by the booked period, less the coupon on it. */
    private BigDecimal[] fees(Map<String, String> r) {
        Map<String, String> s = find("rtstyle", r.get("style"));
        long ms = num(r.get("return")) - num(r.get("pickup"));
        boolean byDay = ms > 8 * HOUR;
        BigDecimal time = new BigDecimal(s.get(byDay ? "day" : "hour")).multiply(BigDecimal.valueOf(byDay ? (ms + DAY - 1) / DAY : (ms + HOUR - 1) / HOUR));
        Map<String, String> cat = find("rtcoupon", r.get("coupon"));
        BigDecimal save = cat == null ? BigDecimal.ZERO : time.min(new BigDecimal(cat.get("amount")));
        return new BigDecimal[]{time, time.subtract(save), save};
    }

    private JsonObject rental(Store.User u, Map<String, String> r) {
        Map<String, String> st = find("rtstation", r.get("station")), s = find("rtstyle", r.get("style"));
        BigDecimal[] fee = fees(r);
        Map<String, String> cat = find("rtcoupon", r.get("coupon"));
        return o("id", r.get("id"), "bid", Integer.parseInt(r.get("bid")), "created_at", num(r.get("created")), "status", r.get("status"),
                "payment_status", r.get("payment"), "source_from", "USER",
                "rental_request", o("pickup", o("estimate_time", num(r.get("pickup")), "station", station(st)),
                        "return", o("estimate_time", num(r.get("return")), "station", station(st))),
                "user", o("mobile", u.get("PHONE_NUMBER"), "name_in_id_card", nul(u.get("rt.name_in_id_card"))),
                "vehicle", o("license_plate_number", r.get("plate"), "style", style(s)),
                "fee", o("total", o("amount", fee[1]), "catalogs", o("time_fee", o("total", o("amount", fee[0])))),
                "coupon", cat == null ? null : o("name", cat.get("name"), "deduction_amount", fee[2]),
                "deposit", o("amount", new BigDecimal(s.get("deposit"))));
    }

    private Map<String, String> ownRental(Store.User u, String id) throws Fail {
        for (Map<String, String> r : u.list("rtrental")) if (r.get("id").equals(id)) return r;
        throw new Fail(404, "rental_not_found", "预约不存在");
    }

    /** The user's rentals, newest first. */
    private static List<Map<String, String>> rentals(Store.User u) {
        List<Map<String, String>> l = new ArrayList<>(u.list("rtrental"));
        l.sort(Comparator.comparing((Map<String, String> r) -> num(r.get("created"))).reversed());
        return l;
    }

    /** The rentals of every user signed in to this server (only they can have booked). */
    private List<Map<String, String>> allRentals() {
        List<Map<String, String>> l = new ArrayList<>();
        for (Store.User u : new java.util.HashSet<>(tokens.values())) l.addAll(u.list("rtrental"));
        return l;
    }

    // ---- invoices ----

    /** One invoice request for paid rentals of a single store, sent by e-mail. */
    private JsonObject fapiaoRequest(Store.User u, JsonObject b) throws Fail {
        JsonArray inv = b.getAsJsonArray("invoices");
        if (inv == null || inv.size() == 0) throw new Fail(400, "fapiao_invoices_required", "请选择要开票的预约");
        List<Map<String, String>> picked = new ArrayList<>();
        for (JsonElement e : inv) {
            String rid = str(e.getAsJsonObject(), "id").replaceFirst("^inv-", "");
            Map<String, String> r = ownRental(u, rid);
            if (!"PAID".equals(r.get("payment")) || r.containsKey("fapiao")) throw new Fail(400, "fapiao_invoice_invalid", "所选预约不能开票");
            if (!picked.isEmpty() && !picked.get(0).get("station").equals(r.get("station")))
                throw new Fail(400, "fapiao_station_mismatch", "不同门店的预约，不能同时开票");
            picked.add(r);
        }
        JsonObject payer = b.getAsJsonObject("payer");
        String type = str(b, "type");
        if (payer == null || str(payer, "name").isEmpty()) throw new Fail(400, "fapiao_payer_required", "请输入发票抬头");
        if (type.equals("ENTERPRISE") && str(payer, "tin").isEmpty()) throw new Fail(400, "fapiao_tin_required", "请输入纳税人识别号");
        JsonObject ship = b.getAsJsonObject("shipment");
        String mail = ship == null || ship.getAsJsonObject("address") == null ? "" : str(ship.getAsJsonObject("address"), "name");
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "fapiao_mail_invalid", "邮箱格式错误");
        BigDecimal gross = BigDecimal.ZERO;
        for (Map<String, String> r : picked) gross = gross.add(fees(r)[1]);
        Map<String, String> f = new LinkedHashMap<>();
        f.put("id", newId("fp"));
        f.put("created", String.valueOf(System.currentTimeMillis()));
        f.put("status", "PENDING");
        f.put("form", str(b, "form"));
        f.put("type", type);
        f.put("content", str(b, "content"));
        f.put("mail", mail);
        f.put("payer", payer.toString());
        f.put("gross", gross.toPlainString());
        for (Map<String, String> r : picked) r.put("fapiao", f.get("id"));
        u.list("rtfapiao").add(f);
        return fapiao(f);
    }

    private static JsonObject fapiao(Map<String, String> f) {
        return o("id", f.get("id"), "created_at", num(f.get("created")), "status", f.get("status"), "form", f.get("form"),
                "type", f.get("type"), "content", f.get("content"), "receive_mail", f.get("mail"),
                "payer", JsonParser.parseString(f.get("payer")), "gross", o("amount", new BigDecimal(f.get("gross"))));
    }

    // ---- coupons ----

    private Map<String, String> catalogue(Map<String, String> owned) {
        return find("rtcoupon", owned.get("coupon"));
    }

    private Map<String, String> giveCoupon(Store.User u, Map<String, String> cat) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("id", newId("cp"));
        c.put("coupon", cat.get("id"));
        c.put("status", "AVAILABLE");
        c.put("valid_to", String.valueOf(System.currentTimeMillis() + Long.parseLong(cat.get("days")) * DAY));
        u.list("rtcoupon").add(c);
        return c;
    }

    /** AVAILABLE coupons past valid_to read EXPIRED. */
    private String couponStatus(Map<String, String> c) {
        if (c.get("status").equals("AVAILABLE") && num(c.get("valid_to")) < System.currentTimeMillis()) return "EXPIRED";
        return c.get("status");
    }

    private static boolean fits(Map<String, String> cat, String station) {
        return "ALL".equals(cat.get("valid_type")) || ("," + cat.get("stations") + ",").contains("," + station + ",");
    }

    /** The available coupon for the store that takes the most off. */
    private Map<String, String> bestCoupon(Store.User u, String station) {
        Map<String, String> best = null;
        for (Map<String, String> c : u.list("rtcoupon")) {
            Map<String, String> cat = catalogue(c);
            if (!couponStatus(c).equals("AVAILABLE") || !fits(cat, station)) continue;
            if (best == null || new BigDecimal(cat.get("amount")).compareTo(new BigDecimal(catalogue(best).get("amount"))) > 0) best = c;
        }
        return best;
    }

    private JsonObject coupon(Map<String, String> c) {
        Map<String, String> cat = catalogue(c);
        JsonArray stations = new JsonArray();
        if ("ASSIGN".equals(cat.get("valid_type")))
            for (String id : cat.get("stations").split(",")) stations.add(station(find("rtstation", id)));
        return o("id", c.get("id"), "name", cat.get("name"), "status", couponStatus(c), "deduction_amount", new BigDecimal(cat.get("amount")),
                "valid_to", num(c.get("valid_to")), "valid_type", cat.get("valid_type"), "valid_stations", stations);
    }

    // ---- photo recognition ----

    /**
     * Stand-in for the OCR service: the card fields are read from the photo's PNG text chunks (iTXt/tEXt,
     * keys side/page/name/number); a photo without them is not recognized (no fields).
     */
    static Map<String, String> photo(byte[] png) {
        Map<String, String> t = new HashMap<>();
        if (png == null || png.length < 8) return t;
        ByteBuffer b = ByteBuffer.wrap(png);
        b.position(8);
        while (b.remaining() >= 12) {
            int len = b.getInt();
            String type = new String(png, b.position(), 4, StandardCharsets.ISO_8859_1);
            int start = b.position() + 4;
            if (len < 0 || start + len > png.length) break;
            if (type.equals("tEXt") || type.equals("iTXt")) {
                String s = new String(png, start, len, StandardCharsets.UTF_8);
                int k = s.indexOf('\0');
                // An iTXt chunk's compression flag is not read, so its text is taken as stored. A
                // PNG decoder following the standard would inflate compressed iTXt text first.
                String text = type.equals("tEXt") ? s.substring(k + 1) : s.substring(s.indexOf('\0', s.indexOf('\0', k + 3) + 1) + 1);
                if (k > 0) t.put(s.substring(0, k), text);
            }
            b.position(start + len + 4);
        }
        return t;
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(HttpExchange ex, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct == null || !ct.contains("boundary=")) return parts;
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (h < 0 || !name.find() || name.start() > h) continue;
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            parts.put(name.group(1), data.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    // ---- the clock ----

    /**
     * Answers every request with 200 and the current Date: plain ones (GET http://www.baidu.com through the
     * proxy) directly, CONNECT ones (https) inside TLS with a self-signed www.baidu.com certificate made at
     * start (clockTrustStore, a PKCS12 store with password "changeit", is what the app must trust for it).
     */
    private static synchronized void startClock() {
        if (clockPort != 0) return;
        try {
            File ks = File.createTempFile("travel-clock", ".p12");
            ks.delete();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "clock",
                    "-keyalg", "RSA", "-dname", "CN=www.baidu.com", "-ext", "SAN=dns:www.baidu.com", "-validity", "3650",
                    "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "changeit").redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) {
                store.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(store, "changeit".toCharArray());
            // Under Robolectric Conscrypt comes first, and the JDK's TLS cannot start once it does: use
            // Conscrypt then, else start the JDK's now (an engine made sets its tables up).
            SSLContext tls = Security.getProvider("Conscrypt") != null ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            tls.createSSLEngine().getSupportedCipherSuites();
            ServerSocket ss = new ServerSocket(Integer.getInteger("starlink.backend.clockPort", 0), 50, InetAddress.getByName("127.0.0.1"));
            clockTrustStore = ks.getPath();
            clockPort = ss.getLocalPort();
            pointAtClock();
            BackendServer.log("clock (http/https proxy for the server time) on 127.0.0.1:" + clockPort + ", certificate in " + clockTrustStore);
            Thread t = new Thread(() -> {
                while (true) {
                    try (Socket so = ss.accept()) {
                        Socket s = so;
                        if (head(so.getInputStream()).startsWith("CONNECT")) {
                            so.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                            // The certificate is the self-signed one made above rather than the
                            // site's real chain, so an HTTPS client accepts it only through the
                            // trust store that pointAtClock names. The accepted socket is wrapped
                            // in server mode, and the handshake runs when the request head is
                            // first read.
                            SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(so, "127.0.0.1", so.getPort(), false);
                            ssl.setUseClientMode(false);
                            head(ssl.getInputStream());
                            s = ssl;
                        }
                        // Unlike the real site, which serves its page, every answer is an empty
                        // 200. Its only content is the Date header in RFC 1123 form, taken from
                        // this machine's clock in UTC.
                        String date = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC));
                        s.getOutputStream().write(("HTTP/1.1 200 OK\r\nDate: " + date + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                                .getBytes(StandardCharsets.ISO_8859_1));
                        s.getOutputStream().flush();
                        if (s != so) s.close();
                    } catch (Exception e) {
                        BackendServer.log("clock: " + e);
                    }
                }
            }, "travel-clock");
            t.setDaemon(true);
            t.start();
        } catch (Exception e) {
            BackendServer.log("clock not started: " + e);
        }
    }

    /** Sends the app's requests to www.baidu.com (its server time) to the clock, and trusts the clock's certificate. */
    private static void pointAtClock() {
        Proxy clock = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", clockPort));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of("www.baidu.com".equalsIgnoreCase(uri.getHost()) ? clock : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        System.setProperty("javax.net.ssl.trustStore", clockTrustStore);
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** Reads a request head (up to the blank line) and returns it. */
    private static String head(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c; (c = in.read()) >= 0; ) {
            sb.append((char) c);
            if (sb.length() >= 4 && sb.substring(sb.length() - 4).equals("\r\n\r\n")) break;
        }
        return sb.toString();
    }

    // ---- helpers ----

    private Map<String, String> find(String tag, String id) {
        return id == null ? null : store.find(tag, "id", id);
    }

    private String newId(String prefix) {
        return prefix + "-" + (++seq);
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    /** The page of a list the page and page-limit parameters ask for (first page 1). */
    private static JsonObject page(List<JsonElement> all, Map<String, String> q) {
        int page = Math.max(1, (int) num(q.getOrDefault("page", "1"))), limit = Math.max(1, (int) num(q.getOrDefault("page-limit", "20")));
        JsonArray entries = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) entries.add(all.get(i));
        return o("page", page, "per_page", limit, "total_count", all.size(), "total_page", (all.size() + limit - 1) / limit, "entries", entries);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject json(byte[] body) throws Fail {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "invalid_json", "请求格式错误");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long num(String s) {
        try {
            return s == null ? 0 : new BigDecimal(s).setScale(0, RoundingMode.DOWN).longValueExact();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String nul(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    /** A JSON object of key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) continue;
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, String.valueOf(v));
        }
        return o;
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}

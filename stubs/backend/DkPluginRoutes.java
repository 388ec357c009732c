// Stand-in for the digital-key plugin's servers (not the real service): the D2001 SPML call that gives the
// app's user a key login ticket; the plugin's JSON API under /api/ (buc/ login and agreement, ksc/ vehicles,
// keys and shares, fmc/ friends and family, track/ analytics); the DSP key server under /dsp/v1/ (ECU ids
// and the tokens a phone downloads a key with); and the help pages under /dkplugin/public/.
// Requests are POSTed JSON; replies are {"code", "msg", "data"} with code 0 for success. The API needs the
// x-quariria-appid header, and every call but getAccessToken the x-quariria-authorization token.
// Vehicles are the users' cars in data.xml; what the calls write is kept in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DkPluginRoutes implements Route {
    // DkVehicleStatus, KeyStatus, SharedKeyStatus, RoleType and FriendApplyStatus values of the plugin.
    static final int UNDOWNLOAD = 0, ENABLED = 2, KEYNOSTART = 3, TIMEOUT = 4, REVOCATION = 5, REPAY = 6;
    static final int KEY_ENABLE = 0, KEY_WILLVALID = 1, KEY_VALID = 2, KEY_INVALID = 3;
    static final int SHARED_TIMEOUT = 3, SHARED_REVOCATION = 4, SHARED_INVALID = 5;
    static final int OWNER = 0, FAMILY = 1, FRIEND = 2, INVALID_ROLE = 3;
    static final int PENDING = 1, ACCEPTED = 2, REFUSED = 3;
    static final int SHARE_TOTAL = 9;
    static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    static final List<String> ALL_PERMISSIONS = List.of("PASSIVE_START", "PE_DIM", "PE_FL", "PE_FR", "PE_RL", "PE_RR",
            "PE_TRUNK", "DOOR_LOCK", "DOOR_UNLOCK", "TRUNK_UNLOCK", "BD");

    static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A car with a digital key: its owner, key state, family visibility, last position and shares; type "1" is a phone-key (SKB) car. */
    static class Car {
        String vin, plate, model, ownerId, ecuId, type = "0";
        int status = UNDOWNLOAD;
        boolean familyVisible;
        JsonObject location;
        final List<Share> shares = new ArrayList<>();
    }

    /** A time-limited key lent to a friend. */
    static class Share {
        String roleId, vin, userId;
        List<String> permission;
        String startTime, expireTime;
        int ended;          // 0 while in force, else SHARED_REVOCATION (owner) or REPAY (friend returned it)
        boolean cleared;    // removed from the owner's record list
        boolean hiddenForFriend;
    }

    /** A user's key-side state: phone, agreement answer, friends (user id to role and remark). */
    static class Person {
        String deviceId;
        int agreement;
        final Map<String, String[]> friends = new LinkedHashMap<>();
    }

    static class Apply {
        String from, to, notice, remark;
        int role, status = PENDING;
    }

    private Store store;
    private String base;
    private final Map<String, Store.User> tickets = new HashMap<>();
    private final Map<String, Store.User> tokens = new HashMap<>();
    private final Map<String, Store.User> devices = new HashMap<>();
    private final Map<String, Person> people = new HashMap<>();
    private final Map<String, Car> cars = new LinkedHashMap<>();
    private final List<Apply> applies = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    @Override
    public void register(BackendServer s) {
        store = s.store;
        base = s.base();
        tickets.clear();
        tokens.clear();
        devices.clear();
        people.clear();
        cars.clear();
        applies.clear();
        s.spml("D2001", c -> {
            String ticket = "tk" + UUID.randomUUID().toString().replace("-", "");
            synchronized (this) {
                tickets.put(ticket, c.user);
            }
            return c.ok("<ACCESS_TOKEN>" + ticket + "</ACCESS_TOKEN>");
        });
        loadCars();
        s.path("/api/", this::api);
        s.path("/dsp/v1/", this::dsp);
        s.path("/dkplugin/public/", ex -> {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith(".html")) {
                BackendServer.send(ex, 200, "text/html; charset=UTF-8", "<html><head><title>帮助中心</title></head><body>"
                        + "<h3>数字钥匙帮助中心</h3><p>1. 激活：车主在车内启动车辆后，点击“激活钥匙”。</p>"
                        + "<p>2. 分享：在“分享钥匙”中选择好友、权限和有效期。</p><p>客服电话：400-000-0000</p></body></html>");
            } else {
                BackendServer.send(ex, 404, "text/plain", "no such file");
            }
        });
    }

    // ---------- state ----------

    private Person person(Store.User u) {
        return people.computeIfAbsent(u.id(), k -> new Person());
    }

    private synchronized void loadCars() {
        if (cars.isEmpty()) {
            for (String id : new String[]{"starlink01", "starlink02", "starlink03", "starlink04", "starlink08"}) {
                Store.User u = store.user(id);
                if (u == null) continue;
                for (Map<String, String> c : u.list("car")) {
                    Car car = new Car();
                    car.vin = c.get("VIN");
                    car.plate = c.getOrDefault("REG_NO", "");
                    car.model = c.getOrDefault("CAR_NAME", "");
                    car.ownerId = u.id();
                    car.ecuId = "ECU" + car.vin.substring(car.vin.length() - 8);
                    Map<String, String> seed = store.find("dkcar", "vin", car.vin);
                    if (seed != null && seed.containsKey("status")) car.status = Integer.parseInt(seed.get("status"));
                    if (seed != null && seed.containsKey("type")) car.type = seed.get("type");
                    cars.put(car.vin, car);
                }
            }
            for (Map<String, String> f : store.list("dkfriend")) {
                befriend(store.user(f.get("a")), store.user(f.get("b")), Integer.parseInt(f.get("role")), "", "");
            }
        }
    }

    private synchronized Car car(String vin) throws Fail {
        loadCars();
        Car car = vin == null ? null : cars.get(vin);
        if (car == null) throw new Fail(500101, "车辆不存在");
        return car;
    }

    private String name(Store.User u) {
        return u.get("USERNAME").isEmpty() ? u.id() : u.get("USERNAME");
    }

    private Store.User userById(String id) throws Fail {
        Store.User u = id == null ? null : store.user(id);
        if (u == null) throw new Fail(501101, "用户不存在");
        return u;
    }

    private int role(Store.User me, Store.User other) {
        String[] f = person(me).friends.get(other.id());
        return f == null ? 0 : Integer.parseInt(f[0]);
    }

    private static long millis(String utc) {
        try {
            return Instant.from(UTC.parse(utc)).toEpochMilli();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Status of a lent key as its record shows it (SharedKeyStatus). */
    private static int sharedStatus(Share s) {
        long now = System.currentTimeMillis();
        if (s.ended == SHARED_REVOCATION) return SHARED_REVOCATION;
        if (s.ended == REPAY) return SHARED_INVALID;
        if (millis(s.expireTime) <= now) return SHARED_TIMEOUT;
        return millis(s.startTime) > now ? KEY_WILLVALID : KEY_VALID;
    }

    private JsonObject luk(List<String> permission, String start, String end) {
        JsonObject l = new JsonObject();
        l.add("permission", new Gson().toJsonTree(permission));
        l.add("permissions", new Gson().toJsonTree(permission));
        l.addProperty("startTime", start);
        l.addProperty("expireTime", end);
        return l;
    }

    /** The user's key on the car as a VehicleBean, or null when the user holds none. */
    private JsonObject vehicle(Store.User me, Car car) {
        JsonObject v = new JsonObject();
        v.addProperty("vinNo", car.vin);
        v.addProperty("plateNo", car.plate);
        v.addProperty("vmiNo", "975B");
        v.addProperty("vmsNo", car.model);
        v.addProperty("ecuId", car.ecuId);
        v.addProperty("total", SHARE_TOTAL);
        if (car.location != null) v.add("location", car.location);
        Store.User owner = store.user(car.ownerId);
        v.addProperty("nickName", name(owner));
        if (car.ownerId.equals(me.id())) {
            v.addProperty("roleType", OWNER);
            v.addProperty("roleId", "R-" + car.vin);
            v.addProperty("vehicleStatus", car.status);
            v.addProperty("keyStatus", car.status == ENABLED ? KEY_VALID : KEY_ENABLE);
            v.addProperty("visible", car.familyVisible);
            long lent = car.shares.stream().filter(s -> sharedStatus(s) <= KEY_VALID).count();
            v.addProperty("lendStatus", lent > 0 ? 1 : 0);
            v.addProperty("remainNum", SHARE_TOTAL - lent);
            v.add("luk", luk(ALL_PERMISSIONS, UTC.format(Instant.EPOCH), "2099-12-31T00:00:00.000Z"));
            return v;
        }
        if (role(me, owner) == FAMILY && car.familyVisible && car.status == ENABLED) {
            v.addProperty("roleType", FAMILY);
            v.addProperty("roleId", "F-" + car.vin + "-" + me.id());
            v.addProperty("issueId", "F-" + car.vin + "-" + me.id());
            v.addProperty("vehicleStatus", UNDOWNLOAD);
            v.addProperty("keyStatus", KEY_VALID);
            v.add("luk", luk(ALL_PERMISSIONS, UTC.format(Instant.EPOCH), "2099-12-31T00:00:00.000Z"));
            return v;
        }
        for (int i = car.shares.size() - 1; i >= 0; i--) {
            Share s = car.shares.get(i);
            if (!s.userId.equals(me.id()) || s.hiddenForFriend) continue;
            int st = sharedStatus(s);
            v.addProperty("roleType", st <= KEY_VALID ? FRIEND : INVALID_ROLE);
            v.addProperty("roleId", s.roleId);
            v.addProperty("issueId", s.roleId);
            v.addProperty("vehicleStatus", st == KEY_VALID ? UNDOWNLOAD : st == KEY_WILLVALID ? KEYNOSTART
                    : st == SHARED_TIMEOUT ? TIMEOUT : st == SHARED_REVOCATION ? REVOCATION : REPAY);
            v.addProperty("keyStatus", st == KEY_VALID ? KEY_VALID : st == KEY_WILLVALID ? KEY_WILLVALID : KEY_INVALID);
            v.add("luk", luk(s.permission, s.startTime, s.expireTime));
            return v;
        }
        return null;
    }

    private List<JsonObject> myVehicles(Store.User me) throws Fail {
        loadCars();
        List<JsonObject> list = new ArrayList<>();
        for (Car c : cars.values()) {
            JsonObject v = vehicle(me, c);
            if (v != null) list.add(v);
        }
        return list;
    }

    private Car myCar(Store.User me, JsonObject req, boolean ownerOnly) throws Fail {
        Car car = car(str(req, "vinNo"));
        JsonObject v = vehicle(me, car);
        if (v == null || ownerOnly && !car.ownerId.equals(me.id())) throw new Fail(500301, "钥匙已被撤销");
        return car;
    }

    private JsonObject shareInfo(Car car, Share s) {
        Store.User friend = store.user(s.userId);
        JsonObject o = new JsonObject();
        o.addProperty("roleId", s.roleId);
        o.addProperty("ownerId", car.ownerId);
        o.addProperty("limitedUserId", s.userId);
        o.addProperty("userName", name(friend));
        o.addProperty("nickName", name(friend));
        o.addProperty("phoneNo", friend.get("PHONE_NUMBER"));
        o.addProperty("vinNo", car.vin);
        o.addProperty("plateNo", car.plate);
        o.addProperty("vmiNo", "975B");
        o.addProperty("vmsNo", car.model);
        o.addProperty("keyStatus", sharedStatus(s));
        o.add("luk", luk(s.permission, s.startTime, s.expireTime));
        return o;
    }

    private JsonObject userInfo(Store.User me, Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id());
        o.addProperty("userName", name(u));
        o.addProperty("phoneNo", u.get("PHONE_NUMBER"));
        String[] f = person(me).friends.get(u.id());
        o.addProperty("roleType", f == null ? 0 : Integer.parseInt(f[0]));
        o.addProperty("remark", f == null ? "" : f[1]);
        return o;
    }

    private void befriend(Store.User a, Store.User b, int role, String remarkForB, String remarkForA) {
        person(a).friends.put(b.id(), new String[]{String.valueOf(role), remarkForB == null ? "" : remarkForB});
        person(b).friends.put(a.id(), new String[]{String.valueOf(role), remarkForA == null ? "" : remarkForA});
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    // ---------- plugin API ----------

    private void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api".length());
        JsonObject out = new JsonObject();
        Store.User user = null;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject req = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            if (path.startsWith("/track/v1/")) {
                out.addProperty("code", 0);
            } else {
                if (ex.getRequestHeaders().getFirst("x-quariria-appid") == null) throw new Fail(100005, "缺少应用标识");
                JsonElement data;
                synchronized (this) {
                    if (!path.equals("/buc/v1/getAccessToken") && !path.equals("/ksc/v1/getTrackStrategy")) {
                        user = tokens.get(ex.getRequestHeaders().getFirst("x-quariria-authorization"));
                        if (user == null) throw new Fail(100006, "登录已失效，请重新登录");
                    }
                    data = handle(path, req, user, ex);
                }
                out.addProperty("code", 0);
                out.addProperty("msg", "success");
                if (data != null) out.add("data", data);
            }
        } catch (Fail f) {
            out.addProperty("code", f.code);
            out.addProperty("msg", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out.addProperty("code", 500000);
            out.addProperty("msg", String.valueOf(e));
        }
        BackendServer.log("dk " + path + " " + (user == null ? "-" : user.id()) + " -> " + out.get("code"));
        BackendServer.send(ex, 200, "application/json; charset=UTF-8", out.toString());
    }

    private JsonElement handle(String path, JsonObject req, Store.User me, HttpExchange ex) throws Fail {
        Gson gson = new Gson();
        switch (path) {
            case "/buc/v1/getAccessToken": {
                Store.User u = tickets.get(str(req, "tokenTicket"));
                if (u == null) throw new Fail(100004, "登录凭证无效");
                String device = str(req, "deviceId");
                Person p = person(u);
                JsonObject d = new JsonObject();
                String token = "at" + UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u);
                d.addProperty("userId", u.id());
                d.addProperty("userName", name(u));
                d.addProperty("accessToken", token);
                boolean changed = p.deviceId != null && device != null && !p.deviceId.equals(device);
                d.addProperty("deviceChanged", changed);
                d.addProperty("lastDeviceId", changed ? p.deviceId : "");
                if (device != null) {
                    p.deviceId = device;
                    devices.put(device, u);
                }
                return d;
            }
            case "/buc/v1/queryKeyUseAgreement": {
                JsonObject d = new JsonObject();
                d.addProperty("userStatus", person(me).agreement);
                JsonObject a = new JsonObject();
                a.addProperty("agreementId", "DK-AGREEMENT-1");
                a.addProperty("title", "数字钥匙用户协议");
                a.addProperty("agreementName", "《数字钥匙用户协议》");
                a.addProperty("agreementSummery", "使用数字钥匙前，请阅读并同意《数字钥匙用户协议》。\n数字钥匙需要使用定位和蓝牙来连接您的车辆。");
                a.addProperty("agreementContent", "<h3>数字钥匙用户协议</h3><p>数字钥匙通过手机蓝牙控制车辆，请妥善保管您的手机。</p>");
                d.add("agreementInfo", a);
                return d;
            }
            case "/buc/v1/keyUseAgreementConfirm":
                person(me).agreement = "1".equals(str(req, "status")) ? 1 : 2;
                return null;
            case "/ksc/v1/vehicle/getUserAllVehicleList": {
                JsonArray a = new JsonArray();
                for (JsonObject v : myVehicles(me)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("vinNo", v.get("vinNo").getAsString());
                    o.addProperty("plateNo", v.get("plateNo").getAsString());
                    o.addProperty("vehicleType", cars.get(v.get("vinNo").getAsString()).type);
                    a.add(o);
                }
                return a;
            }
            case "/ksc/v1/vehicle/getVehicleList": {
                String roleFilter = str(req, "roleType");
                Map<Integer, JsonArray> groups = new LinkedHashMap<>();
                for (JsonObject v : myVehicles(me)) {
                    int role = v.get("roleType").getAsInt();
                    if (roleFilter == null || roleFilter.isEmpty() || roleFilter.equals(String.valueOf(role)))
                        groups.computeIfAbsent(role, k -> new JsonArray()).add(v);
                }
                JsonArray a = new JsonArray();
                for (int role : new int[]{OWNER, FAMILY, FRIEND, INVALID_ROLE}) {
                    if (!groups.containsKey(role)) continue;
                    JsonObject g = new JsonObject();
                    g.addProperty("userRole", role);
                    g.add("vehicleList", groups.get(role));
                    a.add(g);
                }
                return a;
            }
            case "/ksc/v1/getVehicleStatus": {
                JsonObject v = vehicle(me, myCar(me, req, false));
                JsonObject d = new JsonObject();
                d.addProperty("status", v.get("vehicleStatus").getAsInt());
                d.addProperty("ecuId", v.get("ecuId").getAsString());
                d.add("luk", v.get("luk"));
                return d;
            }
            case "/ksc/v1/vehicle/reportVehicleLocation": {
                Car car = myCar(me, req, false);
                JsonObject loc = new JsonObject();
                loc.add("latitude", req.get("latitude"));
                loc.add("longitude", req.get("longitude"));
                loc.add("gisType", req.get("gisType"));
                loc.addProperty("reportTime", str(req, "lastUsedTime"));
                loc.addProperty("userId", me.id());
                car.location = loc;
                return null;
            }
            case "/ksc/v1/vehicle/getVehicleLocation": {
                Car car = myCar(me, req, false);
                if (car.location == null) throw new Fail(500401, "没有车辆位置信息");
                JsonObject d = car.location.deepCopy();
                Store.User last = store.user(str(d, "userId"));
                d.addProperty("userName", name(last));
                d.addProperty("remark", last.id().equals(me.id()) ? "" : userInfo(me, last).get("remark").getAsString());
                d.addProperty("roleType", last.id().equals(car.ownerId) ? OWNER : role(store.user(car.ownerId), last));
                return d;
            }
            case "/ksc/v1/vehicle/setFamilyUserVisible":
                myCar(me, req, true).familyVisible = req.get("visible").getAsBoolean();
                return null;
            case "/ksc/v1/getFriendRemainKeyNum": {
                JsonObject v = vehicle(me, myCar(me, req, true));
                JsonObject d = new JsonObject();
                d.addProperty("remain", v.get("remainNum").getAsInt());
                d.addProperty("total", SHARE_TOTAL);
                return d;
            }
            case "/ksc/v1/lendLimitedVehicle":
            case "/ksc/v1/updateLimitedKey": {
                Car car = myCar(me, req, true);
                if (car.status != ENABLED) throw new Fail(500302, "钥匙未激活，不能分享");
                Store.User friend = userById(str(req, "limitedUserId"));
                if (role(me, friend) == 0) throw new Fail(500303, "只能分享给好友");
                JsonObject l = req.getAsJsonObject("luk");
                String start = str(l, "startTime"), end = str(l, "expireTime");
                List<String> perms = new ArrayList<>();
                for (JsonElement e : l.getAsJsonArray("permission")) perms.add(e.getAsString());
                if (perms.isEmpty() || millis(end) - millis(start) < 600_000L) throw new Fail(3000, "输入参数有误");
                Share s = null;
                for (Share x : car.shares) if (x.userId.equals(friend.id()) && sharedStatus(x) <= KEY_VALID) s = x;
                if (path.endsWith("updateLimitedKey")) {
                    if (s == null) throw new Fail(500304, "分享记录不存在");
                } else {
                    if (s != null) throw new Fail(500305, "已分享给该好友");
                    if (vehicle(me, car).get("remainNum").getAsInt() <= 0) throw new Fail(500306, "分享数量已达上限");
                    s = new Share();
                    s.roleId = "S" + (++seq);
                    s.vin = car.vin;
                    s.userId = friend.id();
                    car.shares.add(s);
                }
                s.permission = perms;
                s.startTime = start;
                s.expireTime = end;
                return null;
            }
            case "/ksc/v1/getLendLimitedKeyRecord": {
                Car car = myCar(me, req, true);
                int filter = req.has("keyStatus") ? req.get("keyStatus").getAsInt() : 0;
                List<JsonObject> rows = new ArrayList<>();
                for (Share s : car.shares) {
                    int st = sharedStatus(s);
                    boolean match = filter == 0 || filter == 1 && st == KEY_WILLVALID || filter == 2 && st == KEY_VALID || filter == 3 && st > KEY_VALID;
                    if (match && !s.cleared) rows.add(shareInfo(car, s));
                }
                Collections.reverse(rows);
                int size = req.has("pageSize") ? req.get("pageSize").getAsInt() : 20;
                int from = ((req.has("pageNo") ? req.get("pageNo").getAsInt() : 1) - 1) * size;
                JsonArray a = new JsonArray();
                for (int i = from; i < Math.min(rows.size(), from + size); i++) a.add(rows.get(i));
                return a;
            }
            case "/ksc/v1/clearDeactivedVehicle": {
                if ("1".equals(str(req, "type"))) {
                    for (Share s : myCar(me, req, true).shares) if (sharedStatus(s) > KEY_VALID) s.cleared = true;
                } else {
                    for (Car c : cars.values()) for (Share s : c.shares) if (s.userId.equals(me.id()) && sharedStatus(s) > KEY_VALID) s.hiddenForFriend = true;
                }
                return null;
            }
            case "/ksc/v1/getVehicleInfoByRoleId": {
                String roleId = str(req, "roleId");
                for (Car c : cars.values()) for (Share s : c.shares)
                    if (s.roleId.equals(roleId) && (c.ownerId.equals(me.id()) || s.userId.equals(me.id()))) return shareInfo(c, s);
                throw new Fail(500304, "分享记录不存在");
            }
            case "/ksc/v1/deactiveLimitedKey":
            case "/ksc/v1/returnLimitedVehicle": {
                boolean revoke = path.endsWith("deactiveLimitedKey");
                Car car = myCar(me, req, revoke);
                String friendId = revoke ? str(req, "limitedUserId") : me.id();
                Share found = null;
                for (Share s : car.shares) if (s.userId.equals(friendId) && sharedStatus(s) <= KEY_VALID) found = s;
                if (found == null) throw new Fail(500304, "分享记录不存在");
                found.ended = revoke ? SHARED_REVOCATION : REPAY;
                return null;
            }
            case "/ksc/v1/beginKeyRotation":
                return null;
            case "/ksc/v1/commitKeyRotation": {
                String device = str(req, "deviceId");
                person(me).deviceId = device;
                devices.put(device, me);
                return null;
            }
            case "/ksc/v1/getTrackStrategy": {
                JsonObject d = new JsonObject();
                d.addProperty("baseCollectSwitch", 1);
                d.addProperty("baseCollectUrl", base + "/api/track/v1/trackUpload");
                d.addProperty("extCollectSwitch", 1);
                d.addProperty("extCollectUrl", base + "/api/track/v1/trackUpload");
                d.addProperty("logCollectSwitch", 0);
                d.addProperty("uploadStrategyUrl", base + "/api/track/v1/uploadStrategy");
                d.addProperty("env", 4);
                return d;
            }
            case "/fmc/v1/getUserInfoByPhone": {
                String phone = str(req, "phoneNo");
                Store.User u = phone == null || phone.isEmpty() ? null : store.userBy("PHONE_NUMBER", phone);
                if (u == null || u.id().equals(me.id())) throw new Fail(501101, "用户不存在");
                return userInfo(me, u);
            }
            case "/fmc/v1/applyAddFriend": {
                Store.User to = userById(str(req, "userId"));
                if (role(me, to) != 0) throw new Fail(501201, "已是好友");
                Apply a = new Apply();
                a.from = me.id();
                a.to = to.id();
                a.notice = str(req, "notice");
                a.remark = str(req, "remark");
                a.role = req.has("userRole") ? req.get("userRole").getAsInt() : FRIEND;
                applies.removeIf(x -> x.from.equals(a.from) && x.to.equals(a.to) && x.status == PENDING);
                applies.add(a);
                return null;
            }
            case "/fmc/v1/getAddFriendApplies": {
                JsonArray arr = new JsonArray();
                for (int i = applies.size() - 1; i >= 0; i--) {
                    Apply a = applies.get(i);
                    if (!a.to.equals(me.id())) continue;
                    Store.User from = store.user(a.from);
                    JsonObject o = new JsonObject();
                    o.addProperty("userId", from.id());
                    o.addProperty("userName", name(from));
                    o.addProperty("phoneNo", from.get("PHONE_NUMBER"));
                    o.addProperty("notice", a.notice);
                    o.addProperty("status", a.status);
                    arr.add(o);
                }
                return arr;
            }
            case "/fmc/v1/getPendingApplyCount":
                return gson.toJsonTree(applies.stream().filter(a -> a.to.equals(me.id()) && a.status == PENDING).count());
            case "/fmc/v1/confirmAddFriendApply": {
                Store.User from = userById(str(req, "userId"));
                Apply found = null;
                for (Apply a : applies) if (a.from.equals(from.id()) && a.to.equals(me.id()) && a.status == PENDING) found = a;
                if (found == null) throw new Fail(501202, "好友申请不存在");
                boolean yes = req.get("confirm").getAsBoolean();
                found.status = yes ? ACCEPTED : REFUSED;
                if (yes) {
                    int role = req.has("roleType") ? req.get("roleType").getAsInt() : found.role;
                    befriend(me, from, role, str(req, "remark"), found.remark);
                }
                return null;
            }
            case "/fmc/v1/getUserFriendList": {
                JsonArray arr = new JsonArray();
                for (String id : person(me).friends.keySet()) arr.add(userInfo(me, store.user(id)));
                return arr;
            }
            case "/fmc/v1/removeFriend": {
                Store.User f = userById(str(req, "userId"));
                for (Car c : cars.values()) {
                    if (!c.ownerId.equals(me.id())) continue;
                    for (Share s : c.shares) {
                        if (!s.userId.equals(f.id())) continue;
                        if (sharedStatus(s) == KEY_WILLVALID) throw new Fail(501302, "该好友有待生效的钥匙");
                        if (sharedStatus(s) == KEY_VALID) throw new Fail(501303, "该好友有生效中的钥匙");
                    }
                }
                person(me).friends.remove(f.id());
                person(f).friends.remove(me.id());
                return null;
            }
            case "/fmc/v1/setFriendRemark": {
                String[] f = person(me).friends.get(userById(str(req, "userId")).id());
                if (f == null) throw new Fail(501203, "不是好友");
                f[1] = str(req, "remark");
                return null;
            }
            case "/fmc/v1/changeFriendToFamily":
            case "/fmc/v1/changeFamilyToFriend": {
                Store.User f = userById(str(req, "userId"));
                String[] mine = person(me).friends.get(f.id());
                if (mine == null) throw new Fail(501203, "不是好友");
                String role = String.valueOf(path.endsWith("ToFamily") ? FAMILY : FRIEND);
                mine[0] = role;
                person(f).friends.get(me.id())[0] = role;
                return null;
            }
            default:
                throw new Fail(404, "no such API: " + path);
        }
    }

    // ---------- DSP key server ----------

    private void dsp(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/dsp/v1/".length());
        JsonObject out = new JsonObject();
        try {
            JsonObject req = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject d = new JsonObject();
            synchronized (this) {
                Store.User me = devices.get(ex.getRequestHeaders().getFirst("x-dsp-deviceid"));
                if (me == null) throw new Fail(11025, "设备未登录");
                switch (path) {
                    case "getEcuId": {
                        JsonObject q = new JsonObject();
                        q.addProperty("vinNo", str(req, "vin"));
                        d.addProperty("ecuId", myCar(me, q, false).ecuId);
                        break;
                    }
                    case "requestOwnerKeyToken": {
                        JsonObject q = new JsonObject();
                        q.addProperty("vinNo", str(req, "vin"));
                        Car car = myCar(me, q, true);
                        car.status = ENABLED;
                        d.addProperty("token", token(str(req, "deviceId"), car, "OWNER"));
                        break;
                    }
                    case "requestLUKToken": {
                        String issueId = str(req, "issueId");
                        Car found = null;
                        for (JsonObject v : myVehicles(me))
                            if (issueId != null && issueId.equals(str(v, "issueId")) && v.get("keyStatus").getAsInt() == KEY_VALID) found = car(str(v, "vinNo"));
                        if (found == null) throw new Fail(2018, "钥匙获取失败");
                        d.addProperty("token", token(str(req, "deviceId"), found, "LUK"));
                        break;
                    }
                    case "requestKeyRotationToken":
                    case "requestKeyUpdateToken": {
                        String device = str(req, path.equals("requestKeyUpdateToken") ? "deviceId" : "newDeviceId");
                        JsonArray keys = new JsonArray();
                        for (JsonObject v : myVehicles(me)) if (v.get("keyStatus").getAsInt() == KEY_VALID) keys.add(str(v, "ecuId"));
                        JsonObject t = new JsonObject();
                        t.addProperty("deviceId", device);
                        t.add("ecuIds", keys);
                        t.addProperty("random", randomHex(64));
                        d.addProperty("token", Base64.getEncoder().encodeToString(t.toString().getBytes(StandardCharsets.UTF_8)));
                        break;
                    }
                    default:
                        throw new Fail(404, "no such API: " + path);
                }
            }
            out.addProperty("code", 0);
            out.add("data", d);
        } catch (Fail f) {
            out.addProperty("code", f.code);
            out.addProperty("msg", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out.addProperty("code", 3003);
            out.addProperty("msg", String.valueOf(e));
        }
        BackendServer.log("dsp " + path + " -> " + out.get("code"));
        BackendServer.send(ex, 200, "application/json; charset=UTF-8", out.toString());
    }

    /**
     * A key download token for this phone: Base64 of the JSON {deviceId, ecuId, vin, keyType, random}
     * (random: 64 hex characters, the key SDK's AES and HMAC keys for the download).
     */
    private String token(String deviceId, Car car, String keyType) {
        JsonObject t = new JsonObject();
        t.addProperty("deviceId", deviceId);
        t.addProperty("ecuId", car.ecuId);
        t.addProperty("vin", car.vin);
        t.addProperty("keyType", keyType);
        t.addProperty("random", randomHex(64));
        return Base64.getEncoder().encodeToString(t.toString().getBytes(StandardCharsets.UTF_8));
    }

    private String randomHex(int n) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < n) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }
}

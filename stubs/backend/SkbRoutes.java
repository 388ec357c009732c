// Stand-in for the car-commanding backend server the app talks to (not the real service): the phone
// key (SKB) JSON API under /skb/<function no.> (0102 ... 1002), the key-license API under /skb/skc/,
// and the SPML calls of the phone-key screens (H6001 user, B1002/F2001 password reset).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Replies are {"code":200,"data":[{"functionNo":..,"code":200,"data":..}]}; a refused call is
 * {"code":4xx,"data":"message"}. The caller is the user its X-Passport names. What calls write is kept
 * in memory: phone-key profiles, friends, lendings, valet orders, key tokens. A valet order is moved on by the
 * dealer (100 to 101, accepted) and the driver (103 to 106, at the pick-up; 111 to 112, done) a few seconds after its
 * last change; the owner's steps (103 key authorized, 111 start agreed, 120 confirmed, 121 paid) come through 0401.
 */
public class SkbRoutes implements Route {
    /** A small solid PNG, the picture of cars and heads (the app reads pictures as Base64). */
    static final String IMG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGOo6FkARwzEcQCoUhpBXvQfegAAAABJRU5ErkJggg==";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Store store;
    /** Phone-key profile per user id (absent until the user registers through 0107). */
    final Map<String, JSONObject> profiles = new HashMap<>();
    /** TOKEN header value to user id. */
    final Map<String, String> tokens = new HashMap<>();
    /** Per user id: the other user's id to the relation {status, isFamily, nameNote}. */
    final Map<String, Map<String, JSONObject>> friends = new HashMap<>();
    /** Unread messages per user id. */
    final Map<String, List<JSONObject>> messages = new HashMap<>();
    /** Car settings per VIN (isDefault, familyVisible, image). */
    final Map<String, JSONObject> carSettings = new HashMap<>();
    /** Key token issued with the license of each SKC auth id. */
    final Map<String, String> keyTokens = new HashMap<>();
    final List<JSONObject> lendings = new ArrayList<>();
    final List<JSONObject> orders = new ArrayList<>();
    /** Operation records (0104) and phone-key log lines (1002). */
    final List<JSONObject> operations = new ArrayList<>();
    final List<String> logs = new ArrayList<>();
    /** Users whose SMS code F2001 accepted: their next 1001 may reset the car password. */
    final Map<String, Boolean> resetVerified = new HashMap<>();

    @Override
    public void register(BackendServer s) {
        store = s.store;
        s.spml("H6001", this::h6001);
        // SMS code for a car-password reset (the same codes Store keeps for the SMS login), checked by F2001.
        s.spml("B1002", c -> {
            String phone = c.tag("MOBILE_PHONE");
            // Sent to the number entered, on record or not (a new phone being bound gets one too, 66001).
            if (phone == null || phone.isEmpty()) return BackendServer.reply("1B1101", "");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            synchronized (store) { store.smsCodes.put(phone, code); }
            BackendServer.log("SMS to " + phone + ": " + code);
            return BackendServer.reply("0B1000", "");
        });
        s.spml("F2001", c -> {
            String phone = c.tag("USER_PHONE"), code = c.tag("VERIFICATIONCODE");
            synchronized (store) {
                if (phone == null || !phone.equals(c.user.get("PHONE_NUMBER")) || code == null || !code.equals(store.smsCodes.get(phone)))
                    return BackendServer.reply("1F2101", "");
                store.smsCodes.remove(phone);
            }
            synchronized (this) { resetVerified.put(c.user.id(), true); }
            return c.ok("");
        });
        s.path("/skb/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                BackendServer.send(ex, 500, "text/plain", String.valueOf(e));
            }
        });
    }

    // ---------------------------------------------------------------- plumbing

    private void handle(HttpExchange ex) throws IOException {
        String fn = ex.getRequestURI().getPath().substring("/skb/".length());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Store.User u = store.byPassport(ex.getRequestHeaders().getFirst("X-Passport"));
        Object out;
        synchronized (this) {
            if (fn.startsWith("skc/")) {
                out = skc(fn.substring(4), form(body));
            } else if (u == null) {
                out = fail(401, "登录状态已失效，请重新登录。");
            } else if (fn.isEmpty()) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u.id());
                ex.getResponseHeaders().set("TOKEN", token);
                out = new JSONObject();
            } else {
                String token = ex.getRequestHeaders().getFirst("TOKEN");
                if (token != null && !token.isEmpty() && !u.id().equals(tokens.get(token))) {
                    out = fail(401, "登录状态已失效，请重新登录。");
                } else {
                    JSONObject req = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
                    out = call(fn, u, req);
                }
            }
        }
        String text = JSON.toJSONString(out);
        BackendServer.log("skb " + fn + " " + (u == null ? "-" : u.id()) + " -> " + (text.length() > 160 ? text.substring(0, 160) + "..." : text));
        BackendServer.send(ex, 200, "application/json; charset=UTF-8", text);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String p : body.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static JSONObject ok(String fn, Object data) {
        JSONObject item = new JSONObject(true);
        item.put("functionNo", fn);
        item.put("code", 200);
        item.put("data", data);
        JSONObject r = new JSONObject(true);
        r.put("code", 200);
        r.put("data", new JSONArray(List.of(item)));
        return r;
    }

    static JSONObject fail(int code, String message) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("data", message);
        return r;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static String b64(String s) {
        return s == null || s.isEmpty() ? "" : Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    static String unb64(String s) {
        try {
            return s == null ? "" : new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Server time in UTC, the form the app converts to local time. */
    static String utc(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    static Date parseUtc(String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(s);
        } catch (Exception e) {
            return null;
        }
    }

    private static String orderNo(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", RANDOM.nextInt(1000));
    }

    private String name(Store.User u) {
        JSONObject p = profiles.get(u.id());
        return p != null && !p.getString("nickName").isEmpty() ? p.getString("nickName") : u.get("USERNAME");
    }

    private Store.User userByPhone(String phone) {
        return phone == null || phone.isEmpty() ? null : store.userBy("PHONE_NUMBER", phone);
    }

    private Store.User userById(String id) {
        return id == null ? null : store.user(id);
    }

    // ---------------------------------------------------------------- SPML H6001

    /** The G-BOOK user and cars the phone-key home registers with (AfterMvConnector.getSkbUserInfo). */
    private String h6001(BackendServer.Call c) {
        Store.User u = c.user;
        Map<String, String> car = u.car();
        StringBuilder sb = new StringBuilder();
        tag(sb, "GUID", u.get("USER_GUID"));
        tag(sb, "VIN", car == null ? "" : car.get("VIN"));
        tag(sb, "OwnersId", u.get("CARD_ID"));
        tag(sb, "RealName", u.get("USERNAME"));
        tag(sb, "Gender", u.get("SEX_CLS"));
        tag(sb, "IdCardNo", "");
        tag(sb, "HeadImg", IMG);
        tag(sb, "Phone", u.get("PHONE_NUMBER"));
        tag(sb, "Birthday", u.get("BRT_DAY"));
        tag(sb, "DealerCode", "D0001");
        tag(sb, "BranchCode", "S0001");
        sb.append("<Addresses>");
        if (!u.get("ADR_1").isEmpty()) {
            sb.append("<Address>");
            tag(sb, "AddressDetail", u.get("ADR_1") + u.get("ADR_2") + u.get("ADR_3"));
            tag(sb, "IsDefault", "1");
            sb.append("</Address>");
        }
        sb.append("</Addresses><CAR_LIST>");
        for (Map<String, String> k : u.list("car")) {
            sb.append("<CAR>");
            tag(sb, "VIN", k.get("VIN"));
            tag(sb, "OWNERS_ID", u.get("CARD_ID"));
            tag(sb, "IDENTIFICATION", "1");
            tag(sb, "IS_FIRSTCAR", k == car ? "1" : "0");
            tag(sb, "CARFRMDVS", k.get("FRAME_DIVISION"));
            tag(sb, "CARFRM_NO", k.get("FRAME_NO"));
            tag(sb, "CAR_NAME", k.get("CAR_NAME"));
            tag(sb, "CAR_NM_CD", k.get("DPCCARTYP"));
            tag(sb, "DPCCARTYP", k.get("DPCCARTYP"));
            tag(sb, "BDYCLR_CD", k.getOrDefault("COLOR_CODE", ""));
            tag(sb, "CARREGNO", k.get("REG_NO"));
            tag(sb, "MODELSFX", "");
            sb.append("</CAR>");
        }
        sb.append("</CAR_LIST>");
        return c.ok(sb.toString());
    }

    private static void tag(StringBuilder sb, String t, String v) {
        sb.append('<').append(t).append('>').append(BackendServer.esc(v)).append("</").append(t).append('>');
    }

    // ---------------------------------------------------------------- JSON calls

    private Object call(String fn, Store.User u, JSONObject req) {
        advanceOrders(u);
        switch (fn) {
            case "0102": return selectUser(u);
            case "0107": return init(u, req);
            case "0105": return readMessage(u, req);
            case "0104": return recordOperations(u, req);
            case "1002": logs.add(u.id() + " " + req.getString("logMessage")); return ok("1002", "");
            case "1001": return settings(u, req);
            case "0201": return addFriend(u, req);
            case "0202": return friendList(u, req);
            case "0203": return findFriend(u, req);
            case "0204": return editFriend(u, req);
            case "0301": return carLists(u);
            case "0302": return carSettingsUpdate(u, req);
            case "0303": return carDetail(u, req);
            case "0402": return serviceList(u, req);
            case "0403": return shops(req);
            case "0409": return stations(req);
            case "0411": return estimate(req);
            case "0405": return newOrder(u, req);
            case "0406": return changeOrder(u, req);
            case "0404": return orderList(u, req);
            case "0401": return orderStatus(u, req);
            case "0407": return orderDetail(u, req);
            case "0410": return driverPosition(u, req);
            case "0501": return lendingList(u);
            case "0502": return lendingDetail(u, req);
            case "0503": return lendingStatus(u, req);
            case "0504": return lend(u, req);
            default: return fail(404, "未知的功能号 " + fn);
        }
    }

    // ---- user

    private Object selectUser(Store.User u) {
        JSONArray info = new JSONArray();
        if (profiles.containsKey(u.id())) info.add(userInfo(u));
        return ok("0102", obj("carRegister", u.list("car").isEmpty() ? "0" : "1", "userInfo", info));
    }

    private JSONObject userInfo(Store.User u) {
        JSONObject p = profiles.get(u.id());
        return obj("skbUserId", u.id(), "GUID", u.get("USER_GUID"), "Name", u.get("USERNAME"), "nickName", p.getString("nickName"),
                "headImg", p.getString("headImg"), "phone", u.get("PHONE_NUMBER"),
                "address", u.get("ADR_1") + u.get("ADR_2") + u.get("ADR_3"), "dealerCode", "D0001", "shopCode", "S0001",
                "familyVisible", p.getIntValue("familyVisible"), "friendNotify", p.getIntValue("friendNotify"),
                "shareNotify", p.getIntValue("shareNotify"), "orderNotify", p.getIntValue("orderNotify"),
                "authOperation", p.getString("authOperation"), "authShare", p.getString("authShare"),
                "verifyPassword", p.getString("operateCode"));
    }

    /** 0107: registers the user on first use (nickname and car password), then gives the home data. */
    private Object init(Store.User u, JSONObject req) {
        JSONArray infos = req.getJSONArray("userInfo");
        JSONObject in = infos == null || infos.isEmpty() ? new JSONObject() : infos.getJSONObject(0);
        JSONObject p = profiles.get(u.id());
        if (p == null) {
            String nick = in.getString("nickName"), code = in.getString("operateCode");
            if (nick == null || nick.isEmpty() || nick.length() > 20) return fail(400, "昵称请输入1-20位字符");
            if (code == null || !code.matches("\\d{6}")) return fail(400, "请设置6位数字密码");
            p = obj("nickName", nick, "operateCode", code, "headImg", IMG, "authOperation", "1", "authShare", "1",
                    "familyVisible", 1, "friendNotify", 1, "shareNotify", 1, "orderNotify", 1, "registered", utc(new Date()));
            profiles.put(u.id(), p);
        }
        JSONArray cars = new JSONArray();
        for (JSONObject car : visibleCars(u)) cars.add(homeCar(car));
        JSONArray unpaid = new JSONArray();
        for (JSONObject o : orders) {
            if (o.getString("user").equals(u.id()) && o.getIntValue("status") == 120) {
                unpaid.add(obj("orderNo", o.getString("orderID"), "serviceName", o.getString("serviceName"),
                        "amount", new JSONArray(List.of(obj("feeName", "服务费", "fee", o.getDoubleValue("totalCost"))))));
            }
        }
        return ok("0107", obj("userInfo", new JSONArray(List.of(userInfo(u))),
                "unreadMsg", new JSONArray(new ArrayList<Object>(messages.getOrDefault(u.id(), List.of()))),
                "unpaidOrder", unpaid, "carInfo", cars, "advImg", new JSONArray()));
    }

    private Object readMessage(Store.User u, JSONObject req) {
        String id = req.getString("messageId");
        List<JSONObject> list = messages.getOrDefault(u.id(), new ArrayList<>());
        if (id == null) list.clear(); else list.removeIf(m -> id.equals(m.getString("msgId")));
        return ok("0105", "");
    }

    private void message(String userId, String type, String orderId, String content) {
        messages.computeIfAbsent(userId, k -> new ArrayList<>())
                .add(obj("msgId", UUID.randomUUID().toString(), "type", type, "orderId", orderId, "content", content));
    }

    /** 1001: changes only the settings sent non-empty; the car password needs the old one (or a verified reset). */
    private Object settings(Store.User u, JSONObject req) {
        JSONObject p = profiles.get(u.id());
        if (p == null) return fail(400, "请先开通数字钥匙");
        String oldPw = req.getString("oldPassword"), newPw = req.getString("newPassword");
        if (newPw != null && !newPw.isEmpty()) {
            String plain = unb64(newPw);
            if (!plain.matches("\\d{6}")) return fail(400, "请输入6位数字新密码");
            if ("reset".equals(oldPw)) {
                if (!Boolean.TRUE.equals(resetVerified.remove(u.id()))) return fail(400, "请先完成短信验证");
            } else if (!unb64(oldPw).equals(p.getString("operateCode"))) {
                return fail(400, "旧密码不正确");
            }
            p.put("operateCode", plain);
        }
        String nick = req.getString("nickName");
        if (nick != null && !nick.isEmpty()) {
            if (nick.length() > 20) return fail(400, "昵称请输入1-20位字符");
            p.put("nickName", nick);
        }
        for (String k : new String[]{"authShare", "authOperation"}) {
            String v = req.getString(k);
            if (v != null && !v.isEmpty()) p.put(k, v);
        }
        for (String k : new String[]{"familyVisible", "friendNotify", "shareNotify", "orderNotify"}) {
            String v = req.getString(k);
            if (v != null && !v.isEmpty()) p.put(k, Integer.parseInt(v));
        }
        return ok("1001", userInfo(u));
    }

    private Object recordOperations(Store.User u, JSONObject req) {
        JSONArray ops = req.getJSONArray("operation");
        if (ops == null || ops.isEmpty()) return fail(400, "没有操作记录");
        for (int i = 0; i < ops.size(); i++) {
            JSONObject o = ops.getJSONObject(i);
            o.put("user", u.id());
            operations.add(o);
        }
        return ok("0104", "");
    }

    // ---- friends

    private Map<String, JSONObject> rel(String userId) {
        return friends.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    private JSONObject person(Store.User other, JSONObject r) {
        JSONObject p = profiles.get(other.id());
        return obj("guid", other.get("USER_GUID"), "friendId", other.id(), "headImg", p == null ? IMG : p.getString("headImg"),
                "realName", other.get("USERNAME"), "nickName", name(other), "phone", other.get("PHONE_NUMBER"),
                "isFamily", r == null ? 0 : r.getIntValue("isFamily"), "nameNote", r == null ? "" : r.getString("nameNote"),
                "status", r == null ? -1 : r.getIntValue("status"), "carStatus", "");
    }

    /** 0203: a user by phone (search), by friend id (details) or by GUID (a scanned code). */
    private Object findFriend(Store.User u, JSONObject req) {
        Store.User other = userById(req.getString("friendId"));
        String id = req.getString("friendId");
        for (Store.User g : store.users()) if (other == null && id != null && !id.isEmpty() && id.equals(g.get("USER_GUID"))) other = g; // a scanned code
        if (other == null) other = userByPhone(req.getString("phone"));
        if (other == null || other == u || !profiles.containsKey(other.id())) return ok("0203", new JSONArray());
        return ok("0203", new JSONArray(List.of(person(other, rel(u.id()).get(other.id())))));
    }

    /** 0201: a friend request; the other user sees it among the new friends (status 0 for them, 2 for the sender). */
    private Object addFriend(Store.User u, JSONObject req) {
        Store.User other = userById(req.getString("friendId"));
        if (other == null || other == u) return fail(400, "没有找到符合条件的信息");
        JSONObject mine = rel(u.id()).get(other.id());
        if (mine != null && mine.getIntValue("status") == 1) return fail(400, "对方已是您的好友");
        JSONObject theirs = rel(other.id()).get(u.id());
        if (theirs != null && theirs.getIntValue("status") == 10) return fail(400, "对方拒绝了您的好友申请");
        rel(u.id()).put(other.id(), obj("status", 2, "isFamily", req.getIntValue("isFamily"), "nameNote", str(req.getString("nameNote"))));
        rel(other.id()).put(u.id(), obj("status", 0, "isFamily", 0, "nameNote", ""));
        if (profiles.containsKey(other.id())) message(other.id(), "2", "", name(u) + "请求添加您为好友");
        return ok("0201", obj("friendId", other.id(), "status", 2, "friendCount", ""));
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    /** 0202: status 3 friends and family, 2 new friend requests, 1 friends to lend a car to (10: blacklisted). */
    private Object friendList(Store.User u, JSONObject req) {
        int status = req.getIntValue("status");
        JSONArray fam = new JSONArray(), fr = new JSONArray(), news = new JSONArray();
        for (Map.Entry<String, JSONObject> e : rel(u.id()).entrySet()) {
            Store.User other = store.user(e.getKey());
            JSONObject r = e.getValue();
            int st = r.getIntValue("status");
            if (st == 0) news.add(person(other, r));
            else if (st == 1 && r.getIntValue("isFamily") == 1) fam.add(person(other, r));
            else if (st == 1 || st == 10) fr.add(person(other, r));
        }
        if (status == 2) return ok("0202", obj("newFriendList", news));
        return ok("0202", obj("haveNewFriend", news.isEmpty() ? "0" : "1", "familyList", fam, "friendList", fr, "friendCount", String.valueOf(fam.size() + fr.size())));
    }

    /** 0204: status 1 changes family and note, 2 agrees to a request, 3 blacklists, 4 lifts the blacklist, 5 deletes. */
    private Object editFriend(Store.User u, JSONObject req) {
        Store.User other = userById(req.getString("friendId"));
        JSONObject r = other == null ? null : rel(u.id()).get(other.id());
        if (r == null) return fail(400, "没有找到符合条件的信息");
        JSONObject back = rel(other.id()).get(u.id());
        int st = r.getIntValue("status");
        switch (req.getIntValue("status")) {
            case 1:
                if (st != 1) return fail(400, "对方还不是您的好友");
                r.put("isFamily", req.getIntValue("isFamily"));
                r.put("nameNote", str(req.getString("nameNote")));
                return ok("0204", "");
            case 2:
                if (st != 0) return fail(400, "没有待处理的好友申请");
                r.put("status", 1);
                if (back != null) back.put("status", 1);
                if (profiles.containsKey(other.id())) message(other.id(), "2", "", name(u) + "已同意您的好友申请");
                return ok("0204", "已添加为好友");
            case 3:
                r.put("status", 10);
                r.put("isFamily", 0);
                return ok("0204", "");
            case 4:
                if (st == 10) r.put("status", 1);
                return ok("0204", "");
            case 5:
                rel(u.id()).remove(other.id());
                rel(other.id()).remove(u.id());
                return ok("0204", "已删除好友");
            default:
                return fail(400, "输入参数有误");
        }
    }

    // ---- cars

    /** A car record of the user's own cars and of the cars lent to them. */
    private List<JSONObject> visibleCars(Store.User u) {
        List<JSONObject> out = new ArrayList<>();
        for (Map<String, String> c : u.list("car")) out.add(carRecord(u, c, 1, null));
        for (JSONObject l : lendings) {
            int st = l.getIntValue("status");
            if (l.getString("borrower").equals(u.id()) && (st == 1 || st == 2)) {
                Store.User owner = store.user(l.getString("owner"));
                for (Map<String, String> c : owner.list("car"))
                    if (c.get("VIN").equals(l.getString("VIN"))) out.add(carRecord(owner, c, 3, l));
            }
        }
        return out;
    }

    private JSONObject carRecord(Store.User owner, Map<String, String> c, int relation, JSONObject lending) {
        String vin = c.get("VIN");
        JSONObject set = carSettings.computeIfAbsent(vin, k -> obj("isDefault", 1, "familyVisible", 1, "image", IMG));
        String authId = "AUTH-" + vin + (lending == null ? "" : "-" + lending.getString("orderId"));
        boolean lentOut = false;
        for (JSONObject l : lendings) if (l.getString("VIN").equals(vin) && l.getIntValue("status") == 2) lentOut = true;
        int status = relation == 1 && lentOut ? 3 : 1;
        return obj("vin", vin, "color", c.getOrDefault("COLOR_NAME", ""), "colorCode", c.getOrDefault("COLOR_CODE", ""),
                "model", c.get("CAR_NAME"), "licensePlate", c.get("REG_NO"), "skcVehicleId", b64("SKC-" + vin),
                "img", set.getString("image"), "familyVisible", set.getIntValue("familyVisible"),
                "lat", new java.math.BigDecimal(c.getOrDefault("LAT", "31.2304")), "lng", new java.math.BigDecimal(c.getOrDefault("LNG", "121.4737")),
                "isDefault", set.getIntValue("isDefault"), "relation", relation, "ownerName", owner.get("USERNAME"),
                "keyStatus", status == 1 ? 1 : 0, "keyType", relation == 1 ? 1 : 2, "authId", b64(authId),
                "keyStartTime", lending == null ? keyFrom(owner) : lending.getString("startTime"),
                "keyEndTime", lending == null ? keyTo(owner) : lending.getString("endTime"),
                "skcToken", b64(keyTokens.getOrDefault(authId, "")), "status", status,
                "statusName", status == 1 ? "空闲" : "借出中", "orderId", lending == null ? "" : lending.getString("orderId"));
    }

    /** An owner's key runs from their phone-key registration for ten years. */
    private String keyFrom(Store.User owner) {
        JSONObject p = profiles.get(owner.id());
        return p == null ? "" : p.getString("registered");
    }

    private String keyTo(Store.User owner) {
        Date from = parseUtc(keyFrom(owner));
        return from == null ? "" : utc(new Date(from.getTime() + 3652L * 24 * 3600 * 1000));
    }

    /** The home's form of a car record. */
    private static JSONObject homeCar(JSONObject c) {
        return obj("img", c.getString("img"), "licensePlate", c.getString("licensePlate"), "colorCode", c.getString("colorCode"),
                "colorName", c.getString("color"), "VIN", c.getString("vin"), "model", c.getString("model"),
                "lat", c.getString("lat"), "lng", c.getString("lng"), "relationType", c.getString("relation"),
                "familyVisible", c.getString("familyVisible"), "keyStartTime", c.getString("keyStartTime"),
                "keyEndTime", c.getString("keyEndTime"), "orderStartTime", "", "keyStatus", c.getString("keyStatus"),
                "keyType", c.getString("keyType"), "skcVehicleId", c.getString("skcVehicleId"),
                "skcAuthId", c.getString("authId"), "skcToken", c.getString("skcToken"), "status", c.getString("status"));
    }

    private Object carLists(Store.User u) {
        JSONArray own = new JSONArray(), lend = new JSONArray();
        for (JSONObject c : visibleCars(u)) (c.getIntValue("relation") == 1 ? own : lend).add(c);
        return ok("0301", obj("ownCarList", own, "familyCarList", new JSONArray(new ArrayList<>(familyCars(u))), "lendCarList", lend));
    }

    /** The cars of the family members who show theirs to the user. */
    private List<JSONObject> familyCars(Store.User u) {
        List<JSONObject> fam = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : rel(u.id()).entrySet()) {
            JSONObject back = rel(e.getKey()).get(u.id());
            if (back == null || back.getIntValue("isFamily") != 1 || back.getIntValue("status") != 1) continue;
            Store.User owner = store.user(e.getKey());
            for (Map<String, String> c : owner.list("car")) {
                JSONObject rec = carRecord(owner, c, 2, null);
                if (rec.getIntValue("familyVisible") == 1) fam.add(rec);
            }
        }
        return fam;
    }

    private Object carDetail(Store.User u, JSONObject req) {
        String vin = req.getString("VIN");
        List<JSONObject> cars = visibleCars(u);
        cars.addAll(familyCars(u));
        for (JSONObject c : cars) if (c.getString("vin").equals(vin)) return ok("0303", new JSONArray(List.of(c)));
        return fail(400, "没有找到该车辆");
    }

    /** 0302: the owner's settings of a car (default car, family may see it, picture). */
    private Object carSettingsUpdate(Store.User u, JSONObject req) {
        String vin = req.getString("VIN");
        boolean own = false;
        for (Map<String, String> c : u.list("car")) own |= c.get("VIN").equals(vin);
        if (!own) return fail(400, "只有车主可以修改车辆设置");
        JSONObject set = carSettings.computeIfAbsent(vin, k -> obj("isDefault", 1, "familyVisible", 1, "image", IMG));
        JSONObject in = req.getJSONObject("settings");
        if (in != null) for (String k : in.keySet()) if (in.get(k) != null && !"".equals(in.getString(k))) set.put(k, in.get(k));
        return ok("0302", "");
    }

    // ---- valet service

    private Object serviceList(Store.User u, JSONObject req) {
        JSONArray list = new JSONArray();
        list.add(obj("serviceId", "S01", "serviceName", "代取送车保养", "serviceType", 2, "carModel", "", "carExt", "", "memo", "专业司机上门取车，保养后送回", "icon", ""));
        list.add(obj("serviceId", "S02", "serviceName", "代客充电", "serviceType", 1, "carModel", "", "carExt", "", "memo", "司机取车至充电站充电后送回", "icon", ""));
        Map<String, String> car = null;
        for (Map<String, String> c : u.list("car")) if (c.get("VIN").equals(req.getString("VIN"))) car = c;
        JSONArray cars = new JSONArray();
        if (car != null) cars.add(obj("VIN", car.get("VIN"), "licensePlate", car.get("REG_NO"), "color", car.getOrDefault("COLOR_NAME", ""),
                "carName", car.get("CAR_NAME"), "carExt", "", "realName", u.get("USERNAME"), "icon", u.get("PHONE_NUMBER")));
        return ok("0402", obj("serviceList", list, "carInfo", cars));
    }

    private Object shops(JSONObject req) {
        JSONArray list = new JSONArray();
        list.add(obj("dealerCode", "D0001", "dealerName", "上海浦东雷克萨斯中心", "address", "上海市浦东新区张杨路100号", "lat", 31.2285, "lng", 121.5262,
                "distance", "3.2", "tel", "02150000001", "businessHoursStart", "08:30", "businessHoursEnd", "18:00"));
        list.add(obj("dealerCode", "D0002", "dealerName", "上海徐汇雷克萨斯中心", "address", "上海市徐汇区漕溪北路200号", "lat", 31.1886, "lng", 121.4361,
                "distance", "8.7", "tel", "02150000002", "businessHoursStart", "09:00", "businessHoursEnd", "17:30"));
        return ok("0403", obj("shopList", list));
    }

    private Object stations(JSONObject req) {
        JSONArray list = new JSONArray();
        list.add(obj("stationCode", "C0001", "stationName", "世纪大道充电站", "address", "上海市浦东新区世纪大道88号", "lat", 31.2355, "lng", 121.5055,
                "distance", "1.5", "status", 1, "memo", "快充 8 桩"));
        return ok("0409", obj("chargingStationList", list));
    }

    /** 0411: the estimated fee of a pick-up/delivery: a base fee plus the distance between the two addresses. */
    private Object estimate(JSONObject req) {
        double km = 0;
        if (req.containsKey("fromAddressLat") && req.containsKey("returnAddressLat")) {
            double dLat = req.getDoubleValue("fromAddressLat") - req.getDoubleValue("returnAddressLat");
            double dLng = (req.getDoubleValue("fromAddressLng") - req.getDoubleValue("returnAddressLng")) * Math.cos(Math.toRadians(req.getDoubleValue("fromAddressLat")));
            km = Math.sqrt(dLat * dLat + dLng * dLng) * 111.0;
        }
        return ok("0411", obj("totalFee", Math.round((50 + 2 * km) * 100) / 100.0));
    }

    private Object newOrder(Store.User u, JSONObject req) {
        if (req.getString("VIN") == null || req.getString("erstimatedStartDate") == null) return fail(400, "预约信息不完整");
        JSONObject o = new JSONObject(true);
        o.putAll(req);
        o.put("orderID", orderNo("SV"));
        o.put("user", u.id());
        o.put("status", 100);
        o.put("scheduledDate", req.getString("erstimatedStartDate"));
        o.put("serviceLimit", 4);
        o.put("totalCost", req.getDoubleValue("amount"));
        o.put("payWay", "");
        o.put("driverTel", "13900000009");
        o.put("callCenterTel", "4008888888");
        o.put("history", new JSONArray(new ArrayList<>(List.of(obj("action", "已下单，等待接单", "actionTime", utc(new Date()))))));
        o.put("since", System.currentTimeMillis());
        orders.add(o);
        return ok("0405", obj("orderId", o.getString("orderID")));
    }

    private JSONObject order(Store.User u, String id) {
        for (JSONObject o : orders) if (o.getString("orderID").equals(id) && o.getString("user").equals(u.id())) return o;
        return null;
    }

    private Object changeOrder(Store.User u, JSONObject req) {
        JSONObject o = order(u, req.getString("orderId"));
        if (o == null) return fail(400, "没有找到该订单");
        if (o.getIntValue("status") >= 111) return fail(400, "服务已开始，不能修改");
        for (String k : req.keySet()) if (!k.equals("orderId")) o.put(k, req.get(k));
        if (req.containsKey("erstimatedStartDate")) o.put("scheduledDate", req.getString("erstimatedStartDate"));
        return ok("0406", obj("orderId", o.getString("orderID")));
    }

    private static final Map<Integer, String> ORDER_ACTIONS = Map.of(101, "经销店已接单，等待授权数字钥匙", 103, "已授权数字钥匙",
            106, "司机已到达取车地点，等待开始", 111, "司机已取车，服务开始", 112, "服务完成，等待确认", 120, "已确认，等待支付",
            121, "已支付", 990, "订单已取消");

    /** The steps the dealer and the driver take on an order (status to the next), each a while after the last change. */
    private static final Map<Integer, Integer> PARTY_STEPS = Map.of(100, 101, 103, 106, 111, 112);
    static final long PARTY_STEP_MILLIS = 3000;

    /** Moves the user's valet orders on where the dealer or driver acts next, once their time has come; the owner gets a message (type 4) each time. */
    private void advanceOrders(Store.User u) {
        long now = System.currentTimeMillis();
        for (JSONObject o : orders) {
            if (!o.getString("user").equals(u.id())) continue;
            Integer next = PARTY_STEPS.get(o.getIntValue("status"));
            if (next == null || now - o.getLongValue("since") < PARTY_STEP_MILLIS) continue;
            setStatus(o, next);
            message(u.id(), "4", o.getString("orderID"), o.getString("serviceName") + "：" + ORDER_ACTIONS.get(next));
        }
    }

    private static void setStatus(JSONObject o, int to) {
        o.put("status", to);
        o.put("since", System.currentTimeMillis());
        o.getJSONArray("history").add(0, obj("action", ORDER_ACTIONS.getOrDefault(to, String.valueOf(to)), "actionTime", utc(new Date())));
    }

    /** 0401: moves an order on (103 key authorized, 111 started, 112 done, 120 confirmed, 121 paid, 990 cancelled). */
    private Object orderStatus(Store.User u, JSONObject req) {
        JSONObject o = order(u, req.getString("orderID"));
        if (o == null) return fail(400, "没有找到该订单");
        int to = req.getIntValue("status"), from = o.getIntValue("status");
        if (to == 990 && from >= 111) return fail(400, "服务已开始，不能取消");
        if (to != 990 && to <= from) return fail(400, "订单状态已变更，请刷新");
        if (to == 121) o.put("payWay", req.getString("payWay"));
        setStatus(o, to);
        return ok("0401", obj("orderId", o.getString("orderID"), "status", to));
    }

    private JSONObject orderView(JSONObject o) {
        return obj("orderID", o.getString("orderID"), "status", o.getIntValue("status"), "serviceType", o.getIntValue("serviceType"),
                "serviceName", o.getString("serviceName"), "IMG", IMG, "licensePlate", o.getString("licensePlate"),
                "carModel", o.getString("carModel"), "colorName", "", "vin", o.getString("VIN"),
                "dealerName", "上海浦东雷克萨斯中心", "chargingStationName", "世纪大道充电站", "chargingStationLat", 31.2355, "chargingStationLng", 121.5055,
                "scheduledDate", o.getString("scheduledDate"), "StartDate", o.getString("scheduledDate"), "startDate", o.getString("scheduledDate"),
                "endDate", o.getIntValue("status") >= 112 ? o.getJSONArray("history").getJSONObject(0).getString("actionTime") : "",
                "serviceLimit", o.getIntValue("serviceLimit"), "fromAddress", o.getString("fromAddress"),
                "fromAddressLat", o.getDoubleValue("fromAddressLat"), "fromAddressLng", o.getDoubleValue("fromAddressLng"),
                "returnAddress", o.getString("returnAddress"), "returnAddressLat", o.getDoubleValue("returnAddressLat"),
                "returnAddressLng", o.getDoubleValue("returnAddressLng"), "phone", o.getString("phone"), "memo", o.getString("memo"),
                "driverTel", o.getString("driverTel"), "callCenterTel", o.getString("callCenterTel"), "amount", o.getDoubleValue("amount"),
                "totalCost", o.getDoubleValue("totalCost"), "orderTotalAmount", o.getDoubleValue("totalCost"), "payWay", o.getString("payWay"),
                "carCheckUrl", "/web/carcheck?orderId=" + o.getString("orderID"), "amountDetailUrl", "/web/amount?orderId=" + o.getString("orderID"),
                "orderStatusChangeList", o.getJSONArray("history"),
                "detail", new JSONArray(List.of(obj("costName", "服务费", "amount", o.getDoubleValue("totalCost")))),
                "createTime", o.getString("scheduledDate"), "payTime", "", "chargingStationCode", str(o.getString("chargingStationCode")));
    }

    /** 0404: the user's orders; with a body, those of a pay state ("0" unpaid, "1" paid). */
    private Object orderList(Store.User u, JSONObject req) {
        String pay = req.getString("status");
        JSONArray list = new JSONArray();
        for (JSONObject o : orders) {
            if (!o.getString("user").equals(u.id())) continue;
            int st = o.getIntValue("status");
            if ("0".equals(pay) && st != 120) continue;
            if ("1".equals(pay) && st != 121) continue;
            list.add(orderView(o));
        }
        return ok("0404", obj("orderList", list));
    }

    private Object orderDetail(Store.User u, JSONObject req) {
        JSONObject o = order(u, req.getString("orderId"));
        if (o == null) return fail(400, "没有找到该订单");
        return ok("0407", new JSONArray(List.of(orderView(o))));
    }

    /** 0410: the driver's position while the service runs: on the way between the two addresses. */
    private Object driverPosition(Store.User u, JSONObject req) {
        JSONObject o = order(u, req.getString("orderId"));
        if (o == null) return fail(400, "没有找到该订单");
        if (o.getIntValue("status") != 111) return ok("0410", obj("driverPosInfo", new JSONObject()));
        double lat = (o.getDoubleValue("fromAddressLat") + o.getDoubleValue("returnAddressLat")) / 2;
        double lng = (o.getDoubleValue("fromAddressLng") + o.getDoubleValue("returnAddressLng")) / 2;
        return ok("0410", obj("driverPosInfo", obj("currentPos", obj("lat", String.valueOf(lat), "lng", String.valueOf(lng)))));
    }

    // ---- lending

    private static final String[] LEND_STATUS = {"", "未开始", "借用中", "已结束", "已取消"};

    private JSONObject lending(String id) {
        for (JSONObject l : lendings) if (l.getString("orderId").equals(id)) return l;
        return null;
    }

    private JSONObject lendingView(JSONObject l) {
        Store.User owner = store.user(l.getString("owner")), borrower = store.user(l.getString("borrower"));
        Map<String, String> car = null;
        for (Map<String, String> c : owner.list("car")) if (c.get("VIN").equals(l.getString("VIN"))) car = c;
        int st = l.getIntValue("status");
        return obj("orderId", l.getString("orderId"), "vin", l.getString("VIN"), "skcVehicleId", "SKC-" + l.getString("VIN"),
                "licensePlate", car == null ? "" : car.get("REG_NO"), "model", car == null ? "" : car.get("CAR_NAME"),
                "color", car == null ? "" : car.getOrDefault("COLOR_NAME", ""), "img", IMG,
                "owner", owner.get("USERNAME"), "ownerPhone", owner.get("PHONE_NUMBER"),
                "borrower", borrower.get("USERNAME"), "borrowerId", borrower.get("USER_GUID"), "borrowerGuid", borrower.get("USER_GUID"),
                "borrowerPhone", borrower.get("PHONE_NUMBER"), "startTime", l.getString("startTime"), "endTime", l.getString("endTime"),
                "fromAddress", l.getString("fromAddress"), "returnAddress", l.getString("returnAddress"), "memo", l.getString("memo"),
                "status", st);
    }

    private Object lendingList(Store.User u) {
        JSONArray list = new JSONArray();
        for (JSONObject l : lendings) {
            if (!l.getString("owner").equals(u.id())) continue;
            JSONObject v = lendingView(l);
            int st = l.getIntValue("status");
            v.put("status", st >= 1 && st <= 4 ? LEND_STATUS[st] : "已结束");
            list.add(v);
        }
        return ok("0501", list);
    }

    private Object lendingDetail(Store.User u, JSONObject req) {
        JSONObject l = lending(req.getString("orderId"));
        if (l == null || !(l.getString("owner").equals(u.id()) || l.getString("borrower").equals(u.id()))) return fail(400, "没有找到该借车信息");
        return ok("0502", new JSONArray(List.of(lendingView(l))));
    }

    /** 0504: lends an own car to a friend for a period (a new lending, or a change of one not yet started). */
    private Object lend(Store.User u, JSONObject req) {
        String vin = req.getString("VIN");
        boolean own = false;
        for (Map<String, String> c : u.list("car")) own |= c.get("VIN").equals(vin);
        if (!own) return fail(400, "只有车主可以借出车辆");
        // The borrower is a friend, named by friend id (or GUID), else by phone.
        Store.User borrower = null;
        for (String id : rel(u.id()).keySet())
            if (id.equals(req.getString("borrowerId")) || store.user(id).get("USER_GUID").equals(req.getString("borrowerId"))) borrower = store.user(id);
        if (borrower == null) borrower = userByPhone(req.getString("borrowerPhone"));
        if (borrower == null || borrower == u) return fail(400, "请选择借车人");
        Date start = parseUtc(req.getString("startTime")), end = parseUtc(req.getString("endTime"));
        if (start == null || end == null || !end.after(start)) return fail(400, "还车时间须晚于开始时间");
        String orderId = req.getString("orderId");
        JSONObject l = orderId == null || orderId.isEmpty() ? null : lending(orderId);
        for (JSONObject o : lendings) {
            int st = o.getIntValue("status");
            if (o == l || !o.getString("VIN").equals(vin) || st > 2) continue;
            if (start.before(parseUtc(o.getString("endTime"))) && parseUtc(o.getString("startTime")).before(end)) return fail(400, "该时间段车辆已借出");
        }
        if (l == null) {
            l = obj("orderId", orderNo("LD"), "owner", u.id(), "VIN", vin, "status", 1);
            lendings.add(l);
        } else if (l.getIntValue("status") != 1) {
            return fail(400, "借车已开始，不能修改");
        }
        l.put("borrower", borrower.id());
        for (String k : new String[]{"startTime", "endTime", "fromAddress", "returnAddress", "memo"}) l.put(k, str(req.getString(k)));
        String authId = "AUTH-" + vin + "-" + l.getString("orderId");
        message(borrower.id(), "5", l.getString("orderId"), name(u) + "借给您一辆车：" + req.getString("licensePlate"));
        return ok("0504", obj("orderId", l.getString("orderId"), "authId", b64(authId)));
    }

    /** 0503: the borrower starts using (2), ends (3); the owner cancels (4); 9 marks a failed start. */
    private Object lendingStatus(Store.User u, JSONObject req) {
        JSONObject l = lending(req.getString("orderId"));
        if (l == null) return fail(400, "没有找到该借车信息");
        int to = req.getIntValue("status"), from = l.getIntValue("status");
        boolean ok = (to == 2 && from == 1) || (to == 3 && from == 2) || (to == 4 && from == 1) || to == 9;
        if (!ok) return fail(400, "借车状态已变更，请刷新");
        if (to != 9) l.put("status", to);
        return ok("0503", obj("result", new JSONArray(List.of(obj("orderId", l.getString("orderId"), "status", l.getIntValue("status"))))));
    }

    // ---------------------------------------------------------------- SKC key licenses

    /**
     * Key licenses of the SKC server, posted as forms and named by their auth id (issued with the car
     * or the lending). A license binds the token the phone generated to the auth id; the next home
     * load reports that token as the car's skcToken.
     */
    private Object skc(String api, Map<String, String> p) {
        String authId = p.getOrDefault("authId", "");
        switch (api) {
            case "getLicense":
            case "getGroupLicense": {
                if (authId.isEmpty() || !authId.startsWith("AUTH-")) return obj("code", "102001");
                String token = p.getOrDefault("token", "");
                if (token.isEmpty()) return obj("code", "102003");
                keyTokens.put(authId, token);
                byte[] onetime = new byte[80], key = new byte[16];
                RANDOM.nextBytes(onetime);
                RANDOM.nextBytes(key);
                String vin = authId.substring(5).split("-")[0];
                return obj("code", "011000", "jsonResult", obj("oneTimeKey", Base64.getEncoder().encodeToString(onetime),
                        "decryptionKey", Base64.getEncoder().encodeToString(key),
                        "serviceUuid", UUID.nameUUIDFromBytes(vin.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""),
                        "publishId", "P" + Math.abs(authId.hashCode()), "bleDeviceId", "SKB" + vin.substring(vin.length() - 6)));
            }
            case "resignLicense":
                keyTokens.remove(authId);
                return obj("code", "011000", "jsonResult", new JSONObject());
            case "getVehicleId":
            case "getBindVehicleId":
                return obj("code", "011000", "jsonResult", obj("vehicleId", "SKC-" + p.getOrDefault("vin", "")));
            case "makeAppointment":
            case "changeAppointment":
                return obj("code", "011000", "jsonResult", obj("authId", "AUTH-" + p.getOrDefault("vehicleId", "").replace("SKC-", "") + "-" + orderNo("AP")));
            case "cancelAppointment":
            case "registerCarPosition":
                return obj("code", "011000");
            case "getSubscribeInfo":
                return obj("code", "011000", "jsonResult", new JSONArray());
            case "getCarPosition":
                return obj("code", "011000", "jsonResult", obj("lat", "31.2304", "lon", "121.4737"));
            case "syncServerTime":
                return obj("code", "011000", "jsonResult", obj("serverTimeSkb", Base64.getEncoder().encodeToString(
                        java.nio.ByteBuffer.allocate(8).putLong(System.currentTimeMillis()).array())));
            case "uploadLog":
                logs.add(authId + " skb-log " + p.getOrDefault("skbLog", ""));
                return obj("code", "011000");
            default:
                return obj("code", "1001");
        }
    }
}

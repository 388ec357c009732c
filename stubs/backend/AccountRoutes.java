// Stand-in for the car-commanding backend server the app talks to (not the real service): the Mine
// part's account calls. Password change by the old password (75002 check, 75001 change) or by an SMS
// code (five-field 75002/75001), the fingerprint-login password check (81001), the user's delivery
// addresses (67001 list, 68001 save / set default, 69001 delete, A7001 add) and the area picker
// (A6001, province then city). What calls write is kept in memory on the user.
package backend;

import java.util.Arrays;
import java.util.Map;
import java.util.HashMap;

public class AccountRoutes implements Route {
    private static final String PASSWORD_RULE = "[0-9A-Za-z]{6,20}";
    /** A6001 areas: province code to {name, city names...}. */
    private static final String[][] AREAS = {
        {"110000", "北京市", "东城区", "西城区", "朝阳区"},
        {"310000", "上海市", "黄浦区", "徐汇区", "浦东新区"},
        {"440000", "广东省", "广州市", "深圳市", "珠海市"},
    };
    private Store store;
    private int nextAddressId = 1;

    @Override
    public void register(BackendServer s) {
        store = s.store;
        s.spml("75002", c -> password(c, false));
        s.spml("75001", c -> password(c, true));
        s.spml("81001", c -> result(c.user.get("PASSWORD").equals(c.tag("PASSWORD")) ? "081000" : "181001", ""));
        s.spml("67001", c -> {
            StringBuilder b = new StringBuilder("<DETAILS>");
            for (Map<String, String> a : c.user.list("address")) {
                b.append("<DETAIL>");
                for (String k : Arrays.asList("ADDRESS_ID", "RECEIVE_PERSON", "RECEIVE_TEL", "AREA", "DETAILSADDRESS", "ISDEFAULT"))
                    b.append(tag(k, a.get(k)));
                b.append("</DETAIL>");
            }
            return c.ok(b.append("</DETAILS>").toString());
        });
        s.spml("A7001", c -> {
            Map<String, String> a = new HashMap<>();
            a.put("ADDRESS_ID", "");
            String err = save(c, a);
            if (err != null) return c.fail(err);
            synchronized (store) { a.put("ADDRESS_ID", String.valueOf(nextAddressId++)); c.user.list("address").add(a); }
            if ("1".equals(a.get("ISDEFAULT"))) setDefault(c.user, a.get("ADDRESS_ID"));
            return c.ok("");
        });
        s.spml("68001", c -> {
            Map<String, String> a = find(c.user, c.tag("ADDRESS_ID"));
            if (a == null) return result("168001", "");
            if (c.tag("RECEIVE_PERSON") == null) {
                setDefault(c.user, a.get("ADDRESS_ID"));
                return result("068000", "");
            }
            String err = save(c, a);
            if (err != null) return result("168" + err, "");
            if ("1".equals(a.get("ISDEFAULT"))) setDefault(c.user, a.get("ADDRESS_ID"));
            return result("068000", "");
        });
        s.spml("69001", c -> {
            Map<String, String> a = find(c.user, c.tag("ADDRESS_ID"));
            if (a == null) return result("169001", "");
            synchronized (store) { c.user.list("address").remove(a); }
            return result("069000", "");
        });
        s.spml("A6001", c -> {
            // GETCD is the level asked for: 1 provinces, 2 the cities of CANTONCD (the last level here).
            boolean cities = !"1".equals(c.tag("GETCD"));
            StringBuilder b = new StringBuilder("<NEXTPAGE_FLAG>" + (cities ? "0" : "1") + "</NEXTPAGE_FLAG><DETAILS>");
            for (String[] p : AREAS) {
                if (!cities) b.append(area(p[0], p[1]));
                else if (p[0].equals(c.tag("CANTONCD")))
                    for (int i = 2; i < p.length; i++) b.append(area(p[0].substring(0, 2) + String.format("%02d00", i - 1), p[i]));
            }
            return c.ok(b.append("</DETAILS>").toString());
        });
    }

    /** 75002 checks, 75001 also changes: by OLD_PWD, or by USER_PHONE + VERIFICATIONCODE (the SMS way). */
    private String password(BackendServer.Call c, boolean change) throws Exception {
        String newPwd = nz(c.tag("NEW_PWD")), confirm = nz(c.tag("CONFIRM_PWD"));
        String phone = c.tag("USER_PHONE");
        if (phone == null) {
            if (!c.user.get("PASSWORD").equals(c.tag("OLD_PWD"))) return result("175001", "");
        } else {
            String code = c.tag("VERIFICATIONCODE");
            if (!phone.equals(c.user.get("PHONE_NUMBER")) || code == null || !code.equals(store.smsCodes.get(phone)))
                return result("175003", "");
        }
        if (!newPwd.matches(PASSWORD_RULE)) return result("175004", "");
        if (!newPwd.equals(confirm)) return result("175002", "");
        if (change) {
            synchronized (store) {
                c.user.set("PASSWORD", newPwd);
                if (phone != null) store.smsCodes.remove(phone);
            }
        }
        return result("075000", "");
    }

    /** Fills an address from the request; an error detail when a field is missing. */
    private static String save(BackendServer.Call c, Map<String, String> a) throws Exception {
        for (String k : Arrays.asList("RECEIVE_PERSON", "RECEIVE_TEL", "AREA", "DETAILSADDRESS"))
            if (nz(c.tag(k)).trim().isEmpty()) return "002";
        for (String k : Arrays.asList("RECEIVE_PERSON", "RECEIVE_TEL", "AREA", "DETAILSADDRESS", "ISDEFAULT"))
            a.put(k, nz(c.tag(k)));
        return null;
    }

    private Map<String, String> find(Store.User u, String id) {
        synchronized (store) {
            for (Map<String, String> a : u.list("address")) if (a.get("ADDRESS_ID").equals(id)) return a;
        }
        return null;
    }

    private void setDefault(Store.User u, String id) {
        synchronized (store) {
            for (Map<String, String> a : u.list("address")) a.put("ISDEFAULT", a.get("ADDRESS_ID").equals(id) ? "1" : "0");
        }
    }

    private static String area(String code, String name) {
        return "<DETAIL>" + tag("CANTONCD", code) + tag("NAME", name) + tag("LAT", "") + tag("LON", "") + "</DETAIL>";
    }

    /** Replies whose parsers read CODE only inside RESULT. */
    private static String result(String code, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SPML><COMMON /><RESULT><CODE>" + code + "</CODE></RESULT>" + body + "</SPML>";
    }

    private static String tag(String name, String value) { return "<" + name + ">" + BackendServer.esc(value) + "</" + name + ">"; }

    private static String nz(String s) { return s == null ? "" : s; }
}

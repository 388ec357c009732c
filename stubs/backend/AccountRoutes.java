// Stand-in for the car-commanding backend server the app talks to (not the real service): the Mine
// part's account calls. Password change by the old password (75002 check, 75001 change) or by an SMS
// code (five-field 75002/75001), the fingerprint-login password check (81001), the user's delivery
// addresses (67001 list, 68001 save / set default, 69001 delete, A7001 add) and the area picker
// (A6001, province then city), personal info and the bound phone (64001, E3001, 66001), account deletion
// (F7001-F7003) and the connected-service contract (35002, 01015, G1011, G1014). What calls write is kept in memory on the user.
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
        // Personal info (64001) and the bound phone: identity check (E3001), then the new phone with its SMS code (66001).
        s.spml("64001", c -> {
            Store.User u = c.user;
            String birthday = date(u.get("BRT_DAY"));
            StringBuilder b = new StringBuilder(tag("USER_PHONE", u.get("PHONE_NUMBER")) + tag("USER_NAME", u.get("USERNAME"))
                    + tag("SEX", u.get("SEX_NAME")) + tag("BRITHDAY", birthday));
            for (String k : Arrays.asList("CERTIFACATE_DATE", "EFFECTIVE_DATE", "ENTERPRISE_NAME", "TAX_NO")) b.append(tag(k, u.get(k)));
            return result("064000", b + tag("HEAD_PIC", u.get("HEAD_IMAGE")));
        });
        s.spml("E3001", c -> result(c.user.get("USERNAME").equals(c.tag("USER_NAME")) && c.user.get("ID_CARD").equalsIgnoreCase(nz(c.tag("ID_CARD")))
                ? "0E3000" : "165611", ""));
        s.spml("66001", c -> {
            String phone = nz(c.tag("USER_PHONE")), code = c.tag("VERIFICATIONCODE");
            synchronized (store) {
                if (code == null || !code.equals(store.smsCodes.get(phone))) return result("166003", "");
                if (store.userBy("PHONE_NUMBER", phone) != null) return result("166002", "");
                c.user.set("PHONE_NUMBER", phone);
                store.smsCodes.remove(phone);
            }
            return result("066000", "");
        });
        // Account deletion: check (F7001), state (F7002: SIGNOUT_STATUS 0 none, 1 in progress), apply (F7003).
        s.spml("F7001", c -> c.ok(tag("BING_CAR_RESULT", c.user.car() == null ? "0" : "1")));
        s.spml("F7002", c -> c.ok(tag("SIGNOUT_STATUS", c.user.get("SIGNOUT_STATUS").isEmpty() ? "0" : c.user.get("SIGNOUT_STATUS"))));
        s.spml("F7003", c -> {
            if ("1".equals(c.user.get("SIGNOUT_STATUS"))) return c.fail("003");
            c.user.set("SIGNOUT_STATUS", "1");
            return c.ok("");
        });
        // The connected-service contract: its periods (35002), the renewal text (01015), the agreement flags (G1014).
        s.spml("35002", c -> {
            Store.User u = c.user;
            return c.ok(tag("GBK_TYPE", u.get("PAY_METHOD")) + period("BASIC", u.get("GBK_START_DATE"), u.get("GBK_EXP_DATE"))
                    + period("FULL", u.get("GLINK_START_DATE"), u.get("OPS_EXP_DATE")));
        });
        s.spml("01015", c -> {
            Map<String, String> d = store.find("doc", "name", "GBookContinuedUse");
            return c.ok(tag("DESCRIPTION", d == null ? "" : d.get("text")));
        });
        // G1011 as the Mine screens ask it (usage details, continued use): the contract texts.
        s.spml("G1011", c -> {
            Store.User u = c.user;
            Map<String, String> d = store.find("doc", "name", "GBookContinuedUse");
            return c.ok(tag("PAYMENT_FLG", u.get("PAY_METHOD")) + "<G_FLG_LIST>"
                    + tag("CONTRACT_MSG1", "服务期间：" + date(u.get("GBK_START_DATE")) + " ～ " + date(u.get("GBK_EXP_DATE")))
                    + tag("CONTRACT_MSG2", "1".equals(u.get("OPS_USE")) ? "全功能服务" : "基础服务")
                    + tag("RENEWCONTRACT_MSG", d == null ? "" : d.get("text")) + "</G_FLG_LIST>");
        });
        s.spml("G1014", c -> {
            String car = c.user.car() == null ? "0" : "1";
            return result("0G1000", tag("VERSION_NEW_FLG", "1".equals(c.user.get("SIGNED_STATUS")) ? "0" : "1")
                    + tag("SKBSERVICE_BTN_FLAG", car) + tag("APPRSERVICE_BTN_FLAG", car));
        });
    }


    private static String period(String kind, String start, String exp) {
        return tag(kind + "_CONTRACT_FLG", exp.isEmpty() ? "0" : "1") + tag(kind + "_CONTRACT_STARTDATE", start) + tag(kind + "_CONTRACT_EXPDATE", exp);
    }

    private static String date(String d) { return d.replaceFirst("^(\\d{4})(\\d{2})(\\d{2})$", "$1-$2-$3"); }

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

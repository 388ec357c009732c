// Stand-in for the car-commanding backend server the app talks to (not the real service): the
// Vehicles part: the car list (H1001 owned and authorised-to-me cars, H1002 default car, H1006 add-car
// check, H1004/H1005 a car's plate and dates, H1003 removal after an ID and SMS check), access
// sharing: the owner's authorised drivers of a car (H2003 list, H2001 add, H2004 change rights, H2002
// delete), kept in memory on the owner as "authorized" records; a driver giving up a grant (E3005); and
// the owner's car changing hands after the owner's ID and SMS check (E3001): to another account (71001)
// or waived (70001); the vehicle information of the current car (77001 read, 62001 save).
package backend;

import java.util.Map;
import java.util.HashMap;

public class VehiclesRoutes implements Route {
    private int nextGuid = 1;

    @Override
    public void register(BackendServer s) {
        s.spml("H1001", c -> {
            StringBuilder own = new StringBuilder(), auth = new StringBuilder();
            Map<String, String> first = c.user.car();
            for (Map<String, String> car : c.user.list("car")) own.append(item(c.user, car, "0", car == first));
            for (Store.User o : s.store.users())
                for (Map<String, String> a : o.list("authorized"))
                    if (a.get("USER_PHONE").equals(c.user.get("PHONE_NUMBER")) && "1".equals(a.get("FLAG")) && car(o, a.get("VIN")) != null)
                        auth.append(item(o, car(o, a.get("VIN")), "3", false));
            return c.ok("<CAR_LIST>" + (own.length() > 0 ? "<OWNER_CAR_LIST>" + own + "</OWNER_CAR_LIST>" : "")
                    + (auth.length() > 0 ? "<AUTH_CAR_LIST>" + auth + "</AUTH_CAR_LIST>" : "") + "</CAR_LIST>");
        });
        s.spml("H1002", c -> {
            if (car(c.user, c.tag("VIN")) == null) return c.fail("122");
            c.user.set("CURRENT_VIN", c.tag("VIN"));
            return c.ok(LoginRoutes.userBody(c, c.user));
        });
        // Step 1 of adding a car is the check that the account may add one; the binding steps follow.
        BackendServer.Spml bind = s.spmlHandler("H1006");
        s.spml("H1006", c -> "1".equals(c.tag("CREATE_STEP")) && c.tag("OWNERS_ID") == null ? c.ok("") : bind.answer(c));
        s.spml("H1004", c -> {
            Map<String, String> car = car(c.user, c.tag("VIN"));
            if (car == null) return c.fail("122");
            return c.ok("<VIN>" + car.get("VIN") + "</VIN><OWNERS_ID>" + c.user.id() + "</OWNERS_ID>" + tags(car, "CAR_NAME", "DPCCARTYP",
                    "INSURANCE_DATE", "INSPECTION_DATE", "BUY_DATE") + "<CARREGNO>" + BackendServer.esc(car.get("REG_NO"))
                    + "</CARREGNO><IDENTIFICATION>0</IDENTIFICATION><IS_FIRSTCAR>" + (car == c.user.car() ? "1" : "0") + "</IS_FIRSTCAR>");
        });
        s.spml("H1005", c -> {
            Map<String, String> car = car(c.user, c.tag("VIN"));
            if (car == null) return c.fail("122");
            if (c.tag("CARREGNO") != null) car.put("REG_NO", c.tag("CARREGNO"));
            for (String t : new String[] {"INSPECTION_DATE", "INSURANCE_DATE"}) if (c.tag(t) != null) car.put(t, c.tag(t));
            return c.ok("");
        });
        // Removal: step 1 names the car, step 2 checks the owner's ID number and the SMS code (B1002) and removes it.
        s.spml("H1003", c -> {
            Map<String, String> car = car(c.user, c.tag("VIN"));
            if (car == null) return c.fail("122");
            String ids = "<OWNERS_ID>" + c.user.id() + "</OWNERS_ID><VIN>" + car.get("VIN") + "</VIN><IDENTIFICATION>0</IDENTIFICATION>";
            if ("1".equals(c.tag("DELETE_STEP"))) return c.ok(ids);
            if (!c.user.get("ID_CARD").equals(c.tag("ID_CARD"))) return c.fail("611");
            if (!c.user.get("PHONE_NUMBER").equals(c.tag("USER_PHONE")) || !code(s.store, c.tag("USER_PHONE"), c.tag("VALID_CODE"))) return c.fail("101");
            synchronized (s.store) { c.user.list("car").remove(car); }
            boolean none = c.user.list("car").isEmpty();
            if (none) c.user.set("USER_IDENTITY", "5");
            return c.ok(ids + "<IS_AUTHORIZEDUSER>" + (none ? "5" : "0") + "</IS_AUTHORIZEDUSER>" + (none ? "" : LoginRoutes.userBody(c, c.user)));
        });
        BackendServer.Spml identity = s.spmlHandler("E3001"); // AccountRoutes: the identity check without a phone (bound-phone change)
        s.spml("E3001", c -> {
            if (c.tag("USER_PHONE") == null && identity != null) return identity.answer(c);
            String bad = check(s.store, c, "ID_CARD", "USER_PHONE", "VERIFICATIONCODE");
            return result(c, bad != null ? bad : "0E3000");
        });
        s.spml("E3005", c -> {
            String bad = check(s.store, c, "ID_CARD", "USER_PHONE", "VERIFICATIONCODE");
            if (bad != null) return result(c, bad);
            int n = 0;
            synchronized (s.store) {
                for (Store.User o : s.store.users()) n += o.list("authorized").removeIf(a -> a.get("USER_PHONE").equals(c.user.get("PHONE_NUMBER"))) ? 1 : 0;
            }
            return result(c, n == 0 ? "1E3102" : "0E3000");
        });
        // The new owner (or driver in control) is named by name and phone and confirms with the SMS code sent to that phone.
        s.spml("71001", c -> {
            Store.User to = s.store.userBy("PHONE_NUMBER", String.valueOf(c.tag("USER_PHONE")));
            if (to == null || to == c.user || !to.get("USERNAME").equals(c.tag("TRANSFER_NAME"))) return result(c, "171102");
            if (!code(s.store, c.tag("USER_PHONE"), c.tag("VERIFICATIONCODE"))) return result(c, "171101");
            Map<String, String> car = c.user.car();
            if (car == null) return result(c, "171122");
            synchronized (s.store) {
                c.user.list("car").remove(car);
                to.list("car").add(car);
            }
            if ("5".equals(to.get("USER_IDENTITY"))) to.set("USER_IDENTITY", "1");
            if (c.user.list("car").isEmpty()) c.user.set("USER_IDENTITY", "5");
            return result(c, "071000");
        });
        s.spml("70001", c -> {
            String bad = check(s.store, c, "ID_CARD", "USER_PHONE", "VERIFICATIONCODE");
            if (bad != null) return result(c, bad.replace("E3", "70"));
            Map<String, String> car = c.user.car();
            if (car != null) synchronized (s.store) { c.user.list("car").remove(car); }
            if (c.user.list("car").isEmpty()) c.user.set("USER_IDENTITY", "5");
            return result(c, "070000");
        });
        s.spml("77001", c -> {
            Map<String, String> car = c.user.car();
            if (car == null) return c.fail("632");
            return c.ok("<VIN>" + car.get("VIN") + "</VIN>" + tags(car, "CAR_NAME", "BUY_DATE", "INSURANCE_DATE", "INSPECTION_DATE")
                    + "<CARREGNO>" + BackendServer.esc(car.get("REG_NO")) + "</CARREGNO><MYPICTURE><CODE>0</CODE><IMAGE_URL>" + s.base()
                    + "/img/car-" + car.get("VIN") + ".png</IMAGE_URL></MYPICTURE>");
        });
        s.spml("62001", c -> {
            Map<String, String> car = c.user.car();
            if (car == null) return result(c, "162632");
            for (String t : new String[] {"INSPECTION_DATE", "INSURANCE_DATE"}) if (c.tag(t) != null && !c.tag(t).isEmpty()) car.put(t, c.tag(t));
            if (c.tag("CARREGNO") != null && !c.tag("CARREGNO").isEmpty()) car.put("REG_NO", c.tag("CARREGNO"));
            return result(c, "062000");
        });
        s.spml("H2003", c -> {
            StringBuilder b = new StringBuilder("<MEMBERSHIP>" + BackendServer.esc(c.user.get("USER_IDENTITY")) + "</MEMBERSHIP><DETAILS>");
            for (Map<String, String> a : c.user.list("authorized")) {
                if (!a.get("VIN").equals(c.tag("VIN"))) continue;
                b.append("<DETAIL>");
                for (String k : new String[] {"AUTHORIZED_GUID", "USER_NAME", "USER_PHONE", "RULE1", "RULE2", "RULE3", "FLAG"})
                    b.append('<').append(k).append('>').append(BackendServer.esc(a.get(k))).append("</").append(k).append('>');
                b.append("</DETAIL>");
            }
            return c.ok(b.append("</DETAILS>").toString());
        });
        s.spml("H2002", c -> {
            Map<String, String> a = find(c);
            if (a == null) return result(c, "1H2002");
            synchronized (s.store) { c.user.list("authorized").remove(a); }
            return result(c, "0H2000");
        });
        s.spml("H2004", c -> {
            Map<String, String> a = find(c);
            String rules = c.tag("RULES");
            if (a == null || rules == null || !rules.matches("[01]{3}")) return result(c, "1H2004");
            for (int i = 0; i < 3; i++) a.put("RULE" + (i + 1), rules.substring(i, i + 1));
            return result(c, "0H2000");
        });
        s.spml("H2001", c -> {
            String phone = c.tag("USER_PHONE");
            if (phone == null || !phone.matches("1[0-9]{10}")) return result(c, "1H2001");
            if (!code(s.store, phone, c.tag("VERIFICATIONCODE"))) return result(c, "1H2111");
            Map<String, String> a = new HashMap<>();
            synchronized (s.store) { a.put("AUTHORIZED_GUID", "AG1" + String.format("%03d", nextGuid++)); }
            a.put("USER_NAME", c.tag("AUTHORIZER_NAME"));
            a.put("USER_PHONE", phone);
            a.put("RULE1", "0");
            a.put("RULE2", "0");
            a.put("RULE3", "0");
            a.put("FLAG", "1");
            a.put("VIN", c.tag("VIN"));
            synchronized (s.store) { c.user.list("authorized").add(a); }
            return BackendServer.reply("0H2000", "<RESULT><CODE>0H2000</CODE><AUTHORIZED_GUID>" + a.get("AUTHORIZED_GUID") + "</AUTHORIZED_GUID></RESULT>");
        });
    }

    /** The caller's ID number, phone and the SMS code last sent to it: null when they match, else the error code. */
    private static String check(Store store, BackendServer.Call c, String id, String phone, String code) throws Exception {
        if (!c.user.get("ID_CARD").equals(c.tag(id))) return "1E3611";
        if (!c.user.get("PHONE_NUMBER").equals(c.tag(phone)) || !code(store, c.tag(phone), c.tag(code))) return "1E3101";
        return null;
    }

    /** Whether the code is the one last sent to the phone (B1002); it is used up. */
    private static boolean code(Store store, String phone, String code) {
        synchronized (store) {
            if (code == null || !code.equals(store.smsCodes.get(phone))) return false;
            store.smsCodes.remove(phone);
            return true;
        }
    }

    private static Map<String, String> car(Store.User u, String vin) {
        for (Map<String, String> car : u.list("car")) if (car.get("VIN").equals(vin)) return car;
        return null;
    }

    private static String tags(Map<String, String> r, String... names) {
        StringBuilder b = new StringBuilder();
        for (String n : names) b.append('<').append(n).append('>').append(BackendServer.esc(r.get(n))).append("</").append(n).append('>');
        return b.toString();
    }

    /** One row of the car list; identification 0 for the owner, 3 for a driver the owner authorised. */
    private static String item(Store.User owner, Map<String, String> car, String identification, boolean first) {
        return "<CAR_ITEM><GUID>" + car.get("VIN") + "</GUID><VIN>" + car.get("VIN") + "</VIN><OWNERS_ID>" + owner.id() + "</OWNERS_ID>"
                + tags(car, "CAR_NAME", "DPCCARTYP") + "<CARREGNO>" + BackendServer.esc(car.get("REG_NO")) + "</CARREGNO><BDYCLR_CD>"
                + BackendServer.esc(car.get("COLOR_CODE")) + "</BDYCLR_CD><IDENTIFICATION>" + identification + "</IDENTIFICATION><IS_FIRSTCAR>"
                + (first ? "1" : "0") + "</IS_FIRSTCAR></CAR_ITEM>";
    }

    private static Map<String, String> find(BackendServer.Call c) throws Exception {
        for (Map<String, String> a : c.user.list("authorized"))
            if (a.get("AUTHORIZED_GUID").equals(c.tag("AUTHORIZED_GUID")) && a.get("VIN").equals(c.tag("VIN"))) return a;
        return null;
    }

    private static String result(BackendServer.Call c, String code) {
        return BackendServer.reply(code, "<RESULT><CODE>" + code + "</CODE></RESULT>");
    }
}

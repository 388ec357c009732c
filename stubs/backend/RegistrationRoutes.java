// Stand-in for the car-commanding backend server the app talks to (not the real service): login help
// and explanation texts (63001, 63002, E6010), SMS login codes (B1001), login-ID recovery (01050,
// 01052), password recovery (33002-33004, 34001), owner activation (E1003, E1004, E9001-E9003,
// H2005), car binding (H1006), no-car password (G1031), the profile (A4001, A3001) and the ID-card
// and ticket OCR (A5001, C5001 at /ocr/). Users come from data.xml; what calls write is kept in memory.
package backend;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RegistrationRoutes implements Route {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String PASSWORD_RULE = "[0-9A-Za-z]{6,20}";
    /** 34001 tickets: INFO_ID to {phone, code}, checked by 33002. */
    private final Map<String, String[]> resetTickets = new HashMap<>();
    private Store store;

    @Override
    public void register(BackendServer s) {
        store = s.store;
        // Texts by TEXT_TYPE (doc records of data.xml): account explanation, login help, service explanation.
        BackendServer.Spml text = c -> {
            Map<String, String> d = store.find("doc", "name", c.tag("TEXT_TYPE"));
            return d == null ? c.fail("122") : c.ok("<DESCRIPTION>" + BackendServer.esc(d.get("text")) + "</DESCRIPTION>");
        };
        s.spml("63001", text);
        s.spml("63002", text);
        s.spml("E6010", text);
        // SMS code for the SMS login (ISLOGIN 0: a registered phone), a no-car registration (ISLOGIN 2: a new phone)
        // or a signed-in no-car user's password change (ISLOGIN 2 with a COMMON element: the user's registered phone).
        s.spml("B1001", c -> {
            String phone = c.tag("MOBILE_PHONE");
            boolean registered = phone != null && store.userBy("PHONE_NUMBER", phone) != null;
            boolean newPhone = "2".equals(c.tag("ISLOGIN")) && c.tag("COMMON") == null;
            if (newPhone ? registered : !registered) return c.fail(registered ? "102" : "101");
            sendCode(phone);
            return c.ok("");
        });
        s.spml("01050", c -> {
            for (Store.User u : store.users())
                for (Map<String, String> car : u.list("car"))
                    if (car.get("VIN").equalsIgnoreCase(nz(c.tag("VIN"))) && u.get("PHONE_NUMBER").equals(c.tag("MOBILE")))
                        return c.ok(tag("OWNERS_ID", u.id()) + tag("PASSWORD", u.get("PASSWORD")));
            return c.fail("050");
        });
        s.spml("01052", c -> c.ok(tag("IMAGE_PATH", s.base() + "/img/findid.png")));
        s.spml("33003", c -> {
            Store.User u = owner(c.tag("USER_ID"));
            if (u == null) return c.fail("003");
            String phone = u.get("PHONE_NUMBER");
            String flags = tag("G_BOOK_FLG", u.get("G_BOOK_FLG").isEmpty() ? "0" : u.get("G_BOOK_FLG")) + tag("TEL_FLG", phone.isEmpty() ? "1" : "0");
            return phone.isEmpty() ? BackendServer.reply("133002", flags) : c.ok(tag("TEL_NO", phone) + flags);
        });
        // The owner proves the car by the VIN's last six characters and names the phone that gets the code.
        s.spml("33004", c -> {
            Store.User u = owner(c.tag("USER_ID"));
            String vin = nz(c.tag("VIN_LAST_SIX")), phone = nz(c.tag("MOBILE_PHONE"));
            if (u == null || vin.length() < 6 || phone.isEmpty()) return c.fail("003");
            for (Map<String, String> car : u.list("car")) {
                if (car.get("VIN").toUpperCase().endsWith(vin.substring(vin.length() - 6).toUpperCase())) {
                    if ("1".equals(c.tag("PHONE_UPDATE_FLG")) || u.get("PHONE_NUMBER").isEmpty()) u.set("PHONE_NUMBER", phone);
                    u.set("RESET_PHONE", phone);
                    return c.ok(tag("MOBILE_PHONE", phone));
                }
            }
            return c.fail("002");
        });
        s.spml("34001", c -> {
            String phone = c.tag("MOBILE_PHONE");
            if (phone == null || phone.isEmpty()) return c.fail("001");
            String code = sendCode(phone), info = UUID.randomUUID().toString().replace("-", "");
            synchronized (this) { resetTickets.put(info, new String[]{phone, code}); }
            return c.ok(tag("INFO_ID", info));
        });
        s.spml("33002", c -> {
            Store.User u = owner(c.tag("USER_ID"));
            String[] ticket;
            synchronized (this) { ticket = resetTickets.get(nz(c.tag("INFO_ID"))); }
            String phone = nz(c.tag("MOBILE_PHONE")), pass = nz(c.tag("NEW_PASSWORD"));
            if (u == null || ticket == null || !ticket[0].equals(phone) || !ticket[1].equals(c.tag("IDENTIFYING_CODE"))
                    || !(phone.equals(u.get("PHONE_NUMBER")) || phone.equals(u.get("RESET_PHONE")))) return c.fail("001");
            if (!pass.matches("1".equals(c.tag("G_BOOK_FLG")) ? ".{6}" : PASSWORD_RULE)) return c.fail("004");
            synchronized (this) { resetTickets.remove(c.tag("INFO_ID")); }
            u.set("PASSWORD", pass);
            return c.ok("");
        });
        s.spml("E1003", c -> {
            StringBuilder sb = new StringBuilder();
            for (Map<String, String> t : store.list("idtype"))
                sb.append("<CHOICE_INFO>").append(tag("CHOICE_TYPE", t.get("type"))).append(tag("CHOICE_NAME", t.get("name"))).append("</CHOICE_INFO>");
            return c.ok("<CHOICE_LIST>" + sb + "</CHOICE_LIST>");
        });
        s.spml("E1004", c -> c.ok(tag("ISGBOOKCARFLAG", c.user.car() == null ? "0" : "1")));
        s.spml("E9001", c -> {
            Store.User u = c.user;
            if ("1".equals(u.get("ACTIVATED"))) return c.fail("103");
            if ("0".equals(u.get("USERORENTERPRISE"))) {
                if (!u.get("ENTERPRISE_NAME").equals(c.tag("ENTERPRISE_NAME")) || !u.get("TAX_NO").equals(c.tag("TAXNUM"))) return c.fail("102");
                return c.ok("");
            }
            if (!same(u, "USERNAME", c.tag("USER_NAME")) || !same(u, "ID_CARD", c.tag("ID_CARD"))) return c.fail("102");
            return holder(c, u);
        });
        // The custodian of a company car: the person who will use the account.
        s.spml("E9003", c -> {
            Store.User u = c.user;
            if (!"0".equals(u.get("USERORENTERPRISE")) || nz(c.tag("USER_NAME")).isEmpty() || nz(c.tag("ID_CARD")).isEmpty()) return c.fail("102");
            u.set("CUSTODIAN_NAME", c.tag("USER_NAME"));
            u.set("CUSTODIAN_ID_CARD", c.tag("ID_CARD"));
            return holder(c, u);
        });
        // The waiting screen: the car of an activation whose phone belongs to another account joins that account.
        s.spml("H2005", c -> {
            Store.User target = store.userBy("USER_GUID", nz(c.tag("GUID")));
            if (target == null || !target.id().equals(c.user.get("MERGE_INTO"))) return c.fail("101");
            moveCars(c.user, target);
            c.user.set("MERGE_INTO", "");
            c.user.set("ACTIVATED", "1");
            return c.ok(LoginRoutes.userBody(c, target) + tag("XPASSPORT", store.issuePassport(target)));
        });
        s.spml("E9002", c -> setPassword(c, "E9", c.tag("NOCARUSER_GUID")));
        s.spml("G1031", c -> setPassword(c, "G1", null));
        s.spml("H1006", this::bindCar);
        s.spml("A4001", c -> {
            Store.User u = c.user;
            Map<String, String> car = u.car();
            String birthday = u.get("BRITHDAY");
            if (birthday.isEmpty() && u.get("BRT_DAY").length() == 8)
                birthday = u.get("BRT_DAY").replaceFirst("(\\d{4})(\\d{2})(\\d{2})", "$1-$2-$3");
            return c.ok(tag("USER_NAME", u.get("USERNAME")) + tag("SEX", u.get("SEX_NAME")) + tag("BRITHDAY", birthday)
                    + tag("USER_PHONE", u.get("PHONE_NUMBER")) + tag("HEAD_PIC", u.get("HEAD_IMAGE"))
                    + tag("ENTERPRISE_NAME", u.get("ENTERPRISE_NAME")) + tag("TAX_NO", u.get("TAX_NO"))
                    + tag("CARREGNO", car == null ? "" : car.get("REG_NO")));
        });
        // Profile items: every element given with a value is kept; birthday and postcode also feed the login reply.
        // The code is repeated in RESULT, where the birthday screen's parser reads it.
        s.spml("A3001", c -> {
            for (Map.Entry<String, String> e : fields(c).entrySet()) {
                if (e.getValue().isEmpty()) continue;
                c.user.set(e.getKey(), e.getValue());
                if (e.getKey().equals("BRITHDAY")) c.user.set("BRT_DAY", e.getValue().replace("-", ""));
                if (e.getKey().equals("POST")) c.user.set("POST_NO", e.getValue());
            }
            return c.ok("<RESULT><CODE>0A3000</CODE></RESULT>");
        });
        s.spml("A5001", c -> {
            String found = ocr(c.user, c.tag("IMAGE_TYPE"), c.tag("IMAGE_STR"));
            return found == null ? c.fail("830") : c.ok(found);
        });
        // The photo OCR of the discern screen (directory entry C5001): reply CODE 070000 with the fields read.
        s.path("/ocr/", ex -> {
            try {
                Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ex.getRequestBody());
                Store.User u = store.byPassport(ex.getRequestHeaders().getFirst("X-Passport"));
                String type = text(d, "IMAGE_TYPE"), found = ocr(u, type, text(d, "IMAGE_STR"));
                BackendServer.log("C5001 " + (u == null ? "-" : u.id()) + " type " + type + " -> " + (found == null ? "unread" : "read"));
                BackendServer.send(ex, 200, "text/xml; charset=UTF-8", BackendServer.reply(found == null ? "170830" : "070000", nz(found)));
            } catch (Exception e) {
                BackendServer.send(ex, 400, "text/plain", String.valueOf(e));
            }
        });
    }

    /** 99003 with a fresh SMS code for an unknown phone: a no-car user (identity 5) from the request's name and ID card, signed in by phone. */
    static Store.User registerNoCar(BackendServer.Call c, String phone) throws Exception {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("ID", phone);
        f.put("PHONE_NUMBER", phone);
        f.put("CELPHON_NO", phone);
        f.put("USERNAME", nz(c.tag("USER_NAME")));
        f.put("ID_CARD", nz(c.tag("ID_CARD")));
        f.put("USER_IDENTITY", "5");
        f.put("USERORENTERPRISE", "1");
        f.put("ACTIVATED", "1");
        // The app reaches this registration only through both agreement screens (privacy, product agreement).
        f.put("SIGNED_STATUS", "1");
        f.put("PRIVACY_SIGNED_STATUS", "1");
        f.put("USER_GUID", UUID.randomUUID().toString());
        return c.server.store.addUser(f);
    }

    private String sendCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        synchronized (store) { store.smsCodes.put(phone, code); }
        BackendServer.log("SMS to " + phone + ": " + code);
        return code;
    }

    /** True if the SMS code last sent to the phone is the one given; the code is used up. */
    private boolean checkCode(String phone, String code) {
        synchronized (store) {
            if (phone == null || code == null || !code.equals(store.smsCodes.get(phone))) return false;
            store.smsCodes.remove(phone);
            return true;
        }
    }

    /**
     * The account holder of an activation (E9001) or custodian setting (E9003): a phone of another account
     * leaves the car waiting to join that account (0E9002, then H2005); else this account is activated on the phone.
     */
    private String holder(BackendServer.Call c, Store.User u) throws Exception {
        String phone = nz(c.tag("USER_PHONE"));
        if (!checkCode(phone, c.tag("VERIFICATIONCODE"))) return c.fail("101");
        Store.User other = store.userBy("PHONE_NUMBER", phone);
        if (other != null && other != u) {
            u.set("MERGE_INTO", other.id());
            return BackendServer.reply("0" + c.id.substring(0, 2) + "002", tag("USER_GUID", other.get("USER_GUID")) + tag("USER_PHONE", phone));
        }
        u.set("PHONE_NUMBER", phone);
        u.set("ACTIVATED", "1");
        if (u.get("USERNAME").isEmpty()) u.set("USERNAME", c.tag("USER_NAME"));
        return c.ok(tag("NOCARUSER_GUID", u.get("USER_GUID")) + tag("NOCARUSER_PHONE", phone));
    }

    /** E9002/G1031: the two entries must agree and follow the rule; the reply carries a fresh passport. */
    private String setPassword(BackendServer.Call c, String prefix, String guid) throws Exception {
        Store.User u = guid == null || guid.isEmpty() ? c.user : store.userBy("USER_GUID", guid);
        String pass = nz(c.tag("NEWPASSWORD"));
        if (u == null) return c.fail("101");
        if (!pass.equals(c.tag("CONFIRMPASSWORD"))) return c.fail("201");
        if (!pass.matches(PASSWORD_RULE)) return c.fail("202");
        u.set("PASSWORD", pass);
        return BackendServer.reply("0" + prefix + "000", tag("USER_PHONE", u.get("PHONE_NUMBER")) + tag("USERID", u.id())
                + tag("USERNAME", u.get("USERNAME")) + tag("X-PASSPORT", store.issuePassport(u)));
    }

    /**
     * H1006, binding an owner's car to the signed-in account: step 2 checks the car owner's ID and password;
     * step 4 (company) the company's name and tax number; step 3 the holder's identity and SMS code, then moves
     * the cars (0H1700 when the account had none and must sign in again, else 0H1701).
     */
    private String bindCar(BackendServer.Call c) throws Exception {
        Store.User card = store.user(nz(c.tag("OWNERS_ID")));
        if (card == null || card == c.user || card.get("PASSWORD").isEmpty() || !card.get("PASSWORD").equals(c.tag("PASSWORD")))
            return c.fail("816");
        if (card.list("car").isEmpty()) return c.fail("102");
        String step = nz(c.tag("CREATE_STEP"));
        boolean company = "0".equals(card.get("USERORENTERPRISE"));
        if (step.equals("2")) {
            return c.ok(tag("OWNERS_ID", card.id()) + tag("PASSWORD", card.get("PASSWORD")) + tag("GBOOKAVAILABILITY", card.get("G_BOOK_FLG"))
                    + tag("IS_ENTERPRISEORUSER", company ? "0" : "1") + tag("VIN", card.list("car").get(0).get("VIN")));
        }
        if (company && (!card.get("ENTERPRISE_NAME").equals(c.tag("ENTERPRISE_NAME")) || !card.get("TAX_NO").equals(c.tag("TAX_NO"))))
            return c.fail("816");
        if (step.equals("4")) return c.ok("");
        if (!step.equals("3")) return c.fail("122");
        if (!company && (!same(card, "USERNAME", c.tag("USER_NAME")) || !same(card, "ID_CARD", c.tag("ID_CARD")))) return c.fail("816");
        if (!checkCode(c.tag("USER_PHONE"), c.tag("VALID_CODE"))) return c.fail("101");
        boolean hadCar = c.user.car() != null;
        moveCars(card, c.user);
        if (company) {
            c.user.set("CUSTODIAN_NAME", c.tag("USER_NAME"));
            c.user.set("CUSTODIAN_ID_CARD", c.tag("ID_CARD"));
        }
        return BackendServer.reply(hadCar ? "0H1701" : "0H1700", "");
    }

    /** The cars of one account move to another, which becomes an owner's account (identity 1). */
    private static void moveCars(Store.User from, Store.User to) {
        to.list("car").addAll(from.list("car"));
        from.list("car").clear();
        if ("5".equals(to.get("USER_IDENTITY"))) to.set("USER_IDENTITY", "1");
        for (String f : new String[]{"DCMTYPE", "DCMMODELYEAR", "CAR_LOCATION", "CAR_SETTING", "CAR_INFORMATION", "NAVI_STATUS", "NAVI_PLAN"})
            if (to.get(f).isEmpty() || to.get(f).equals("0")) to.set(f, from.get(f));
    }

    /**
     * What the OCR reads from a photo: the photo must be an image; the ID card (type 2) or the tax ticket (type 1)
     * it shows is the one on the sender's account (name and number, or the company's tax number). Null if unread.
     */
    private static String ocr(Store.User u, String type, String image) {
        try {
            if (u == null || image == null || ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(image))) == null) return null;
        } catch (Exception e) {
            return null;
        }
        if ("1".equals(type)) return u.get("TAX_NO").isEmpty() ? null : tag("TAX_NO", u.get("TAX_NO"));
        String name = u.get("CUSTODIAN_NAME").isEmpty() ? u.get("USERNAME") : u.get("CUSTODIAN_NAME");
        String id = u.get("CUSTODIAN_ID_CARD").isEmpty() ? u.get("ID_CARD") : u.get("CUSTODIAN_ID_CARD");
        return name.isEmpty() || id.isEmpty() ? null : tag("IDCARD_NUMBER", id) + tag("NAME", name);
    }

    /** A user by login ID or card ID. */
    private Store.User owner(String id) {
        if (id == null || id.isEmpty()) return null;
        Store.User u = store.user(id);
        return u != null ? u : store.userBy("CARD_ID", id);
    }

    /** The value matches the user's field, or the user has none on file. */
    private static boolean same(Store.User u, String field, String value) {
        return value != null && !value.isEmpty() && (u.get(field).isEmpty() || u.get(field).equals(value));
    }

    /** The request's top-level elements other than COMMON, by tag. */
    private static Map<String, String> fields(BackendServer.Call c) throws Exception {
        Map<String, String> m = new LinkedHashMap<>();
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(c.body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && !((Element) n).getTagName().equals("COMMON")) m.put(((Element) n).getTagName(), n.getTextContent());
        return m;
    }

    private static String text(Document d, String tag) {
        return d.getElementsByTagName(tag).getLength() == 0 ? null : d.getElementsByTagName(tag).item(0).getTextContent();
    }

    private static String tag(String name, String value) { return "<" + name + ">" + BackendServer.esc(value) + "</" + name + ">"; }

    private static String nz(String s) { return s == null ? "" : s; }
}

// Stand-in for the car-commanding backend server the app talks to (not the real service): login
// (99001, no-car 99003), the bound-phone lookup 98001 and the entry registration 01002.
package backend;

import java.util.Map;

public class LoginRoutes implements Route {
    // Login reply sections as AuthConnector.receiveLogin reads them: "TAG" or "TAG=field" of the user (or car).
    static final String[] TOP = {"USER_ID=ID", "SIGNED_STATUS", "PRIVACY_SIGNED_STATUS", "CARD_ID"};
    static final String[] OWNER = {"NAME_KNJ_1", "NAME_KNJ_2", "LST_NAME_KNA", "FST_NAME_KNA", "BRT_DAY", "POST_NO",
            "ADR_1", "ADR_2", "ADR_3", "TEL_NO", "SEX_CLS", "SEX_NAME", "CELPHON_NO", "FAX_NO", "EML_ADR", "NICKNAME",
            "RTA_CAR_NUM", "DATA_UPD_DATE", "PAY_METHOD", "START_DATE=GBK_START_DATE", "EXP_DATE=GBK_EXP_DATE"};
    static final String[] CAR = {"CAR_NAME", "REG_NO", "MOT_EXP_DATE"};
    static final String[] AUTHENTICATION = {"NAVI_STATUS", "ESPO_USE", "GBML_VERSION", "REMOTE_USE", "NAVI_PLAN", "OPS_USE", "OPS_EXP_DATE"};
    static final String[] AUTHORIZATION = {"TEL_NO=GLINK_TEL_NO", "START_DATE=GLINK_START_DATE"};
    static final String[] SESSION = {"FRAME_DIVISION", "FRAME_NO", "VIN", "DPCCARTYP", "DCMTYPE", "DCMMODELYEAR",
            "CARD_KIND", "USER_IDENTITY", "USERORENTERPRISE", "USER_GUID", "ACTIVATED", "CAR_LOCATION", "CAR_SETTING",
            "CAR_INFORMATION", "PHONE_NUMBER", "SERVICE_NAME_DVS", "SERVICE_FLG", "USERNAME"};

    @Override
    public void register(BackendServer s) {
        s.spml("99001", c -> login(c, false));
        s.spml("99003", c -> login(c, true));
        s.spml("98001", c -> {
            Store.User u = s.store.user(c.tag("USER_ID"));
            return u == null ? BackendServer.reply("101002", "") : c.ok(xml("", new String[]{"PHONE_NUMBER"}, u.fields));
        });
        s.spml("01002", c -> {
            for (String t : new String[]{"DEVICE_TEL", "MAIL_ADDRESS", "OPS_MAILSEND_FLG"}) if (c.tag(t) != null) c.user.set(t, c.tag(t));
            c.user.set("LOGIN_CODE", "");
            return c.ok(xml("AUTHORIZATION_INFO", AUTHORIZATION, c.user.fields));
        });
    }

    /**
     * ID login (Authorization: GBOOK ID=..;PASS=..;PIN=0) issues X-Set-Passport; auto-login names the
     * user by X-Passport. A user with a LOGIN_CODE gets that code (with a session, for the follow-up calls).
     */
    static String login(BackendServer.Call c, boolean noCar) throws Exception {
        Store store = c.server.store;
        Store.User u = c.user;
        String auth = c.header("Authorization");
        if (auth != null && auth.startsWith("GBOOK ")) {
            Map<String, String> a = BackendServer.pairs(auth.substring(6));
            String id = a.get("ID"), pass = a.get("PASS");
            u = store.user(id);
            if (u == null) u = store.userBy("PHONE_NUMBER", id);
            // PASS "sms<code>" logs in with the code last sent to the user's phone (B1001); on 99003 a new phone registers.
            String phone = u == null ? id : u.get("PHONE_NUMBER");
            boolean sms = pass != null && store.smsCodes.containsKey(phone) && pass.equals("sms" + store.smsCodes.get(phone));
            if (u == null && noCar && sms) u = RegistrationRoutes.registerNoCar(c, phone);
            // 99003 signs in by the SMS code only: a wrong or used code is a code error (1F1101), not a wrong password.
            if (noCar && !sms) return BackendServer.reply("1F1101", "");
            if (u == null || !(sms || (!u.get("PASSWORD").isEmpty() && u.get("PASSWORD").equals(pass)))) return BackendServer.reply("101002", "");
            if (sms) store.smsCodes.remove(phone);
            c.setHeader("X-Set-Passport", store.issuePassport(u));
        } else if (u == null) {
            return BackendServer.reply("101011", "");
        }
        if (!u.get("LOGIN_CODE").isEmpty()) return BackendServer.reply(u.get("LOGIN_CODE"), "");
        if (noCar) u.set("ACTIVATED", "1");
        return BackendServer.reply(noCar ? "0F1000" : "001000", userBody(c, u));
    }

    /** The user's part of a login reply (APP_VER, sections, a newer directory), also sent by H2005. */
    static String userBody(BackendServer.Call c, Store.User u) throws Exception {
        Map<String, String> car = u.car();
        Map<String, String> none = Map.of();
        String appVer = c.server.appVer != null ? c.server.appVer : c.smartGbook("appver");
        String body = "<APP_VER>" + BackendServer.esc(appVer) + "</APP_VER>" + xml("", TOP, u.fields)
                + xml("OWNER_INFO", OWNER, u.fields) + xml("CAR_INFO", CAR, car == null ? none : car)
                + xml("AUTHENTICATION_INFO", AUTHENTICATION, u.fields) + xml("AUTHORIZATION_INFO", AUTHORIZATION, u.fields)
                + xml("SESSION", SESSION, car == null ? none : car, u.fields);
        // A directory newer than the app's (X-Smartgbook ver) rides along; GbmoInterface.login saves it.
        String dir = c.server.directory();
        if (c.smartGbook("ver").compareTo(BackendServer.directoryVersion(dir)) < 0) body += dir;
        return body;
    }

    /** The tags that have a value in the first source holding them, wrapped in section (none if empty or no tag has a value). */
    @SafeVarargs
    static String xml(String section, String[] tags, Map<String, String>... sources) {
        StringBuilder sb = new StringBuilder();
        for (String t : tags) {
            String tag = t.split("=")[0], field = t.contains("=") ? t.split("=")[1] : tag;
            for (Map<String, String> src : sources) {
                if (src.containsKey(field)) {
                    sb.append('<').append(tag).append('>').append(BackendServer.esc(src.get(field))).append("</").append(tag).append('>');
                    break;
                }
            }
        }
        if (section.isEmpty() || sb.length() == 0) return sb.toString();
        return "<" + section + ">" + sb + "</" + section + ">";
    }
}

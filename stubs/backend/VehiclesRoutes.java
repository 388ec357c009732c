// Stand-in for the car-commanding backend server the app talks to (not the real service): the
// Vehicles part's access sharing. The owner's authorised drivers of a car (H2003 list, H2001 add,
// H2004 change rights, H2002 delete), kept in memory on the owner as "authorized" records.
package backend;

import java.util.Map;
import java.util.HashMap;

public class VehiclesRoutes implements Route {
    private int nextGuid = 1;

    @Override
    public void register(BackendServer s) {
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
            if (phone == null || !phone.matches("1[0-9]{10}") || c.tag("VERIFICATIONCODE") == null || c.tag("VERIFICATIONCODE").isEmpty())
                return result(c, "1H2001");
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

    private static Map<String, String> find(BackendServer.Call c) throws Exception {
        for (Map<String, String> a : c.user.list("authorized"))
            if (a.get("AUTHORIZED_GUID").equals(c.tag("AUTHORIZED_GUID")) && a.get("VIN").equals(c.tag("VIN"))) return a;
        return null;
    }

    private static String result(BackendServer.Call c, String code) {
        return BackendServer.reply(code, "<RESULT><CODE>" + code + "</CODE></RESULT>");
    }
}

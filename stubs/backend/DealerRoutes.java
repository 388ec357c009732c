// Stand-in for the car-commanding backend server the app talks to (not the real service): the
// Dealers part. Dealers are the data.xml "dealer" records (LAT/LON as D.M.S.sss); a user's preferred
// dealer is kept as P_DEALER (DEALER_CODE/BRANCH_CODE) on the user. E3004 nearby by city, E3006 by
// city and name, E3007 the preferred dealer, 76001 sets it.
package backend;

import java.util.Map;

public class DealerRoutes implements Route {
    private static final String[] TAGS = {"DEALER_CODE", "BRANCH_CODE", "DEALER_NAME", "POSTAL_CODE", "ADDRESS",
            "PHONE_NUMBER", "STAFF_NAME", "STAFF_TEL", "LAT", "LON"};

    @Override
    public void register(BackendServer s) {
        s.spml("E3004", c -> list(s, c, c.tag("CITY_NAME"), ""));
        s.spml("E3006", c -> list(s, c, c.tag("CITY_NAME"), c.tag("DEALER_NAME")));
        s.spml("E3007", c -> {
            Map<String, String> d = preferred(s, c.user);
            if (d == null) return BackendServer.reply("215999", "");
            return BackendServer.reply("015000", info(c, d, String.valueOf(Math.round(metres(c, d))), "1")
                    + "<G_FLG_LIST><CODE>1</CODE><MAINTAINMAILNOTICE_FLG>1</MAINTAINMAILNOTICE_FLG></G_FLG_LIST>");
        });
        s.spml("76001", c -> {
            String key = c.tag("DEALER_CODE") + "/" + c.tag("BRANCH_CODE");
            for (Map<String, String> d : s.store.list("dealer"))
                if (key.equals(d.get("DEALER_CODE") + "/" + d.get("BRANCH_CODE"))) {
                    c.user.set("P_DEALER", key);
                    return c.ok("<RESULT><CODE>076000</CODE></RESULT>");
                }
            return c.ok("<RESULT><CODE>176001</CODE></RESULT>");
        });
    }

    private static String list(BackendServer s, BackendServer.Call c, String city, String name) {
        StringBuilder b = new StringBuilder();
        Map<String, String> p = preferred(s, c.user);
        for (Map<String, String> d : s.store.list("dealer")) {
            if (city != null && !city.isEmpty() && !d.get("ADDRESS").contains(city)) continue;
            if (name != null && !name.isEmpty() && !d.get("DEALER_NAME").contains(name)) continue;
            b.append(info(c, d, String.format("%.2fkm", metres(c, d) / 1000), d == p ? "1" : "0"));
        }
        return b.length() == 0 ? BackendServer.reply("1E3001", "") : c.ok(b.toString());
    }

    private static Map<String, String> preferred(BackendServer s, Store.User u) {
        for (Map<String, String> d : s.store.list("dealer"))
            if ((d.get("DEALER_CODE") + "/" + d.get("BRANCH_CODE")).equals(u.get("P_DEALER"))) return d;
        return null;
    }

    private static String info(BackendServer.Call c, Map<String, String> d, String distance, String pStore) {
        StringBuilder b = new StringBuilder("<DEALER_INFO>");
        for (String t : TAGS) b.append('<').append(t).append('>').append(BackendServer.esc(d.get(t))).append("</").append(t).append('>');
        return b.append("<DISTANCE>").append(distance).append("</DISTANCE><P_STORE>").append(pStore)
                .append("</P_STORE></DEALER_INFO>").toString();
    }

    /** Straight-line metres from the request's CUR_POS_LAT/LON (D.M.S.ss or degrees) to the dealer; 0 without a position. */
    private static double metres(BackendServer.Call c, Map<String, String> d) {
        try {
            double lat = deg(c.tag("CUR_POS_LAT")), lon = deg(c.tag("CUR_POS_LON"));
            double dLat = Math.toRadians(deg(d.get("LAT")) - lat), dLon = Math.toRadians(deg(d.get("LON")) - lon);
            return 6371000 * Math.hypot(dLat, dLon * Math.cos(Math.toRadians(lat)));
        } catch (Exception e) {
            return 0;
        }
    }

    private static double deg(String dms) {
        String[] p = dms.split("\\.");
        if (p.length != 4) return Double.parseDouble(dms);
        return Integer.parseInt(p[0]) + Integer.parseInt(p[1]) / 60.0 + Double.parseDouble(p[2] + "." + p[3]) / 3600;
    }
}

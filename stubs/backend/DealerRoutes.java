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
        mail(s);
        rep(s);
        dealerInfo(s);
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

    /** Dealer mail (the user's "dmail" list: MAL_ID, DEALER_CODE, BRANCH_CODE, STATUS_CODE 0 unread / 1 read, SEND_DTM, MAL_TTL, MAL_TXT). */
    private static void mail(BackendServer s) {
        for (String id : new String[] {"12004", "G1028"})
            s.spml(id, c -> {
                StringBuilder b = new StringBuilder();
                for (Map<String, String> m : c.user.list("dmail")) b.append("<RMMAIL>").append(mailTags(s, m, false)).append("</RMMAIL>");
                return BackendServer.reply(ok(id), b.toString());
            });
        // One mail, which reading marks as read (OPENRMM).
        for (String id : new String[] {"12005", "G1029"})
            s.spml(id, c -> {
                for (Map<String, String> m : c.user.list("dmail"))
                    if (m.get("MAL_ID").equals(c.tag("MAL_ID"))) {
                        m.put("STATUS_CODE", "1");
                        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SPML><GETRMMDETAIL><CODE>" + ok(id) + "</CODE>" + mailTags(s, m, true)
                                + "</GETRMMDETAIL><OPENRMM><CODE>" + ok(id) + "</CODE></OPENRMM></SPML>";
                    }
                return BackendServer.reply("215999", "");
            });
        // Delete the mails named.
        for (String id : new String[] {"12007", "G1030"})
            s.spml(id, c -> {
                // 12007 also carries the maintenance request to the dealer (REQUEST, from the maintenance screens).
                if (c.tag("REQUEST") != null) {
                    if (c.tag("STORE_CODE") == null || c.tag("STORE_CODE").isEmpty()) return BackendServer.reply("212999", "");
                    Map<String, String> r = new java.util.LinkedHashMap<>();
                    for (String t : new String[] {"STORE_CODE", "CUSTOMER_NAME1", "RESERVATION_DESCRIPTION", "PREFERABLE_RESERVATION_DATE1",
                            "PREFERABLE_RESERVATION_DATE2", "PHONE_NUMBER1", "OTHER_REQUESTS"}) r.put(t, c.tag(t) == null ? "" : c.tag(t));
                    c.user.list("maintenance").add(r);
                    return BackendServer.reply("012000", "");
                }
                java.util.Set<String> ids = new java.util.HashSet<>();
                org.w3c.dom.NodeList l = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new java.io.ByteArrayInputStream(c.body.getBytes(java.nio.charset.StandardCharsets.UTF_8))).getElementsByTagName("MAL_ID");
                for (int i = 0; i < l.getLength(); i++) ids.add(l.item(i).getTextContent());
                return c.user.list("dmail").removeIf(m -> ids.contains(m.get("MAL_ID"))) ? BackendServer.reply(ok(id), "") : BackendServer.reply("215999", "");
            });
        // What remote-maintenance mail is (12009): groups of title and text.
        s.spml("12009", c -> BackendServer.reply("015000", "<DESCRIPTION>" + BackendServer.esc("<GROUPS><GROUP><TITLE>远程保养邮件</TITLE><T_CONTENT>"
                + "收到经销店的保养提醒后，可直接回复预约保养的种类和希望日期。</T_CONTENT></GROUP></GROUPS>") + "</DESCRIPTION>"));
        // The dealers a warning's maintenance can be booked at (10011): the one named first, then the others.
        s.spml("10011", c -> {
            StringBuilder b = new StringBuilder();
            for (Map<String, String> d : s.store.list("dealer")) {
                String item = "<DEALER_ITEM><DEALER_CODE>" + d.get("DEALER_CODE") + "</DEALER_CODE><BRANCH_CODE>" + d.get("BRANCH_CODE")
                        + "</BRANCH_CODE><DEALER_NAME>" + BackendServer.esc(d.get("DEALER_NAME")) + "</DEALER_NAME></DEALER_ITEM>";
                if (d.get("DEALER_CODE").equals(c.tag("DEALER_CODE"))) b.insert(0, item); else b.append(item);
            }
            return BackendServer.reply("010000", b.toString());
        });
        s.spml("10012", c -> BackendServer.reply("010000", "<DESCRIPTION>" + BackendServer.esc("<GROUPS><GROUP><TITLE>保养预约</TITLE><T_CONTENT>"
                + "车辆报告警告后，可选择经销店和希望日期，请经销店安排保养。</T_CONTENT></GROUP></GROUPS>") + "</DESCRIPTION>"));
        // A mail to the dealer (a reply, a new mail, a remote-maintenance request): kept as sent.
        s.spml("12002", c -> {
            if (c.tag("DEALER_CODE") == null || c.tag("DEALER_CODE").isEmpty()) return BackendServer.reply("215999", "");
            java.util.Map<String, String> m = new java.util.LinkedHashMap<>();
            for (String t : new String[] {"DEALER_CODE", "BRANCH_CODE", "MAL_ID", "MAL_DVS", "TYPE_FLG", "HOPE_DAY", "MAL_TTL", "MAL_TXT"})
                m.put(t, c.tag(t) == null ? "" : c.tag(t));
            c.user.list("sentmail").add(m);
            return BackendServer.reply("015000", "");
        });
    }

    private static void rep(BackendServer s) {
        // Change the user's sales rep at a dealer; a rep needs a name.
        s.spml("12008", c -> {
            String key = c.tag("DEALER_CODE") + "/" + c.tag("BRANCH_CODE"), name = c.tag("STAFF_NAME"), tel = c.tag("STAFF_TEL");
            if (name == null || name.isEmpty() || s.store.list("dealer").stream().noneMatch(d -> key.equals(d.get("DEALER_CODE") + "/" + d.get("BRANCH_CODE"))))
                return BackendServer.reply("215999", "");
            c.user.set("REP_" + key, name + "\t" + (tel == null ? "" : tel));
            return BackendServer.reply("015000", "");
        });
    }

    private static void dealerInfo(BackendServer s) {
        // A dealer's details (DEALER_CODE/BRANCH_CODE asked), else the user's preferred dealer as a store (STORE_CODE "code-branch").
        s.spml("12001", c -> {
            if (c.tag("DEALER_CODE") != null) {
                for (Map<String, String> d : s.store.list("dealer"))
                    if (d.get("DEALER_CODE").equals(c.tag("DEALER_CODE")) && d.get("BRANCH_CODE").equals(c.tag("BRANCH_CODE")))
                        return BackendServer.reply("015000", info(c, d, "0", d == preferred(s, c.user) ? "1" : "0"));
                return BackendServer.reply("215999", "");
            }
            Map<String, String> d = preferred(s, c.user);
            if (d == null) return BackendServer.reply("212999", "");
            return BackendServer.reply("012000", "<DEALER_INFO><STORE_CODE>" + d.get("DEALER_CODE") + "-" + d.get("BRANCH_CODE") + "</STORE_CODE><STORE_NAME>"
                    + BackendServer.esc(d.get("DEALER_NAME")) + "</STORE_NAME><POSTAL_CODE>" + d.get("POSTAL_CODE") + "</POSTAL_CODE><ADDRESS>"
                    + BackendServer.esc(d.get("ADDRESS")) + "</ADDRESS><PHONE_NUMBER>" + d.get("PHONE_NUMBER") + "</PHONE_NUMBER><STAFF_NAME>"
                    + BackendServer.esc(d.get("STAFF_NAME")) + "</STAFF_NAME></DEALER_INFO>");
        });
    }

    private static String ok(String id) { return id.startsWith("G") ? "0G1000" : "015000"; }

    private static String mailTags(BackendServer s, Map<String, String> m, boolean text) {
        Map<String, String> d = s.store.find("dealer", "DEALER_CODE", m.get("DEALER_CODE"));
        return "<MAL_ID>" + m.get("MAL_ID") + "</MAL_ID><DEALER_CODE>" + m.get("DEALER_CODE") + "</DEALER_CODE><BRANCH_CODE>"
                + m.get("BRANCH_CODE") + "</BRANCH_CODE><DEALER_NAME>" + (d == null ? "" : BackendServer.esc(d.get("DEALER_NAME")))
                + "</DEALER_NAME><STATUS_CODE>" + m.get("STATUS_CODE") + "</STATUS_CODE><SEND_DTM>" + m.get("SEND_DTM") + "</SEND_DTM><MAL_TTL>"
                + BackendServer.esc(m.get("MAL_TTL")) + "</MAL_TTL>" + (text ? "<MAL_DVS>2</MAL_DVS><MAL_TXT>" + BackendServer.esc(m.get("text")) + "</MAL_TXT>" : "");
    }

    private static String list(BackendServer s, BackendServer.Call c, String city, String name) {
        StringBuilder b = new StringBuilder();
        Map<String, String> p = preferred(s, c.user);
        for (Map<String, String> d : s.store.list("dealer")) {
            if (city != null && !city.isEmpty() && !d.get("ADDRESS").contains(city)) continue;
            if (name != null && !name.isEmpty() && !d.get("DEALER_NAME").contains(name)) continue;
            b.append(info(c, d, String.valueOf(Math.round(metres(c, d))), d == p ? "1" : "0"));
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
        // The user's own sales rep at this dealer (12008), else the dealer's.
        String[] rep = c.user == null ? new String[0] : c.user.get("REP_" + d.get("DEALER_CODE") + "/" + d.get("BRANCH_CODE")).split("\t");
        for (String t : TAGS) b.append('<').append(t).append('>').append(BackendServer.esc(rep.length == 2 && t.startsWith("STAFF_")
                ? rep[t.equals("STAFF_NAME") ? 0 : 1] : d.get(t))).append("</").append(t).append('>');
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

    /** D.M.S.ss ("+31.13.48.120") in degrees; a value in degrees as it is. */
    static double deg(String dms) {
        String[] p = dms.split("\\.");
        if (p.length != 4) return Double.parseDouble(dms);
        return Integer.parseInt(p[0]) + Integer.parseInt(p[1]) / 60.0 + Double.parseDouble(p[2] + "." + p[3]) / 3600;
    }
}

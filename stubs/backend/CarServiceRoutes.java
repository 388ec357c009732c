// Stand-in for the car-commanding backend server the app talks to (not the real service): the car-service
// part's calls (service coupons, ...), answered in the shapes InsurancePointConnector's parsers read.
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarServiceRoutes implements Route {
    @Override
    public void register(BackendServer s) {
        // Service coupons: TYPEFLAG 0 lists the valid ones, 1 the invalid (used or expired) ones.
        s.spml("56001", c -> {
            String valid = "1".equals(c.tag("TYPEFLAG")) ? "0" : "1";
            StringBuilder sb = new StringBuilder("<DETAILS>");
            for (Map<String, String> k : coupons(c.user))
                if (valid.equals(k.get("VALID")))
                    sb.append("<DETAIL><ACTNO>").append(k.get("ACTNO")).append("</ACTNO><ACTCONTENT>")
                            .append(BackendServer.esc(k.get("ACTCONTENT"))).append("</ACTCONTENT><WORKCODE>")
                            .append(k.get("WORKCODE")).append("</WORKCODE><WORKTYPE>").append(BackendServer.esc(k.get("WORKTYPE")))
                            .append("</WORKTYPE><STARTDATE>").append(k.get("STARTDATE")).append("</STARTDATE><ENDDATE>")
                            .append(k.get("ENDDATE")).append("</ENDDATE></DETAIL>");
            return c.ok(sb + "</DETAILS>");
        });
        // Clears the invalid coupons.
        s.spml("56002", c -> {
            coupons(c.user).removeIf(k -> "0".equals(k.get("VALID")));
            return c.ok("<RESULT><CODE>056000</CODE></RESULT>");
        });
        // Warning lamps: the list (TEXT_TYPE 警告灯一览, red then yellow lamps); other texts of 63001 as
        // RegistrationRoutes answers them (this registration replaces that one).
        s.spml("63001", c -> {
            if (!"警告灯一览".equals(c.tag("TEXT_TYPE"))) {
                Map<String, String> d = s.store.find("doc", "name", c.tag("TEXT_TYPE"));
                return d == null ? c.fail("122") : c.ok("<DESCRIPTION>" + BackendServer.esc(d.get("text")) + "</DESCRIPTION>");
            }
            StringBuilder sb = new StringBuilder();
            for (String color : new String[] {"RED", "YELLOW"}) {
                sb.append('<').append(color).append('>');
                for (String[] l : LAMPS)
                    if (l[1].equals(color))
                        sb.append("<IMAGEINFO><TITLE>").append(l[2]).append("</TITLE><IMAGEURL></IMAGEURL><LIGHTCODE>")
                                .append(l[0]).append("</LIGHTCODE></IMAGEINFO>");
                sb.append("</").append(color).append('>');
            }
            return c.ok(sb.toString());
        });
        // One lamp's explanation page and the service phone (GETTELNUMBER).
        s.spml("E1005", c -> {
            for (String[] l : LAMPS)
                if (l[0].equals(c.tag("LIGHT_CODE")))
                    return BackendServer.reply("063000", "<DESCRIPTION>" + BackendServer.esc("<html><body><h3>" + l[2]
                            + "</h3><p>" + l[3] + "</p></body></html>") + "</DESCRIPTION><GETTELNUMBER><CODE>0E1000</CODE>"
                            + "<TEL_NUMBER>4008100000</TEL_NUMBER></GETTELNUMBER>");
            return c.fail("122");
        });
    }

    /** Warning lamps: light code, colour, name, what to do. */
    static final String[][] LAMPS = {
        {"L01", "RED", "制动系统警告灯", "请立即停车并联系经销店。"},
        {"L02", "RED", "机油压力警告灯", "请立即停车熄火，检查机油。"},
        {"L03", "YELLOW", "胎压警告灯", "请检查轮胎气压。"},
        {"L04", "YELLOW", "发动机故障灯", "请尽快到经销店检查。"},
    };

    /** The user's coupons; an owner with a car starts with two valid ones and one expired one. */
    static List<Map<String, String>> coupons(Store.User u) {
        List<Map<String, String>> l = u.list("coupon");
        if (u.get("COUPONS_SEEDED").isEmpty()) {
            u.set("COUPONS_SEEDED", "1");
            if (!u.list("car").isEmpty()) {
                l.add(coupon("A001", "1", "保养工时8折券", "2024-01-01", "2030-12-31"));
                l.add(coupon("A002", "1", "免费洗车券", "2024-06-01", "2030-06-30"));
                l.add(coupon("A003", "0", "空调清洗券", "2023-01-01", "2023-12-31"));
            } else {
                l.add(coupon("B001", "0", "免费检测券", "2023-03-01", "2023-09-30"));
            }
        }
        return l;
    }

    private static Map<String, String> coupon(String no, String valid, String type, String start, String end) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("ACTNO", no);
        m.put("VALID", valid);
        m.put("ACTCONTENT", type);
        m.put("WORKCODE", "W" + no);
        m.put("WORKTYPE", type);
        m.put("STARTDATE", start);
        m.put("ENDDATE", end);
        return m;
    }
}

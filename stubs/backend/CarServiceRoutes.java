// Stand-in for the car-commanding backend server the app talks to (not the real service): the car-service
// part's calls (service coupons, ...), answered in the shapes InsurancePointConnector's parsers read.
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarServiceRoutes implements Route {
    @Override
    public void register(BackendServer s) {
        slotsAndMarkers(s);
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
        // One lamp's explanation page (Base64 of its HTML, as the details screen decodes it) and the service phone (GETTELNUMBER).
        s.spml("E1005", c -> {
            for (String[] l : LAMPS)
                if (l[0].equals(c.tag("LIGHT_CODE")))
                    return BackendServer.reply("063000", "<DESCRIPTION>" + java.util.Base64.getEncoder().encodeToString(("<html><body><h3>" + l[2]
                            + "</h3><p>" + l[3] + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8)) + "</DESCRIPTION><GETTELNUMBER><CODE>0E1000</CODE>"
                            + "<TEL_NUMBER>4008100000</TEL_NUMBER></GETTELNUMBER>");
            return c.fail("122");
        });
        // Service home (E2006) and the service-order jump (E2005): the user's order at its dealer;
        // INCOMING_STATE 0 none, 1 booked, 2 in the workshop (VIEW_POINT its step), 3 done, to be rated.
        BackendServer.Spml top = c -> {
            Map<String, String> o = order(s, c.user);
            StringBuilder b = new StringBuilder("<SERVICE_FLG>").append(c.user.car() == null ? "1" : "0").append("</SERVICE_FLG>");
            for (String t : new String[] {"BRANCH_NAME", "DEALER_CODE", "BRANCH_CODE", "ADDRESS", "INCOMING_STATE",
                    "APPOINTMENT_DATE", "ORDERNO", "MAINTENANCE_PROCESS_FLAG", "VIEW_POINT", "CARNUMBER", "INSPECTCODE",
                    "INSPECTNAME", "IS_DINNER", "IS_CARWASH", "IS_WAIT", "DEFAULTLENGTH", "REMARK"})
                b.append('<').append(t).append('>').append(BackendServer.esc(o.getOrDefault(t, ""))).append("</").append(t).append('>');
            return c.ok(b.toString());
        };
        s.spml("E2006", top);
        s.spml("E2005", top);
        // Change (TYPEFLAG 1) or cancel (2) the booked order; a cancelled one is kept for E2011.
        // My car's booking tab books with no TYPEFLAG, a date, a half day (APPOINTMENT_PERIOD) and a contact phone.
        s.spml("E2003", c -> {
            List<Map<String, String>> l = c.user.list("order");
            order(s, c.user);
            String period = c.tag("APPOINTMENT_PERIOD");
            if (c.tag("TYPEFLAG") == null || "0".equals(c.tag("TYPEFLAG"))) { // a new booking, once no order is open
                if (!l.isEmpty() && !"3".equals(l.get(0).get("INCOMING_STATE"))) return c.fail("986");
                if (!l.isEmpty()) c.user.list("record").add(0, order(s, c.user));
                l.clear();
                Map<String, String> o = new LinkedHashMap<>(Map.of("ORDERNO", "J" + System.currentTimeMillis() % 100000, "INCOMING_STATE", "1",
                        "APPOINTMENT_DATE", (c.tag("APPOINTMENT_DATE") + (period == null ? "" : " " + period)).replace('-', '/'), "MAINTENANCE_PROCESS_FLAG", "0", "VIEW_POINT", "0",
                        "INSPECTCODE", c.tag("APPOINTMENT_ITEM"), "INSPECTNAME", "定期", "DEFAULTLENGTH", java.util.Objects.toString(c.tag("DEFAULT_LENGTH"), "2") + "小时",
                        "REMARK", java.util.Objects.toString(c.tag("REMARK"), "")));
                for (String t : new String[] {"DEALER_CODE", "BRANCH_CODE", "IS_DINNER", "IS_CARWASH", "IS_WAIT", "CONTACT_NUMBER"})
                    if (c.tag(t) != null) o.put(t, c.tag(t));
                l.add(o);
                return c.ok("<SERVICE_FLG>0</SERVICE_FLG>");
            }
            if (l.isEmpty() || "3".equals(l.get(0).get("INCOMING_STATE"))) return c.fail("986");
            Map<String, String> o = l.get(0);
            if ("2".equals(c.tag("TYPEFLAG"))) {
                Map<String, String> d = order(s, c.user);
                c.user.list("cancelled").add(0, Map.of("CARNUMBER", d.get("CARNUMBER"), "REGIST_DATE", d.get("APPOINTMENT_DATE"),
                        "DEALERNAME", d.get("BRANCH_NAME"), "INSPECTNAME", d.get("INSPECTNAME")));
                l.clear();
            } else {
                for (String t : new String[] {"APPOINTMENT_DATE", "REMARK", "IS_DINNER", "IS_CARWASH", "IS_WAIT"})
                    if (c.tag(t) != null) o.put(t, t.equals("APPOINTMENT_DATE") ? c.tag(t).replace('-', '/') : c.tag(t));
            }
            return c.ok("");
        });
        s.spml("E2011", c -> {
            StringBuilder b = new StringBuilder("<COUNT>" + c.user.list("cancelled").size() + "</COUNT><DETAILS>");
            for (Map<String, String> o : c.user.list("cancelled")) {
                b.append("<DETAIL>");
                for (String t : new String[] {"CARNUMBER", "REGIST_DATE", "DEALERNAME", "INSPECTNAME"})
                    b.append('<').append(t).append('>').append(BackendServer.esc(o.get(t))).append("</").append(t).append('>');
                b.append("</DETAIL>");
            }
            return c.ok(b + "</DETAILS>");
        });
        // Booking history (31002) and one booking (31003).
        s.spml("31002", c -> {
            StringBuilder b = new StringBuilder("<COUNT>" + bookings(c.user).size() + "</COUNT><DETAILS>");
            for (Map<String, String> k : bookings(c.user)) {
                b.append("<DETAIL>");
                for (String t : new String[] {"APPOINTMENT_NO", "BRANCH_NAME", "APPOINTMENT_ITEM", "APPOINTMENT_DATE", "CARREGNO"})
                    b.append('<').append(t).append('>').append(BackendServer.esc(k.get(t))).append("</").append(t).append('>');
                b.append("</DETAIL>");
            }
            return c.ok(b + "</DETAILS>");
        });
        s.spml("31003", c -> {
            for (Map<String, String> k : bookings(c.user))
                if (k.get("APPOINTMENT_NO").equals(c.tag("APPOINTMENT_NO"))) {
                    StringBuilder b = new StringBuilder();
                    for (String t : new String[] {"BRANCH_NAME", "APPOINTMENT_ITEM", "APPOINTMENT_DATE", "APPOINTMENT_PERIOD", "CARREGNO"})
                        b.append('<').append(t).append('>').append(BackendServer.esc(k.get(t))).append("</").append(t).append('>');
                    return c.ok(b.toString());
                }
            return c.fail("122");
        });
        // Rating a dealer visit: may the job be rated (51007), the rating (51006); a job is rated once.
        s.spml("51007", c -> {
            String job = c.tag("JOBNO");
            boolean rated = c.user.list("rating").stream().anyMatch(r -> r.get("JOBNO").equals(job));
            return c.ok("<RESULT><CODE>051000</CODE><SERVICE_FLG>" + (rated ? "1" : "0") + "</SERVICE_FLG><SERVICE_MSG>"
                    + (rated ? "该服务已评价，感谢您的支持。" : "") + "</SERVICE_MSG></RESULT>");
        });
        s.spml("51006", c -> {
            // A rating needs its score, 0 to 10 (151001).
            if (c.tag("SCORE") == null || !c.tag("SCORE").matches("10|[0-9]")) return c.fail("001");
            c.user.list("rating").add(Map.of("JOBNO", c.tag("JOBNO"), "INSPECTCODE", c.tag("INSPECTCODE"),
                    "SCORE", c.tag("SCORE"), "REMARKS", c.tag("REMARKS")));
            return c.ok("<RESULT><CODE>051000</CODE><SERVICE_FLG>0</SERVICE_FLG></RESULT>");
        });
        // Maintenance records of the user's car with their parts; a rated job shows its score (51006).
        s.spml("H4001", c -> {
            StringBuilder b = new StringBuilder("<VIEW_STARTDATE>2024-01-01</VIEW_STARTDATE><DETAILS>");
            Store.User u = c.user;
            if (u.car() != null) for (Map<String, String> o : finished(s, u)) {
                detail(b, u, dealer(s, o.get("DEALER_CODE"), o.get("BRANCH_CODE")), o.get("ORDERNO"), o.get("APPOINTMENT_DATE").split(" ")[0].replace('/', '-'),
                        u.car().getOrDefault("ODO", ""), o.get("INSPECTCODE"), o.get("INSPECTNAME"), "1", "");
                b.append("</DETAIL>");
            }
            if (u.car() != null) for (String[] r : RECORDS) {
                detail(b, u, dealer(s, u), r[0], r[1], r[2], "IC0001", r[3], r[4], "下次保养：5000公里后");
                for (int i = 5; i < r.length; i++)
                    b.append("<Parts><PartsCode>P").append(i).append("</PartsCode><PartsName>").append(r[i]).append("</PartsName></Parts>");
                b.append("</DETAIL>");
            }
            return c.ok(b + "</DETAILS>");
        });
        // Booking history (31002) and one booking (31003).
        s.spml("31002", c -> {
            StringBuilder b = new StringBuilder("<COUNT>" + bookings(c.user).size() + "</COUNT><DETAILS>");
            for (Map<String, String> k : bookings(c.user)) {
                b.append("<DETAIL>");
                for (String t : new String[] {"APPOINTMENT_NO", "BRANCH_NAME", "APPOINTMENT_ITEM", "APPOINTMENT_DATE", "CARREGNO"})
                    b.append('<').append(t).append('>').append(BackendServer.esc(k.get(t))).append("</").append(t).append('>');
                b.append("</DETAIL>");
            }
            return c.ok(b + "</DETAILS>");
        });
        s.spml("31003", c -> {
            for (Map<String, String> k : bookings(c.user))
                if (k.get("APPOINTMENT_NO").equals(c.tag("APPOINTMENT_NO"))) {
                    StringBuilder b = new StringBuilder();
                    for (String t : new String[] {"BRANCH_NAME", "APPOINTMENT_ITEM", "APPOINTMENT_DATE", "APPOINTMENT_PERIOD", "CARREGNO"})
                        b.append('<').append(t).append('>').append(BackendServer.esc(k.get(t))).append("</").append(t).append('>');
                    return c.ok(b.toString());
                }
            return c.fail("122");
        });
        // Rating a dealer visit: may the job be rated (51007), the rating (51006); a job is rated once.
        s.spml("51007", c -> {
            String job = c.tag("JOBNO");
            boolean rated = c.user.list("rating").stream().anyMatch(r -> r.get("JOBNO").equals(job));
            return c.ok("<RESULT><CODE>051000</CODE><SERVICE_FLG>" + (rated ? "1" : "0") + "</SERVICE_FLG><SERVICE_MSG>"
                    + (rated ? "该服务已评价，感谢您的支持。" : "") + "</SERVICE_MSG></RESULT>");
        });
        s.spml("51006", c -> {
            // A rating needs its score, 0 to 10 (151001).
            if (c.tag("SCORE") == null || !c.tag("SCORE").matches("10|[0-9]")) return c.fail("001");
            c.user.list("rating").add(Map.of("JOBNO", c.tag("JOBNO"), "INSPECTCODE", c.tag("INSPECTCODE"),
                    "SCORE", c.tag("SCORE"), "REMARKS", c.tag("REMARKS")));
            return c.ok("<RESULT><CODE>051000</CODE><SERVICE_FLG>0</SERVICE_FLG></RESULT>");
        });
        // Maintenance records of the user's car with their parts; a rated job shows its score (51006).
        s.spml("H4001", c -> {
            StringBuilder b = new StringBuilder("<VIEW_STARTDATE>2024-01-01</VIEW_STARTDATE><DETAILS>");
            Store.User u = c.user;
            if (u.car() != null) for (Map<String, String> o : finished(s, u)) {
                Map<String, String> d = dealer(s, o.get("DEALER_CODE"), o.get("BRANCH_CODE"));
                Map<String, String> rated = u.list("rating").stream().filter(x -> x.get("JOBNO").equals(o.get("ORDERNO"))).findFirst().orElse(Map.of());
                b.append("<DETAIL><JOBNO>").append(o.get("ORDERNO")).append("</JOBNO><REGIST_DATE>")
                        .append(o.get("APPOINTMENT_DATE").split(" ")[0].replace('/', '-')).append("</REGIST_DATE><MILEAGE>")
                        .append(u.car().getOrDefault("ODO", "")).append("</MILEAGE><DEALERNAME>").append(d.get("DEALER_NAME"))
                        .append("</DEALERNAME><INSPECTCODE>").append(o.get("INSPECTCODE")).append("</INSPECTCODE><INSPECTNAME>")
                        .append(o.get("INSPECTNAME")).append("</INSPECTNAME><HISTORYTYPE>1</HISTORYTYPE><SERVICE_STAFFNAME>")
                        .append(d.get("STAFF_NAME")).append("</SERVICE_STAFFNAME><SERVICE_IN_CUSTNAME>").append(u.get("USERNAME"))
                        .append("</SERVICE_IN_CUSTNAME><DEALERADVICE></DEALERADVICE><EVALUATESTATE>").append(rated.isEmpty() ? "未评价" : "已评价")
                        .append("</EVALUATESTATE><SCORE>").append(rated.getOrDefault("SCORE", "")).append("</SCORE><REMARKS>")
                        .append(BackendServer.esc(rated.getOrDefault("REMARKS", ""))).append("</REMARKS><ISSAMEUSER>1</ISSAMEUSER><CAR_NAME>")
                        .append(u.car().get("CAR_NAME")).append("</CAR_NAME></DETAIL>");
            }
            if (u.car() != null) for (String[] r : RECORDS) {
                Map<String, String> rated = u.list("rating").stream().filter(x -> x.get("JOBNO").equals(r[0])).findFirst().orElse(Map.of());
                b.append("<DETAIL><JOBNO>").append(r[0]).append("</JOBNO><REGIST_DATE>").append(r[1]).append("</REGIST_DATE><MILEAGE>")
                        .append(r[2]).append("</MILEAGE><DEALERNAME>").append(dealer(s, u).get("DEALER_NAME"))
                        .append("</DEALERNAME><INSPECTCODE>IC0001</INSPECTCODE><INSPECTNAME>").append(r[3])
                        .append("</INSPECTNAME><HISTORYTYPE>").append(r[4]).append("</HISTORYTYPE><SERVICE_STAFFNAME>")
                        .append(dealer(s, u).get("STAFF_NAME")).append("</SERVICE_STAFFNAME><SERVICE_IN_CUSTNAME>")
                        .append(u.get("USERNAME")).append("</SERVICE_IN_CUSTNAME><DEALERADVICE>下次保养：5000公里后</DEALERADVICE>")
                        .append("<EVALUATESTATE>").append(rated.isEmpty() ? "未评价" : "已评价").append("</EVALUATESTATE><SCORE>")
                        .append(rated.getOrDefault("SCORE", "")).append("</SCORE><REMARKS>").append(BackendServer.esc(rated.getOrDefault("REMARKS", "")))
                        .append("</REMARKS><ISSAMEUSER>1</ISSAMEUSER><CAR_NAME>").append(u.car().get("CAR_NAME")).append("</CAR_NAME>");
                for (int i = 5; i < r.length; i++)
                    b.append("<Parts><PartsCode>P").append(i).append("</PartsCode><PartsName>").append(r[i]).append("</PartsName></Parts>");
                b.append("</DETAIL>");
            }
            return c.ok(b + "</DETAILS>");
        });
        // Car life: collect a product page (URL H5003, form field url; "0" when kept), the product phone (D1001).
        s.path("/web/H5003", ex -> {
            Store.User u = s.store.byPassport(ex.getRequestHeaders().getFirst("X-Passport"));
            String body = new String(ex.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            String url = java.net.URLDecoder.decode(body.replaceFirst("^url=", ""), "UTF-8");
            if (u != null && !url.isEmpty() && u.list("collection").stream().noneMatch(m -> url.equals(m.get("url"))))
                u.list("collection").add(Map.of("url", url));
            BackendServer.send(ex, 200, "text/plain", u == null || url.isEmpty() ? "1" : "0");
        });
        // My collection (URL H5004 ?user=GUID&apikey=md5(service id + GUID)): the user's collected pages as links.
        s.path("/web/H5004", ex -> {
            Map<String, String> q = new java.util.HashMap<>();
            for (String kv : String.valueOf(ex.getRequestURI().getQuery()).split("&")) q.put(kv.split("=", 2)[0], kv.contains("=") ? kv.split("=", 2)[1] : "");
            Store.User u = s.store.users().stream().filter(x -> x.get("USER_GUID").equals(q.get("user"))).findFirst().orElse(null);
            if (u == null || !md5("standin-h5004" + q.get("user")).equals(q.get("apikey"))) {
                BackendServer.send(ex, 403, "text/plain", "");
                return;
            }
            StringBuilder b = new StringBuilder("<html><body><ul>");
            for (Map<String, String> m : u.list("collection"))
                b.append("<li><a href=\"").append(BackendServer.esc(m.get("url"))).append("\">").append(BackendServer.esc(m.get("url"))).append("</a></li>");
            BackendServer.send(ex, 200, "text/html; charset=UTF-8", b + "</ul></body></html>");
        });
        s.spml("D1001", c -> c.ok("<PRODUCTINFORMATION_TEL>" + dealer(s, c.user).get("PHONE_NUMBER") + "</PRODUCTINFORMATION_TEL>"));
        // The booking form (E2002): the user's dealer (or the one chosen), car and the usual work.
        s.spml("E2002", c -> {
            Map<String, String> d = dealer(s, c.user);
            for (Map<String, String> x : s.store.list("dealer"))
                if (x.get("DEALER_CODE").equals(c.tag("DEALER_CODE")) && x.get("BRANCH_CODE").equals(c.tag("BRANCH_CODE"))) d = x;
            return c.ok("<BRANCH_NAME>" + d.get("DEALER_NAME") + "</BRANCH_NAME><ADDRESS>" + d.get("ADDRESS") + "</ADDRESS><DEALER_CODE>"
                    + d.get("DEALER_CODE") + "</DEALER_CODE><BRANCH_CODE>" + d.get("BRANCH_CODE") + "</BRANCH_CODE><SERVICE_FLG>"
                    + (c.user.car() == null ? "1" : "0") + "</SERVICE_FLG><CAR_NUMBER>" + (c.user.car() == null ? "" : c.user.car().get("REG_NO"))
                    + "</CAR_NUMBER><INSPECTCODE>IC0001</INSPECTCODE><INSPECTNAME>定期</INSPECTNAME><DEFAULTLENGTH>2小时</DEFAULTLENGTH>"
                    + "<DEALER_TEL_NUMBER>" + d.get("PHONE_NUMBER") + "</DEALER_TEL_NUMBER>");
        });
        // Free maintenance plan of the user's car (task 230011, sent as E2009): its picture and the free services, each with its picture.
        s.spml("E2009", c -> {
            if (c.user.car() == null) return c.ok("<MAINTENANCEPLANINFO><CODE>1E2820</CODE></MAINTENANCEPLANINFO>");
            StringBuilder b = new StringBuilder("<MYPICTURE><CODE>010000</CODE><IMAGE_URL>" + s.base() + "/img/car.png</IMAGE_URL>"
                    + "<IMAGE_WIDTH>8</IMAGE_WIDTH><IMAGE_HEIGHT>8</IMAGE_HEIGHT></MYPICTURE><MAINTENANCEPLANINFO><CODE>0E2000</CODE><COUNT>"
                    + FREE.length + "</COUNT><CAR_NAME>" + c.user.car().get("CAR_NAME") + "</CAR_NAME><DPCCARTYP>" + c.user.car().get("DPCCARTYP")
                    + "</DPCCARTYP><DETAILS>");
            for (int i = 0; i < FREE.length; i++)
                b.append("<DETAIL><MTN_MILEAGE_NAME>").append(FREE[i]).append("</MTN_MILEAGE_NAME><MTN_PIC_URL>").append(s.base())
                        .append("/img/free").append(i + 1).append(".png</MTN_PIC_URL></DETAIL>");
            return c.ok(b + "</DETAILS></MAINTENANCEPLANINFO>");
        });
        // The work items a dealer books, with their usual length (E2001).
        s.spml("E2001", c -> {
            StringBuilder b = new StringBuilder("<EVALUATES>");
            for (String[] w : WORK)
                b.append("<EVALUATE><INSPECTCODE>").append(w[0]).append("</INSPECTCODE><INSPECTNAME>").append(w[1])
                        .append("</INSPECTNAME><DEFAULTLENGTH>").append(w[2]).append("</DEFAULTLENGTH></EVALUATE>");
            return c.ok(b + "</EVALUATES>");
        });
        // Free slots at the dealer (E2008): the next two days, three times each; a booked time is marked.
        // The days of one month go inside one MONTH of one YEAR, as the app files months under years and days under months.
        s.spml("E2008", c -> {
            StringBuilder b = new StringBuilder("<DETAIL>");
            for (int i = 1; i <= 2; i++) {
                java.time.LocalDate day = java.time.LocalDate.now().plusDays(i);
                boolean newYear = i == 1 || day.getDayOfYear() == 1, newMonth = newYear || day.getDayOfMonth() == 1;
                if (i > 1 && newMonth) b.append(newYear ? "</MONTH></YEAR>" : "</MONTH>");
                if (newYear) b.append("<YEAR><YEAR_VALUE>").append(day.getYear()).append("</YEAR_VALUE>");
                if (newMonth) b.append("<MONTH><MONTH_VALUE>").append(day.getMonthValue()).append("</MONTH_VALUE>");
                b.append("<DAY><DAY_VALUE>").append(day.getDayOfMonth()).append("</DAY_VALUE>");
                for (String t : new String[] {"09:00", "10:00", "14:00"}) {
                    String when = day.getYear() + "/" + day.getMonthValue() + "/" + day.getDayOfMonth() + " " + t;
                    boolean taken = s.store.users().stream().flatMap(u -> u.list("order").stream()).anyMatch(o -> when.equals(o.get("APPOINTMENT_DATE")));
                    b.append("<TIME>").append(t).append("</TIME><ISRESERVED>").append(taken ? "1" : "0").append("</ISRESERVED>");
                }
                b.append("</DAY>");
            }
            return c.ok(b + "</MONTH></YEAR></DETAIL>");
        });
        // May the user book a service: only with a car of the brand (1B3820 offers to add one).
        s.spml("B3001", c -> c.user.car() == null ? c.fail("820") : c.ok(""));
        // Top picture of the service home: none, the app then loads its default (30008).
        s.spml("E6008", c -> c.ok("<PICTURE></PICTURE>"));
        // Unread car-service news count.
        s.spml("61001", c -> c.ok("<ITEM1>0</ITEM1>"));
        // One-key help: the dealer's desk, rescue and accident phones; CANCALL 1 within its hours.
        s.spml("50001", c -> {
            Map<String, String> d = dealer(s, c.user);
            String tel = d.get("PHONE_NUMBER");
            return c.ok("<RESULT><CODE>050000</CODE><DEALER_TEL1>" + tel + "</DEALER_TEL1><DEALER_TEL2>" + d.get("STAFF_TEL")
                    + "</DEALER_TEL2><DEALER_TEL3>" + tel + "</DEALER_TEL3><START_WORK_TIME>8:30</START_WORK_TIME><END_WORK_TIME>"
                    + "5:30</END_WORK_TIME><START_NOWORK_TIME>9:00</START_NOWORK_TIME><END_NOWORK_TIME>4:00</END_NOWORK_TIME>"
                    + "<CANCALL>" + ("1".equals(d.get("CLOSED")) ? "0" : "1") + "</CANCALL></RESULT>");
        });
        // The repair progress page of the order in the workshop (URL C7001).
        s.path("/web/C7001", ex -> {
            Store.User u = s.store.byPassport(ex.getRequestHeaders().getFirst("X-Passport"));
            Map<String, String> o = u == null ? Map.of() : order(s, u);
            String step = o.getOrDefault("VIEW_POINT", "");
            String page = step.isEmpty() || "0".equals(step) ? "" : "<html><body><h3>" + BackendServer.esc(o.get("ORDERNO"))
                    + "</h3><p>" + STEPS[Integer.parseInt(step) - 1] + "</p></body></html>";
            BackendServer.send(ex, 200, "text/html; charset=UTF-8", page);
        });
        // Health diagnosis report of the user's car (E7003): its faults and the four checked items (status 0 normal).
        s.spml("E7003", c -> {
            String[] h = c.user.car() == null ? null : HEALTH.get(c.user.car().get("VIN"));
            if (h == null) return c.fail("001");
            String[] faults = h[2].isEmpty() ? new String[0] : h[2].split(";");
            StringBuilder b = new StringBuilder("<VIN>" + c.user.car().get("VIN") + "</VIN><FAULT_WARNING_COUNT>" + faults.length
                    + "</FAULT_WARNING_COUNT><MAINTAIN_WARNING_COUNT>" + h[3].replace("0", "").length() + "</MAINTAIN_WARNING_COUNT><WARNING_STATUS>"
                    + h[0] + "</WARNING_STATUS><ERROR_MSG>" + h[1] + "</ERROR_MSG><FAULT_DATAS>");
            for (String f : faults)
                b.append("<FAULT_DATA><FAULT_NAME>").append(f.split("@")[0]).append("</FAULT_NAME><FAULT_TIME>").append(f.split("@")[1]).append("</FAULT_TIME></FAULT_DATA>");
            b.append("</FAULT_DATAS><MAINTAIN_DATAS>");
            for (int i = 0; i < 4; i++)
                b.append("<MAINTAIN_DATA><MAINTAIN_CODE>").append(ITEMS[i][0]).append("</MAINTAIN_CODE><MAINTAIN_ITEM>").append(ITEMS[i][1])
                        .append("</MAINTAIN_ITEM><MAINTAIN_ITEM_STATUS>").append(h[3].charAt(i)).append("</MAINTAIN_ITEM_STATUS></MAINTAIN_DATA>");
            return c.ok(b + "</MAINTAIN_DATAS>");
        });
        // What to do about one checked item (E7004): a page, its markup escaped.
        s.spml("E7004", c -> {
            for (String[] i : ITEMS)
                if (i[0].equals(c.tag("MAINTAIN_ITEM")))
                    return c.ok("<STATIC_PAGE>" + BackendServer.esc("<html><body><h3>" + i[1] + "</h3><p>" + i[2] + "</p></body></html>") + "</STATIC_PAGE>");
            return c.fail("122");
        });
        // Driving behaviour (E7002): the last seven months, newest first, figures from the car's distance.
        s.spml("E7002", c -> {
            if (c.user.car() == null) return c.fail("001");
            int odo = Integer.parseInt(c.user.car().getOrDefault("ODO", "0").isEmpty() ? "0" : c.user.car().get("ODO"));
            java.time.YearMonth now = java.time.YearMonth.now();
            StringBuilder all = new StringBuilder(), b = new StringBuilder();
            for (int i = 6; i >= 0; i--) all.append(now.minusMonths(i).getMonthValue()).append(i == 0 ? "" : ",");
            for (int i = 0; i < 7; i++) {
                java.time.YearMonth m = now.minusMonths(i);
                int km = odo / 12 + 37 * i;
                b.append("<MONTHLY_DATA><YEAR>").append(m.getYear()).append("</YEAR><MONTH>").append(m.getMonthValue())
                        .append("</MONTH><DATA_STATUS>0</DATA_STATUS><TOTAL_MILAGE>").append(km).append("</TOTAL_MILAGE><MAX_SPEED>")
                        .append(100 + i).append("</MAX_SPEED><AVG_SPEED>").append(35 + i).append("</AVG_SPEED><TOTAL_DRIVING_DURATION>")
                        .append(km * 3600 / (35 + i)).append("</TOTAL_DRIVING_DURATION><TOTAL_DRIVING_TIMES>").append(km / 20)
                        .append("</TOTAL_DRIVING_TIMES><TOTAL_DRIVING_DAYS>").append(Math.min(28, km / 40)).append("</TOTAL_DRIVING_DAYS>")
                        .append("<LOW_SPEED_PERCENT>40</LOW_SPEED_PERCENT><INTERMEDIATE_SPEED_PERCENT>45</INTERMEDIATE_SPEED_PERCENT>")
                        .append("<HIGH_SPEED_PERCENT>15</HIGH_SPEED_PERCENT><CIRCULATION_DESTRIBUTION_INF_INSIDE>60</CIRCULATION_DESTRIBUTION_INF_INSIDE>")
                        .append("<CIRCULATION_DESTRIBUTION_INF_OUTSIDE>40</CIRCULATION_DESTRIBUTION_INF_OUTSIDE></MONTHLY_DATA>");
            }
            return c.ok("<VIN>" + c.user.car().get("VIN") + "</VIN><ALL_MONTHLY>" + all + "</ALL_MONTHLY><UPDATE_DATE>"
                    + java.time.LocalDate.now() + "</UPDATE_DATE><DATA_STATUS>0</DATA_STATUS><ALL_MONTHLY_DATA>" + b + "</ALL_MONTHLY_DATA>");
        });
    }

    /** Time slots of the maintenance booking (E6009): the next three days by year, each time ISRESERVED 1 while
     *  bookable, 0 once an order at that dealer holds it. */
    private static void slotsAndMarkers(BackendServer s) {
        s.spml("E6009", c -> {
            String dealer = c.tag("DEALER_CODE");
            StringBuilder b = new StringBuilder("<DETAIL>");
            for (int i = 1, year = 0; i <= 3; i++) {
                java.time.LocalDate day = java.time.LocalDate.now().plusDays(i);
                if (day.getYear() != year) b.append(year == 0 ? "" : "</YEAR>").append("<YEAR><YEAR_VALUE>").append(year = day.getYear()).append("</YEAR_VALUE>");
                b.append("<MONTH_DAY><MONTH_DAY_VALUE>").append(day.getMonthValue()).append('.').append(day.getDayOfMonth())
                        .append("</MONTH_DAY_VALUE><DAYOFWEEK>").append("周").append("一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1)).append("</DAYOFWEEK>");
                for (String t : new String[] {"09:00", "10:00", "14:00"}) {
                    String when = day.getYear() + "/" + day.getMonthValue() + "/" + day.getDayOfMonth() + " " + t;
                    boolean taken = s.store.users().stream().flatMap(u -> u.list("order").stream())
                            .anyMatch(o -> when.equals(o.get("APPOINTMENT_DATE")) && java.util.Objects.equals(dealer, o.getOrDefault("DEALER_CODE", dealer)));
                    b.append("<TIMES><TIME>").append(t).append("</TIME><ISRESERVED>").append(taken ? "0" : "1").append("</ISRESERVED></TIMES>");
                }
                b.append("</MONTH_DAY>");
            }
            return c.ok(b + "</YEAR></DETAIL>");
        });
    }

    /** Health report by VIN: WARNING_STATUS (0 all well), its message, faults (name@time;...), item statuses in ITEMS order. */
    static final Map<String, String[]> HEALTH = Map.of(
        "LSTAR00000000001", new String[] {"1", "检测到1项故障，请尽快到店检查", "发动机故障@2026-12-10 08:30", "0001"},
        "LSTAR00000000003", new String[] {"0", "车辆状况良好", "", "0000"},
        "LSTAR00000000023", new String[] {"1", "检测到1项故障，请尽快到店检查", "发动机故障@2026-12-12 17:40", "0001"});

    /** The checked items: code, name, what to do. */
    static final String[][] ITEMS = {
        {"OLW", "机油油位", "请检查机油油位，必要时添加机油。"},
        {"BLVW", "制动液液位", "请到经销店检查制动液。"},
        {"WASH", "玻璃清洗液", "请添加玻璃清洗液。"},
        {"TILW", "轮胎气压", "请检查轮胎气压，按标准气压充气。"},
    };

    /** Maintenance records: job, date, mileage, work, HISTORYTYPE (1 maintenance, empty warranty repair), parts. */
    static final String[][] RECORDS = {
        {"J0001", "2026-12-14", "12680", "定期", "1", "机油滤清器", "发动机机油"},
        {"J0000", "2025-08-20", "8020", "保修", "", "雨刮片"},
    };

    static String md5(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The free services of the maintenance plan. */
    static final String[] FREE = {"首次免费保养 5000公里", "第二次免费保养 10000公里"};

    /** Bookable work: inspect code, name, usual length. */
    static final String[][] WORK = {{"IC0001", "定期", "2小时"}, {"IC0002", "空调清洗", "1小时"}, {"IC0003", "轮胎更换", "1小时"}};

    static final String[] STEPS = {"接车", "检查", "维修", "质检", "交车"};

    /** The user's preferred dealer, else the first one. */
    static Map<String, String> dealer(BackendServer s, Store.User u) {
        for (Map<String, String> d : s.store.list("dealer"))
            if ((d.get("DEALER_CODE") + "/" + d.get("BRANCH_CODE")).equals(u.get("P_DEALER"))) return d;
        return s.store.list("dealer").get(0);
    }

    /** Opens one H4001 record of the user's car at this dealer, with its rating when he gave one; the caller adds its parts and closes it. */
    private static void detail(StringBuilder b, Store.User u, Map<String, String> d, String jobNo, String date, String mileage,
            String inspectCode, String inspectName, String historyType, String advice) {
        Map<String, String> rated = u.list("rating").stream().filter(x -> x.get("JOBNO").equals(jobNo)).findFirst().orElse(Map.of());
        b.append("<DETAIL><JOBNO>").append(jobNo).append("</JOBNO><REGIST_DATE>").append(date).append("</REGIST_DATE><MILEAGE>")
                .append(mileage).append("</MILEAGE><DEALERNAME>").append(d.get("DEALER_NAME"))
                .append("</DEALERNAME><INSPECTCODE>").append(inspectCode).append("</INSPECTCODE><INSPECTNAME>").append(inspectName)
                .append("</INSPECTNAME><HISTORYTYPE>").append(historyType).append("</HISTORYTYPE><SERVICE_STAFFNAME>")
                .append(d.get("STAFF_NAME")).append("</SERVICE_STAFFNAME><SERVICE_IN_CUSTNAME>")
                .append(u.get("USERNAME")).append("</SERVICE_IN_CUSTNAME><DEALERADVICE>").append(advice).append("</DEALERADVICE>")
                .append("<EVALUATESTATE>").append(rated.isEmpty() ? "未评价" : "已评价").append("</EVALUATESTATE><SCORE>")
                .append(rated.getOrDefault("SCORE", "")).append("</SCORE><REMARKS>").append(BackendServer.esc(rated.getOrDefault("REMARKS", "")))
                .append("</REMARKS><ISSAMEUSER>1</ISSAMEUSER><CAR_NAME>").append(u.car().get("CAR_NAME")).append("</CAR_NAME>");
    }

    /** The dealer shop of these codes, null if none. */
    static Map<String, String> dealer(BackendServer s, String dealerCode, String branchCode) {
        for (Map<String, String> d : s.store.list("dealer"))
            if (d.get("DEALER_CODE").equals(dealerCode) && d.get("BRANCH_CODE").equals(branchCode)) return d;
        return null;
    }

    /** The user's finished orders (INCOMING_STATE 3), newest first: the current one when done, then those a new booking replaced. */
    static List<Map<String, String>> finished(BackendServer s, Store.User u) {
        List<Map<String, String>> l = new java.util.ArrayList<>();
        Map<String, String> o = order(s, u);
        if ("3".equals(o.get("INCOMING_STATE"))) l.add(o);
        l.addAll(u.list("record"));
        return l;
    }

    /** The user's past bookings; the first owner starts with two. */
    static List<Map<String, String>> bookings(Store.User u) {
        List<Map<String, String>> l = u.list("booking");
        if (u.get("BOOKINGS_SEEDED").isEmpty()) {
            u.set("BOOKINGS_SEEDED", "1");
            if (u.id().equals("starlink01")) {
                l.add(Map.of("APPOINTMENT_NO", "Y0002", "BRANCH_NAME", "上海浦东雷克萨斯中心", "APPOINTMENT_ITEM", "定期保养",
                        "APPOINTMENT_DATE", "2026-12-14", "APPOINTMENT_PERIOD", "09:00-10:00", "CARREGNO", "沪A12345"));
                l.add(Map.of("APPOINTMENT_NO", "Y0001", "BRANCH_NAME", "上海徐汇雷克萨斯中心", "APPOINTMENT_ITEM", "空调清洗",
                        "APPOINTMENT_DATE", "2026-06-03", "APPOINTMENT_PERIOD", "14:00-15:00", "CARREGNO", "沪A12345"));
            }
        }
        return l;
    }

    /** The user's service order; the first owner starts with one in the workshop at the check step. */
    static Map<String, String> order(BackendServer s, Store.User u) {
        List<Map<String, String>> l = u.list("order");
        if (u.get("ORDER_SEEDED").isEmpty()) {
            u.set("ORDER_SEEDED", "1");
            // starlink01's car is in the workshop at the check step; starlink03 has booked a service.
            if (u.id().equals("starlink01") || u.id().equals("starlink03")) {
                boolean in = u.id().equals("starlink01");
                l.add(new LinkedHashMap<>(Map.of("ORDERNO", in ? "J0001" : "J0003", "INCOMING_STATE", in ? "2" : "1",
                        "APPOINTMENT_DATE", in ? "2026/12/14 9:5" : "2026/12/28 10:30", "MAINTENANCE_PROCESS_FLAG", in ? "1" : "0",
                        "VIEW_POINT", in ? "2" : "0", "INSPECTCODE", "IC0001", "INSPECTNAME", "定期", "DEFAULTLENGTH", "2小时",
                        "REMARK", "", "IS_DINNER", "0")));
                l.get(0).putAll(Map.of("IS_CARWASH", "1", "IS_WAIT", "1"));
            }
            // starlink08's last service at the Xuhui dealer is done and waits for his rating.
            if (u.id().equals("starlink08"))
                l.add(new LinkedHashMap<>(Map.of("ORDERNO", "J0008", "INCOMING_STATE", "3", "APPOINTMENT_DATE", "2026/12/10 14:00",
                        "MAINTENANCE_PROCESS_FLAG", "0", "VIEW_POINT", "0", "INSPECTCODE", "IC0002", "INSPECTNAME", "空调清洗",
                        "DEFAULTLENGTH", "1小时", "DEALER_CODE", "D002", "BRANCH_CODE", "01")));
        }
        Map<String, String> o = new LinkedHashMap<>(l.isEmpty() ? Map.of("INCOMING_STATE", "0") : l.get(0));
        // The booked dealer's name and address; the user's own dealer when the order names none.
        Map<String, String> booked = dealer(s, o.get("DEALER_CODE"), o.get("BRANCH_CODE"));
        Map<String, String> d = booked != null ? booked : dealer(s, u);
        o.putIfAbsent("BRANCH_NAME", d.get("DEALER_NAME"));
        o.putIfAbsent("DEALER_CODE", d.get("DEALER_CODE"));
        o.putIfAbsent("BRANCH_CODE", d.get("BRANCH_CODE"));
        o.putIfAbsent("ADDRESS", d.get("ADDRESS"));
        if (u.car() != null) o.putIfAbsent("CARNUMBER", u.car().get("REG_NO"));
        return o;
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

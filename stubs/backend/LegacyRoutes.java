// Stand-in for the car-commanding backend server the app talks to (not the real service): the legacy
// G-BOOK telematics part's routes.
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LegacyRoutes implements Route {
    @Override
    public void register(BackendServer s) {
        // FAQ (ToolBoxConnector.receiveGetCommonQuestionText / receiveSetTextUser): the GROUPS xml,
        // escaped, in DESCRIPTION; one GROUP per <faq> of the data file.
        s.spml("14001", c -> {
            StringBuilder sb = new StringBuilder("<GROUPS>");
            for (Map<String, String> f : s.store.list("faq"))
                sb.append("<GROUP><SUB_TITLE>").append(BackendServer.esc(f.get("SUB_TITLE")))
                        .append("</SUB_TITLE><S_CONTENT>").append(BackendServer.esc(f.get("text"))).append("</S_CONTENT></GROUP>");
            return c.ok("<DESCRIPTION>" + BackendServer.esc(sb + "</GROUPS>") + "</DESCRIPTION>");
        });
        // Texts of the data file: the info centre's what's new (13001) and news (13002), the explanations of remote
        // operation (11009), its cancel (11010), the car finder (11020) and security alerts (11004), the points help (23001).
        for (String[] t : new String[][] {{"13001", "whats-new"}, {"13002", "news"}, {"11009", "RemoteOperationExplanation"},
                {"11010", "RemoteCancelExplanation"}, {"11020", "CarFinderExplanation"}, {"11004", "GSecurityExplanation"}, {"23001", "InsurancePointHelp"}})
            s.spml(t[0], c -> c.ok("<DESCRIPTION>" + BackendServer.esc(s.store.find("doc", "name", t[1]).get("text"))
                    + "</DESCRIPTION>"));
        // Electronic warranty manual: its pages (E6002), agree (E6003) or refuse (E6004), the menu (E6005).
        s.spml("E6002", c -> {
            Map<String, String> d = s.store.find("doc", "name", c.tag("FILE_NAME"));
            if (d == null) return c.fail("122");
            String text = d.get("text");
            if (!d.get("name").startsWith("Electronic")) { // the card pages travel gzipped, in base64
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                try (java.util.zip.GZIPOutputStream gz = new java.util.zip.GZIPOutputStream(out)) { gz.write(text.getBytes("UTF-8")); }
                text = java.util.Base64.getEncoder().encodeToString(out.toByteArray());
            }
            return c.ok("<DESCRIPTION>" + BackendServer.esc(text) + "</DESCRIPTION>");
        });
        s.spml("E6003", c -> { c.user.set("EM_AGREED", "1"); return c.ok(""); });
        s.spml("E6004", c -> { c.user.set("EM_REFUSED", "0".equals(c.tag("IS_REFUSE")) ? "0" : "1"); return c.ok(""); });
        s.spml("E6005", c -> {
            String cards = c.user.car() == null ? "0" : "1";
            return c.ok("<WFCCARDVIEW_FLAG>" + cards + "</WFCCARDVIEW_FLAG><TPCARDVIEW_FLAG>" + cards + "</TPCARDVIEW_FLAG><EW_PIC></EW_PIC>");
        });
        // The customer's support phones (01012) and their change (01013); the first defaults to the user's phone.
        s.spml("01012", c -> {
            StringBuilder b = new StringBuilder("<SUPPORT>");
            for (int i = 1; i <= 3; i++) {
                String tel = c.user.fields.containsKey("TEL_NO" + i) ? c.user.get("TEL_NO" + i) : i == 1 ? c.user.get("PHONE_NUMBER") : "";
                b.append("<TEL_NO").append(i).append('>').append(tel).append("</TEL_NO").append(i).append('>');
            }
            return c.ok(b + "</SUPPORT>");
        });
        s.spml("01013", c -> {
            for (int i = 1; i <= 3; i++) c.user.set("TEL_NO" + i, c.tag("TEL_NO" + i) == null ? "" : c.tag("TEL_NO" + i));
            return c.ok("");
        });
        // Warning notices (10004): the dealer mails marked WARNING; each opens as a dealer mail (12005).
        s.spml("10004", c -> {
            StringBuilder b = new StringBuilder();
            for (Map<String, String> m : c.user.list("dmail"))
                if ("1".equals(m.get("WARNING")))
                    b.append("<WARNING_ITEM><MAL_ID>").append(m.get("MAL_ID")).append("</MAL_ID><SEND_DTM>").append(m.get("SEND_DTM"))
                            .append("</SEND_DTM><MAL_TTL>").append(BackendServer.esc(m.get("MAL_TTL"))).append("</MAL_TTL></WARNING_ITEM>");
            return c.ok(b.toString());
        });
        // Club id sign-up check (01017, no session): the id must be free; the cars of the owner whose
        // CARD_ID is IDENT_ID are listed for linking (101006: none).
        s.spml("01017", c -> {
            String id = c.tag("ELEXUS_ID");
            if (s.store.userBy("ELEXUS_ID", id) != null || s.store.user(id) != null)
                return BackendServer.reply("101004", "<ELEXUSIDCHECK><CODE>101004</CODE></ELEXUSIDCHECK>");
            Store.User owner = s.store.userBy("CARD_ID", c.tag("IDENT_ID"));
            if (owner == null || owner.list("car").isEmpty())
                return BackendServer.reply("001000", "<ELEXUSIDCHECK><CODE>001000</CODE></ELEXUSIDCHECK><GETCARLIST><CODE>101006</CODE></GETCARLIST>");
            StringBuilder b = new StringBuilder("<ELEXUSIDCHECK><CODE>001000</CODE></ELEXUSIDCHECK><GETCARLIST><CODE>001000</CODE><CAR_LIST>");
            for (Map<String, String> car : owner.list("car"))
                b.append("<CAR_ITEM><VIN>").append(car.get("VIN")).append("</VIN><CAR_NAME>").append(car.get("CAR_NAME"))
                        .append("</CAR_NAME><DEFAULT_FLG>1</DEFAULT_FLG><LINK_FLG>0</LINK_FLG></CAR_ITEM>");
            return BackendServer.reply("001000", b + "</CAR_LIST></GETCARLIST>");
        });
        gcustom(s);
        // Car customization: the request history (11017; 111018 none yet) and the request status (11011:
        // STATUS 01 none pending, REQUEST_STATE 00 the car's setting idle).
        s.spml("11017", c -> {
            if (!c.user.id().equals("starlink01")) return BackendServer.reply("111018", "");
            StringBuilder b = new StringBuilder("<HISTORIES>");
            for (String[] h : new String[][] {{"C0002", "20240801103000", "01", "现在设定", "01", "成功"}, {"C0001", "20240715190000", "02", "设定预约", "01", "成功"}})
                b.append("<HISTORY><SETTER>1</SETTER><SETTER_VALUE>本人</SETTER_VALUE><SET_DATE>").append(h[1]).append("</SET_DATE><REQUEST_CONTENTS>")
                        .append(h[2]).append("</REQUEST_CONTENTS><REQUEST_CONTENTS_VALUE>").append(h[3]).append("</REQUEST_CONTENTS_VALUE><LOD_ID>")
                        .append(h[0]).append("</LOD_ID><RESULT>").append(h[4]).append("</RESULT><RESULT_VALUE>").append(h[5])
                        .append("</RESULT_VALUE><CUSTOMIZE_ID>").append(h[0]).append("</CUSTOMIZE_ID><DETAIL_MESSAGE></DETAIL_MESSAGE>")
                        .append("<DETAIL_FACTOR></DETAIL_FACTOR></HISTORY>");
            return c.ok(b + "</HISTORIES>");
        });
        s.spml("11011", c -> c.ok("<STATUS>01</STATUS><REQUEST_STATE>00</REQUEST_STATE><REQUEST_STATE_STRING></REQUEST_STATE_STRING>"
                + "<CUSTOMIZE_ID>C0003</CUSTOMIZE_ID>"));
        // My car settings' sections (11001): remote operation as the user's REMOTE_USE; 211003 without a car.
        s.spml("11001", c -> c.user.car() == null ? BackendServer.reply("211003", "")
                : c.ok("<CUSTOMIZE_FLG>1</CUSTOMIZE_FLG><REMOTE_FLG>" + ("1".equals(c.user.get("REMOTE_USE")) ? "1" : "0")
                        + "</REMOTE_FLG><MYCARFINDER_FLG>1</MYCARFINDER_FLG>"));
        operator(s);
        // Destinations the operator sent to the user (04002), with the unread counts the app refreshes from it.
        s.spml("04002", c -> {
            StringBuilder b = new StringBuilder("<ITEM1>0</ITEM1><ITEM2>0</ITEM2><ITEM3>0</ITEM3><ITEM4>0</ITEM4><ITEM5>0</ITEM5>"
                    + "<ITEM6>0</ITEM6><TOL_COUNT>0</TOL_COUNT><INFO>");
            for (Map<String, String> d : c.user.list("opsdest"))
                b.append("<DIST><LIST><DATE>").append(d.get("DATE")).append("</DATE><TIME>").append(d.get("TIME")).append("</TIME><READ>1</READ><RCDELM><SEQ_NO>")
                        .append(d.get("SEQ_NO")).append("</SEQ_NO><NAME>").append(BackendServer.esc(d.get("NAME"))).append("</NAME><TEL>").append(d.get("TEL"))
                        .append("</TEL><ADR>").append(BackendServer.esc(d.get("ADR"))).append("</ADR><TXT></TXT><LAT>").append(d.get("LAT")).append("</LAT><LON>")
                        .append(d.get("LON")).append("</LON><SNDFLG>1</SNDFLG></RCDELM></LIST></DIST>");
            return BackendServer.reply("016000", b + "</INFO>");
        });
        // The legacy menu's messages (20001, TrafficConnector.getMessageList): ten a page, newest first, after the cursor
        // ISSUEDATE_NO the last page ended on (empty: the first page); CLEAR 1 marks them read. The unread counts come
        // along (Util.getRedInfoNew): ITEM1 the unread messages, none of the other kinds here.
        s.spml("20001", c -> {
            List<Map<String, String>> all = new java.util.ArrayList<>(c.user.list("message"));
            if ("1".equals(c.tag("CLEAR"))) for (Map<String, String> m : all) m.put("READ", "1");
            all.sort((a, b) -> b.get("ISSUEDATE_NO").compareTo(a.get("ISSUEDATE_NO")));
            String cursor = c.tag("ISSUEDATE_NO") == null ? "" : c.tag("ISSUEDATE_NO");
            long unread = all.stream().filter(m -> !"1".equals(m.get("READ"))).count();
            StringBuilder b = new StringBuilder("<ITEM1>" + unread + "</ITEM1><ITEM2>0</ITEM2><ITEM3>0</ITEM3><ITEM4>0</ITEM4><ITEM5>0</ITEM5>"
                    + "<ITEM6>0</ITEM6><TOL_COUNT>" + unread + "</TOL_COUNT><COUNT>" + all.size() + "</COUNT>");
            String last = cursor;
            int n = 0;
            for (Map<String, String> m : all) {
                if (n == 10 || !cursor.isEmpty() && m.get("ISSUEDATE_NO").compareTo(cursor) >= 0) continue;
                b.append("<DETAIL><PIC_TITLE>").append(BackendServer.esc(m.get("PIC_TITLE"))).append("</PIC_TITLE><PIC_NAME>")
                        .append(BackendServer.esc(m.get("PIC_NAME").replace("{base}", s.base()))).append("</PIC_NAME><WEB_URL>")
                        .append(BackendServer.esc(m.get("WEB_URL").replace("{base}", s.base()))).append("</WEB_URL></DETAIL>");
                last = m.get("ISSUEDATE_NO");
                n++;
            }
            return c.ok(b + "<ISSUEDATE_NO>" + last + "</ISSUEDATE_NO>");
        });
        // The G-BOOK top's car information (E8040): plate, driving monitor readings of the car, no remote check yet.
        s.spml("E8040", c -> {
            Map<String, String> car = c.user.car();
            if (car == null) return c.fail("003");
            StringBuilder b = new StringBuilder("<MYPICTURE><CODE>010000</CODE><IMAGE_URL></IMAGE_URL></MYPICTURE><GETCARNUMBER><CODE>017000</CODE><CAR_NUMBER>")
                    .append(car.get("REG_NO")).append("</CAR_NUMBER></GETCARNUMBER><GETDRIVINGMONITORINFO><CODE>010000</CODE><DATETIME>")
                    .append(new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())).append("</DATETIME>");
            String[][] items = {{"ODO", "总里程", car.getOrDefault("ODO", "0"), "km"}, {"RAGE", "续航里程", car.getOrDefault("EV_RANGE", "0"), "km"},
                    {"AFFC", "平均油耗", car.getOrDefault("AFFC", "6.5"), "L/100km"}, {"FUGAGE", "剩余燃油", car.getOrDefault("SOC", "50"), ""}};
            for (int i = 0; i < items.length; i++)
                b.append("<ITEM><TYPE>").append(items[i][0]).append("</TYPE><TYPE_NAME>").append(items[i][1]).append("</TYPE_NAME><DATA>")
                        .append(items[i][2]).append("</DATA><UNIT>").append(items[i][3]).append("</UNIT><DISP_SEQ>").append(i + 1).append("</DISP_SEQ></ITEM>");
            // The member's contract flags (G_FLG_LIST, read by receiveGet17Contract: operator desk, HomeLink; the health
            // report instead of the warning notices when the user's DRBTN_DISPLAY is 1) and the car's EV state (ECONNECT,
            // read by receiveGet19Contract).
            String member = "1".equals(c.user.get("NAVI_STATUS")) ? "1" : "0";
            b.append("</GETDRIVINGMONITORINFO><GETREMOTEINFO><CODE>110003</CODE></GETREMOTEINFO><G_FLG_LIST><CODE>0E5000</CODE>")
                    .append("<G_APPLY_FLG>0</G_APPLY_FLG><B_APPLY_FLG>0</B_APPLY_FLG><C_APPLY_FLG>0</C_APPLY_FLG><PAYMENT_FLG>0</PAYMENT_FLG>")
                    .append("<B_PAY_FLG>0</B_PAY_FLG><C_PAY_FLG>0</C_PAY_FLG><GBOOK_CENTER>").append(member).append("</GBOOK_CENTER><OPERATOR_SERVICE>")
                    .append("1".equals(c.user.get("OPS_USE")) ? "1" : "0").append("</OPERATOR_SERVICE><CHANGE_PHONE>").append(member)
                    .append("</CHANGE_PHONE><MESSAGE_LIST>").append(member).append("</MESSAGE_LIST><DRBTN_DISPLAY>")
                    .append("1".equals(c.user.get("DRBTN_DISPLAY")) ? "1" : "0").append("</DRBTN_DISPLAY><SDSBTN_FLG>0</SDSBTN_FLG>")
                    .append("<CAR_HOME_FLG>").append(member).append("</CAR_HOME_FLG></G_FLG_LIST><ECONNECT><CODE>0E8000</CODE><ISEVCAR>")
                    .append(car.getOrDefault("ISEVCAR", "0")).append("</ISEVCAR><ChargeRemainingAmount>").append(car.getOrDefault("SOC", "50"))
                    .append("</ChargeRemainingAmount><EvTravelableDistance>").append(car.getOrDefault("EV_RANGE", "0"))
                    .append("</EvTravelableDistance></ECONNECT>");
            return c.ok(b.toString());
        });
        // HomeLink: whether the user agreed to its terms (B2005) and the agreement (B2003); the linked smart-home
        // platforms with the explanation text (B2004) and the cancelling of the link (B2002).
        s.spml("B2005", c -> c.ok("<GETWELCOMEFLAG><CODE>0B2000</CODE><ISAGREE_WELCOME>" + ("1".equals(c.user.get("HOMELINK_AGREED")) ? "1" : "0")
                + "</ISAGREE_WELCOME></GETWELCOMEFLAG>"));
        s.spml("B2003", c -> { c.user.set("HOMELINK_AGREED", "1"); return c.ok(""); });
        s.spml("B2004", c -> {
            StringBuilder b = new StringBuilder();
            for (Map<String, String> h : c.user.list("homelink"))
                b.append("<CERTFIED_PLATFORM><CERTFIED_PLATFORM_ID>").append(h.get("TYPE")).append("</CERTFIED_PLATFORM_ID><CERTFIED_PLATFORM_NAME>")
                        .append(BackendServer.esc(h.get("NAME"))).append("</CERTFIED_PLATFORM_NAME></CERTFIED_PLATFORM>");
            Map<String, String> d = s.store.find("doc", "name", c.tag("FILE_NAME"));
            return c.ok(b + "<GETDESCRIPTION><CODE>031000</CODE><DESCRIPTION>" + BackendServer.esc(d == null ? "" : d.get("text"))
                    + "</DESCRIPTION></GETDESCRIPTION>");
        });
        s.spml("B2002", c -> { c.user.list("homelink").clear(); return c.ok(""); });
        // Whether the new G-BOOK top offers the fuel-cost ranking (58001): for a car that burns fuel, not for an EV.
        s.spml("58001", c -> c.user.car() == null ? c.fail("603")
                : c.ok("<BUTTON_ISVIEW>" + ("1".equals(c.user.car().get("ISEVCAR")) ? "0" : "1") + "</BUTTON_ISVIEW>"));
        // Remote-operation settings (11006): which remote operations (door lock, window, hazard lamps) the user enables.
        s.spml("11006", c -> {
            // CF alone: the car finder asks the car to flash its hazard lamps.
            if (c.tag("CF") != null) { c.user.car().put("HAZARD_FLASHED", "1"); return c.ok(""); }
            for (String t : new String[] {"DL", "PW", "HZ"}) c.user.set("REMOTE_" + t, String.valueOf(c.tag(t)));
            c.user.set("REMOTE_DATE", CarHomeRoutes.now()); // when they were set, as 11007 lists them
            return c.ok("<DATETIME>" + c.user.get("REMOTE_DATE") + "</DATETIME>");
        });
        carSettings(s);
        // Security alerts: the user's alert settings (11002) and their change (11003).
        s.spml("11002", c -> {
            if (c.user.car() == null) return BackendServer.reply("211003", "");
            StringBuilder b = new StringBuilder("<LIST>");
            for (Map<String, String> a : alerts(c.user))
                b.append("<SERVICE><NAME>").append(a.get("NAME")).append("</NAME><TYPE>").append(a.get("TYPE")).append("</TYPE><VALUE>")
                        .append(a.get("VALUE")).append("</VALUE><RESUME_TIME></RESUME_TIME></SERVICE>");
            return c.ok(b + "</LIST>");
        });
        s.spml("11003", c -> {
            org.w3c.dom.NodeList l = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new java.io.ByteArrayInputStream(c.body.getBytes("UTF-8"))).getElementsByTagName("SERVICE");
            for (int i = 0; i < l.getLength(); i++) {
                org.w3c.dom.Element e = (org.w3c.dom.Element) l.item(i);
                String type = e.getElementsByTagName("TYPE").item(0).getTextContent();
                for (Map<String, String> a : alerts(c.user))
                    if (a.get("TYPE").equals(type)) a.put("VALUE", e.getElementsByTagName("VALUE").item(0).getTextContent());
            }
            return c.ok("");
        });
        // Saved places (G-Memory): list (02001), one place (02002), register (02003), delete (02004).
        s.spml("02001", c -> {
            StringBuilder b = new StringBuilder();
            for (Map<String, String> m : places(c.user)) b.append(place(m));
            return BackendServer.reply("016000", b.toString());
        });
        s.spml("02002", c -> {
            for (Map<String, String> m : places(c.user)) if (m.get("MEM_NO").equals(c.tag("MEM_NO"))) return BackendServer.reply("016000", place(m));
            return c.fail("122");
        });
        s.spml("02003", c -> {
            List<Map<String, String>> l = places(c.user);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("MEM_NO", String.format("%03d", c.user.list("gmemory_no").size() + l.size() + 1));
            for (String t : new String[] {"TITLE", "LAT", "LON", "ADDRESS", "TELEPHONE", "TEXT"}) m.put(t, c.tag(t) == null ? "" : c.tag(t));
            l.add(m);
            return BackendServer.reply("016000", "");
        });
        s.spml("02004", c -> {
            org.w3c.dom.NodeList nos = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new java.io.ByteArrayInputStream(c.body.getBytes("UTF-8"))).getElementsByTagName("MEM_NO");
            for (int i = 0; i < nos.getLength(); i++) {
                String no = nos.item(i).getTextContent();
                places(c.user).removeIf(m -> m.get("MEM_NO").equals(no));
            }
            return BackendServer.reply("016000", "");
        });
    }

    /** The location handed to the operator before a call (04001), kept for the operator; the club's linked cars (01019,
     *  the session's car the default) and a link's release (01023; the default car stays). */
    private static void operator(BackendServer s) {
        s.spml("04001", c -> {
            c.user.set("OPS_LAT", c.tag("CUR_POS_LAT"));
            c.user.set("OPS_LON", c.tag("CUR_POS_LON"));
            return BackendServer.reply("016000", "");
        });
        s.spml("01019", c -> {
            StringBuilder b = new StringBuilder("<CAR_LIST>");
            for (Map<String, String> car : c.user.list("car"))
                b.append("<CAR_ITEM><VIN>").append(car.get("VIN")).append("</VIN><CAR_NAME>").append(BackendServer.esc(car.get("CAR_NAME")))
                        .append("</CAR_NAME><DEFAULT_FLG>").append(car == c.user.car() ? 1 : 0).append("</DEFAULT_FLG><LINK_FLG>1</LINK_FLG></CAR_ITEM>");
            return c.ok(b + "</CAR_LIST>");
        });
        s.spml("01023", c -> {
            String vin = c.tag("SELECT_VIN");
            synchronized (s.store) {
                return c.user.list("car").removeIf(car -> car.get("VIN").equals(vin) && car != c.user.car()) ? c.ok("") : c.fail("006");
            }
        });
    }

    /** Car customization: the car's present settings (11012: the data file's <gcustom> items, the car's own choice kept
     *  as its GC_<ITEM_ID>; 211003 without a car), their change (11013; 211001 for an item or setting not offered), the
     *  groups' explanations (11016) and what a request of the history changed (11018: the user's <gcustomlog>). */
    private static void gcustom(BackendServer s) {
        java.util.function.BiFunction<Map<String, String>, String, String> name = (i, id) -> {
            for (String p : i.get("SETS").split("\\|")) if (p.startsWith(id + ":")) return p.substring(id.length() + 1);
            return "";
        };
        // The items group by group, each item's elements as the function gives them.
        java.util.function.Function<java.util.function.Function<Map<String, String>, String>, String> groups = item -> {
            StringBuilder b = new StringBuilder("<GROUPS>");
            String open = null;
            for (Map<String, String> i : s.store.list("gcustom")) {
                if (!i.get("GROUP_ID").equals(open)) {
                    if (open != null) b.append("</SINGLE></GROUP>");
                    open = i.get("GROUP_ID");
                    b.append("<GROUP><GROUP_ID>").append(open).append("</GROUP_ID><GROUP_NM>").append(i.get("GROUP_NM")).append("</GROUP_NM><SINGLE>");
                }
                b.append("<ITEM>").append(item.apply(i)).append("</ITEM>");
            }
            return b.append(open == null ? "" : "</SINGLE></GROUP>").append("</GROUPS>").toString();
        };
        s.spml("11012", c -> {
            Map<String, String> car = c.user.car();
            if (car == null) return BackendServer.reply("211003", "");
            String now = CarHomeRoutes.now();
            return c.ok("<TIME_STAMP>" + now + "</TIME_STAMP><GET_DATE>" + car.getOrDefault("GC_DATE", now) + "</GET_DATE>" + groups.apply(i -> {
                String id = car.getOrDefault("GC_" + i.get("ITEM_ID"), i.get("NOW"));
                StringBuilder b = new StringBuilder("<OYAKO_FLG>0</OYAKO_FLG><ABLED>1</ABLED><ITEM_ID>").append(i.get("ITEM_ID")).append("</ITEM_ID><ITEM_NM>")
                        .append(i.get("ITEM_NM")).append("</ITEM_NM><NOW_VALUE_ID>").append(id).append("</NOW_VALUE_ID><NOW_VALUE_NM>").append(name.apply(i, id))
                        .append("</NOW_VALUE_NM><SERVICE_KBN>1</SERVICE_KBN><NOTE></NOTE>");
                for (String p : i.get("SETS").split("\\|"))
                    b.append("<SET_KIND><SET_KIND_ID>").append(p.substring(0, p.indexOf(':'))).append("</SET_KIND_ID><SET_KIND_NM>")
                            .append(p.substring(p.indexOf(':') + 1)).append("</SET_KIND_NM></SET_KIND>");
                return b.toString();
            }));
        });
        s.spml("11013", c -> {
            Map<String, String> car = c.user.car();
            if (car == null) return BackendServer.reply("211003", "");
            org.w3c.dom.NodeList l = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new java.io.ByteArrayInputStream(c.body.getBytes("UTF-8"))).getElementsByTagName("SET_ITEM");
            Map<String, String> set = new LinkedHashMap<>();
            for (int n = 0; n < l.getLength(); n++) {
                org.w3c.dom.Element e = (org.w3c.dom.Element) l.item(n);
                String item = e.getElementsByTagName("ITEM_ID").item(0).getTextContent(), id = e.getElementsByTagName("SET_ID").item(0).getTextContent();
                Map<String, String> i = s.store.find("gcustom", "ITEM_ID", item);
                if (i == null || !i.get("GROUP_ID").equals(e.getElementsByTagName("GROUP_ID").item(0).getTextContent()) || name.apply(i, id).isEmpty())
                    return BackendServer.reply("211001", "");
                set.put("GC_" + item, id);
            }
            car.putAll(set);
            car.put("GC_DATE", CarHomeRoutes.now());
            return c.ok("");
        });
        s.spml("11016", c -> c.ok(groups.apply(i -> "<ITEM_NM>" + i.get("ITEM_NM") + "</ITEM_NM><EXPLANATION>" + BackendServer.esc(i.get("text")) + "</EXPLANATION>")));
        s.spml("11018", c -> {
            StringBuilder b = new StringBuilder("<ITEMS>");
            for (Map<String, String> h : s.store.list("gcustomlog")) {
                if (!h.get("user").equals(c.user.id()) || !h.get("CUSTOMIZE_ID").equals(c.tag("CUSTOMIZE_ID"))) continue;
                Map<String, String> i = s.store.find("gcustom", "ITEM_ID", h.get("ITEM_ID"));
                b.append("<ITEM_FOR_FLAT_TABLE><GROUP_ID>").append(i.get("GROUP_ID")).append("</GROUP_ID><GROUP_NM>").append(i.get("GROUP_NM"))
                        .append("</GROUP_NM><ITEM_ID>").append(i.get("ITEM_ID")).append("</ITEM_ID><ITEM_NM>").append(i.get("ITEM_NM"))
                        .append("</ITEM_NM><SET_ID>").append(h.get("SET_ID")).append("</SET_ID><SET_NM>").append(name.apply(i, h.get("SET_ID")))
                        .append("</SET_NM><BEFORE_SET_ID>").append(h.get("BEFORE_SET_ID")).append("</BEFORE_SET_ID><BEFORE_SET_NM>")
                        .append(name.apply(i, h.get("BEFORE_SET_ID"))).append("</BEFORE_SET_NM></ITEM_FOR_FLAT_TABLE>");
            }
            return c.ok(b + "</ITEMS>");
        });
    }

    private static String place(Map<String, String> m) {
        StringBuilder b = new StringBuilder("<GMEMORYLISTINFO>");
        for (Map.Entry<String, String> e : m.entrySet())
            b.append('<').append(e.getKey()).append('>').append(BackendServer.esc(e.getValue())).append("</").append(e.getKey()).append('>');
        return b.append("</GMEMORYLISTINFO>").toString();
    }

    /** Remote operation (E8043: 111003 without the service), the operations set by 11006 and when (11007; 111010 none),
     *  and their cancel (11008). */
    private static void carSettings(BackendServer s) {
        s.spml("E8043", c -> c.user.car() == null ? BackendServer.reply("211003", "") : !"1".equals(c.user.get("REMOTE_USE"))
                ? BackendServer.reply("111003", "") : BackendServer.reply("011000", "<ECONNECT><ISEVCAR>"
                        + c.user.car().getOrDefault("ISEVCAR", "0") + "</ISEVCAR></ECONNECT>"));
        s.spml("11007", c -> {
            if (c.user.car() == null) return BackendServer.reply("211003", "");
            StringBuilder b = new StringBuilder();
            for (String t : new String[] {"DL", "PW", "HZ"})
                if ("1".equals(c.user.get("REMOTE_" + t)))
                    b.append('<').append(t).append("><DATE>").append(c.user.get("REMOTE_DATE")).append("</DATE><STATUS>1</STATUS></").append(t).append('>');
            return b.length() == 0 ? c.fail("010") : c.ok(b.toString());
        });
        s.spml("11008", c -> {
            boolean any = false;
            for (String t : new String[] {"DL", "PW", "HZ"})
                if ("1".equals(c.tag(t)) && "1".equals(c.user.get("REMOTE_" + t))) { c.user.set("REMOTE_" + t, "0"); any = true; }
            return any ? c.ok("<DATETIME>" + CarHomeRoutes.now() + "</DATETIME>") : c.fail("010");
        });
    }

    /** The user's saved places; the first owner starts with two. */
    static List<Map<String, String>> places(Store.User u) {
        return u.list("gmemory");
    }

    /** The user's security alerts, all on at first. */
    static List<Map<String, String>> alerts(Store.User u) {
        List<Map<String, String>> l = u.list("alert");
        if (l.isEmpty())
            for (String[] a : new String[][] {{"alarm", "防盗报警通知"}, {"door_unlock", "车门未锁通知"}})
                l.add(new LinkedHashMap<>(Map.of("TYPE", a[0], "NAME", a[1], "VALUE", "ON")));
        return l;
    }
}

// Stand-in for the car-commanding backend server the app talks to (not the real service): the charging
// part's calls (station map and details, charge appraisals), answered in the e-ML shapes the charging
// screens read (XmlToJson + Gson under /SPML/e-ML/data).
package backend;

import java.util.List;
import java.util.Map;

public class ChargingRoutes implements Route {
    /** Stations: id, name, address, operator, lat, lng (GCJ-02), dc free/total, ac free/total, scanAndCharge. */
    static final String[][] STATIONS = {
        {"ST001", "望京充电站", "北京市朝阳区望京街10号", "MA01", "39.9950", "116.4740", "2", "4", "1", "2", "1"},
        {"ST002", "国贸充电站", "北京市朝阳区建国门外大街1号", "MA02", "39.9087", "116.4590", "0", "2", "3", "6", "0"},
        {"ST003", "中关村充电站", "北京市海淀区中关村大街27号", "MA01", "39.9830", "116.3160", "1", "3", "0", "0", "1"},
        {"ST004", "外滩充电站", "上海市黄浦区中山东一路18号", "MA01", "31.2400", "121.4900", "2", "4", "1", "2", "1"},
        {"ST005", "陆家嘴充电站", "上海市浦东新区世纪大道100号", "MA02", "31.2363", "121.5060", "0", "2", "2", "4", "0"},
        {"ST006", "徐家汇充电站", "上海市徐汇区漕溪北路88号", "MA01", "31.1950", "121.4370", "1", "2", "0", "0", "1"},
    };

    /** The stations' operators: id, name. */
    static final Map<String, String> OPERATORS = new java.util.LinkedHashMap<>(Map.of("MA01", "星联充电"));
    static {
        OPERATORS.put("MA02", "城市快充");
    }

    /** How far from the map centre (km) the station search reaches. */
    static final double REACH_KM = 50;

    /** The message (e-connect catalogue, E8999) that offers binding a home pile: its text, then the later button. */
    static final String BIND_PILE_MSG = "0E8040";

    @Override
    public void register(BackendServer s) {
        CarHomeRoutes.msg(s.store, BIND_PILE_MSG, "您还没有绑定专属充电桩，绑定后可在家中远程启动充电。§稍后提醒");
        // The e-connect messages the charging and remote screens ask for, in the words the code gives beside each
        // code, and the answers of this part's refusals.
        for (String[] m : new String[][] {{"0E8006", "确认是否关闭§取消§确定"}, {"0E8019", "下次充电时间修改失败。请您确认车辆状态。§确定"},
                {"0E8023", "远程充电已结束。§确定"}, {"0E8025", "远程空调已停止。§确定"}, {"0E8026", "没有安装百度地图。§确定"},
                {"0E8027", "没有安装高德地图。§确定"}, {"0E8028", "提交评价成功。§确定"}, {"0E8029", "专属充电桩已启动。§确定"},
                {"0E8030", "专属充电桩不能选择为空。§确定"}, {"0E8031", "下次充电时间已经修改成功。§确定"}, {"0E8032", "解绑后，您将无法远程控制此桩。您确定要解绑吗？§取消§确定"},
                {"0E8033", "绑定成功§确定"}, {"0E8034", "解绑成功§确定"}, {"0E8037", "目的地已超出剩余电量可行驶距离。已为您推荐行驶路线附近的充电站。§确定"},
                {"0E8039", "车辆当前正在充电中。最新信息将在充电完成后更新。§确定"},
                {"1E8901", "车辆不支持该功能。§确定"}, {"1E8902", "没有找到该充电记录的评价。§确定"}, {"1E8903", "所选订单已开票或不存在。§确定"},
                {"1E8904", "无法识别的充电桩二维码。§确定"}, {"1E8905", "您已绑定该充电桩。§确定"}, {"1E8906", "该充电桩已被其他用户绑定。§确定"},
                {"1E8907", "没有已绑定的专属充电桩。§确定"}, {"1E8908", "没有找到该充电桩。§确定"}, {"1E8909", "该充电枪当前不可用，请选择其他充电枪。§确定"},
                {"1E8910", "没有正在进行的充电。§确定"}})
            CarHomeRoutes.msg(s.store, m[0], m[1]);
        piles(s);
        remote(s);
        // Stations around the map centre (CENTERLAT/CENTERLNG; on the first search, which sends none, the car), narrowed by
        // the filter the map sends (SCANANDCHARGE, DC, AC); with them the car's position (GPS) and range.
        s.spml("E8035", c -> {
            Map<String, String> car = c.user.car();
            double[] at = car == null ? null : carPosition(car);
            double lat = c.tag("CENTERLAT") != null ? Double.parseDouble(c.tag("CENTERLAT")) : at == null ? 0 : at[0];
            double lng = c.tag("CENTERLNG") != null ? Double.parseDouble(c.tag("CENTERLNG")) : at == null ? 0 : at[1];
            StringBuilder sb = new StringBuilder("<e-ML>" + (at == null ? "" : "<PositionInfo><Latitude>" + at[0] + "</Latitude><Longitude>" + at[1]
                    + "</Longitude>" + opt("EvTravelableDistance", car.getOrDefault("EV_RANGE", "")) + "</PositionInfo>") + "<data>");
            for (String[] st : STATIONS) {
                if (km(lat, lng, Double.parseDouble(st[4]), Double.parseDouble(st[5])) > REACH_KM) continue;
                if (!t(c, "SERVICEPROSET").isEmpty() && !java.util.Arrays.asList(t(c, "SERVICEPROSET").split(",")).contains(st[3])) continue;
                if ("3".equals(c.tag("HASIDLECONNECTOR")) && "0".equals(st[6]) && "0".equals(st[8])) continue;
                if ("1".equals(c.tag("SCANANDCHARGE")) && !"1".equals(st[10])) continue;
                if ("0".equals(c.tag("AC")) && "1".equals(c.tag("DC")) && "0".equals(st[7])) continue;
                if ("1".equals(c.tag("AC")) && "0".equals(c.tag("DC")) && "0".equals(st[9])) continue;
                sb.append("<stationInfos><stationId>").append(st[0]).append("</stationId><stationName>").append(st[1])
                        .append("</stationName><address>").append(st[2]).append("</address><cpoName>").append(OPERATORS.get(st[3]))
                        .append("</cpoName><stationLat>").append(st[4]).append("</stationLat><stationLng>").append(st[5])
                        .append("</stationLng><dcFree>").append(st[6]).append("</dcFree><dcTotal>").append(st[7])
                        .append("</dcTotal><acFree>").append(st[8]).append("</acFree><acTotal>").append(st[9])
                        .append("</acTotal><busineHours>00:00-24:00</busineHours><scanAndCharge>").append(st[10])
                        .append("</scanAndCharge><isValidate>1</isValidate></stationInfos>");
            }
            return c.ok(sb + "</data></e-ML>");
        });
        // Station counts per city (at the middle of its stations), for the zoomed-out map.
        s.spml("E8031", c -> {
            Map<String, double[]> cities = new java.util.LinkedHashMap<>();
            for (String[] st : STATIONS) {
                double[] a = cities.computeIfAbsent(st[2].substring(0, st[2].indexOf('市') + 1), k -> new double[3]);
                a[0] += Double.parseDouble(st[4]);
                a[1] += Double.parseDouble(st[5]);
                a[2]++;
            }
            StringBuilder sb = new StringBuilder("<e-ML><data>");
            for (double[] a : cities.values())
                sb.append(String.format(java.util.Locale.ROOT, "<aggregationList><latitude>%.4f</latitude><longitude>%.4f</longitude><stationCount>%d</stationCount></aggregationList>",
                        a[0] / a[2], a[1] / a[2], (int) a[2]));
            return c.ok(sb + "</data></e-ML>");
        });
        // Operators offered in the map filter.
        s.spml("E8038", c -> {
            StringBuilder sb = new StringBuilder("<e-ML>");
            OPERATORS.forEach((id, name) -> sb.append("<Table><SERVICEPRO>").append(id).append("</SERVICEPRO><NAME>").append(name).append("</NAME></Table>"));
            return c.ok(sb + "</e-ML>");
        });
        // One station's connectors and tariff.
        s.spml("E8011", c -> {
            for (String[] st : STATIONS) if (st[0].equals(c.tag("STATIONIDS"))) return c.ok(station(st, null));
            return c.fail("901");
        });
        // The pile of a scanned QR code (a connector id): its station with that one connector.
        s.spml("E8012", c -> {
            String qr = t(c, "QRCODE");
            for (String[] st : STATIONS) {
                if (qr.equals(st[0])) return c.ok(station(st, null)); // a code on the whole pile: all its connectors
                if (qr.startsWith(st[0] + "-C") && station(st, qr).contains(qr)) return c.ok(station(st, qr));
            }
            return c.fail("908");
        });
        // Start charging at a free public connector, or (QRCODE) at one of the user's home piles: a charge number
        // the pile then reports as started (E8042 stat 2).
        s.spml("E8009", c -> {
            String id = t(c, "CONNECTORID"), home = t(c, "QRCODE");
            for (Map<String, String> p : c.user.list("pile")) if (p.get("connectorId").equals(home)) return start(c, home);
            for (String[] st : STATIONS)
                if (id.startsWith(st[0] + "-C") && station(st, id).contains("<status>1</status>")) return start(c, id);
            return c.fail("909");
        });
        // Charge at a home pile: the only one starts at once; of several the user picks one (status 2, then E8009).
        s.spml("E8032", c -> {
            List<Map<String, String>> piles = c.user.list("pile");
            if (piles.isEmpty()) return c.fail("907");
            if (piles.size() == 1) {
                start(c, piles.get(0).get("connectorId"));
                return c.ok("<e-ML><data><ExclusiveChargingStatus>1</ExclusiveChargingStatus><startChargeSeq>" + c.user.get("CH_SEQ")
                        + "</startChargeSeq></data></e-ML>");
            }
            StringBuilder sb = new StringBuilder("<e-ML><data><ExclusiveChargingStatus>2</ExclusiveChargingStatus>");
            for (Map<String, String> p : piles)
                sb.append("<wallboxes><connectorId>").append(p.get("connectorId")).append("</connectorId><aliasName>")
                        .append(p.get("aliasName")).append("</aliasName></wallboxes>");
            return c.ok(sb + "</data></e-ML>");
        });
        // Stop the running charge of this number: the car stops charging, the pile then reports it ended (E8042 stat 4).
        s.spml("E8034", c -> {
            if (t(c, "STARTCHARGESEQ").isEmpty() || !t(c, "STARTCHARGESEQ").equals(c.user.get("CH_SEQ"))) return c.fail("910");
            c.user.set("CH_SEQ", "");
            if (c.user.car() != null) c.user.car().put("CHARGING", "0");
            return c.ok("");
        });
        s.spml("E8042", c -> c.ok("<e-ML><data><startChargeSeq>" + t(c, "STARTCHARGESEQ") + "</startChargeSeq><startChargeSeqStat>"
                + (t(c, "STARTCHARGESEQ").equals(c.user.get("CH_SEQ")) ? "2" : "4") + "</startChargeSeqStat></data></e-ML>"));
        // Appraise a charge (KIND 0) or a station (KIND 1); kept per user and charge number.
        s.spml("E8013", c -> {
            List<Map<String, String>> l = c.user.list("appraise");
            String seq = t(c, "STARTCHARGESEQ");
            l.removeIf(a -> a.get("seq").equals(seq));
            l.add(Map.of("seq", seq, "star", t(c, "STAR"), "comment", t(c, "COMMENT"),
                    "tagCode", t(c, "TAGCODE"), "date", t(c, "COMENTDATA"), "kind", t(c, "KIND"), "stationId", t(c, "STATIONID")));
            return c.ok("");
        });
        // A station's reviews: every user's appraisal of a charge there.
        s.spml("E8030", c -> {
            StringBuilder sb = new StringBuilder("<e-ML>");
            for (Store.User u : s.store.users())
                for (Map<String, String> a : u.list("appraise"))
                    if (a.get("stationId").equals(t(c, "STATIONID")))
                        sb.append("<Table><Comment_DATE>").append(a.get("date")).append("</Comment_DATE><COMMENT>")
                                .append(BackendServer.esc(a.get("comment"))).append("</COMMENT><SCORE>").append(a.get("star")).append("</SCORE></Table>");
            return c.ok(sb + "</e-ML>");
        });
        // The saved appraisal of a charge.
        s.spml("E8023", c -> {
            for (Map<String, String> a : c.user.list("appraise"))
                if (a.get("seq").equals(t(c, "STARTCHARGESEQ")))
                    return c.ok("<comentDate>" + a.get("date") + "</comentDate><kind>" + a.get("kind") + "</kind><startChargeSeq>"
                            + a.get("seq") + "</startChargeSeq><stationId>" + a.get("stationId") + "</stationId><star>" + a.get("star")
                            + "</star><comment>" + BackendServer.esc(a.get("comment")) + "</comment><tagCode>" + a.get("tagCode") + "</tagCode>");
            return c.fail("902");
        });
        // Charge records of one station type (1 public, 50 private), each ended and paid (status 6); evaluate is 0 once E8013
        // rated the charge, 1 before (as the record detail and its appraisal read it).
        s.spml("E8014", c -> {
            StringBuilder sb = new StringBuilder("<e-ML><data>");
            for (Map<String, String> o : c.user.list("chargeorder")) {
                if (!o.get("stationType").equals(t(c, "STATIONTYPE"))) continue;
                boolean rated = c.user.list("appraise").stream().anyMatch(a -> a.get("seq").equals(o.get("seq")));
                sb.append("<orderList><startChargeSeq>").append(o.get("seq")).append("</startChargeSeq><stationType>")
                        .append(o.get("stationType")).append("</stationType><stationId>").append(o.get("stationId"))
                        .append("</stationId><stationName>").append(o.get("stationName")).append("</stationName><endChargeTime>")
                        .append(o.get("end")).append("</endChargeTime><electricity>").append(o.get("kwh")).append("</electricity><totalFee>")
                        .append(o.get("fee")).append("</totalFee><invoiceState>").append(o.get("invoice")).append("</invoiceState><evaluate>")
                        .append(rated ? "0" : "1").append("</evaluate><status>6</status><connectorType>").append("50".equals(o.get("stationType")) ? "0" : "1")
                        .append("</connectorType>").append(place(o.get("stationId"))).append("<startChargeTime>").append(o.getOrDefault("start", "")).append("</startChargeTime></orderList>");
            }
            return c.ok(sb + "</data></e-ML>");
        });
        // Orders not yet invoiced, one page (PAGENO, PAGESIZE) of them, with their total.
        s.spml("E8024", c -> {
            List<Map<String, String>> open = new java.util.ArrayList<>();
            for (Map<String, String> o : c.user.list("chargeorder")) if ("0".equals(o.get("invoice"))) open.add(o);
            int size = Integer.parseInt(t(c, "PAGESIZE")), from = (Integer.parseInt(t(c, "PAGENO")) - 1) * size;
            StringBuilder sb = new StringBuilder("<e-ML><total>" + open.size() + "</total><data>");
            for (Map<String, String> o : open.subList(Math.min(from, open.size()), Math.min(from + size, open.size())))
                sb.append("<orderList><orderId>").append(o.get("seq")).append("</orderId><stationName>").append(o.get("stationName"))
                        .append("</stationName><endTime>").append(o.get("end")).append("</endTime><totalFee>").append(o.get("fee"))
                        .append("</totalFee><electricity>").append(o.get("kwh")).append("</electricity><invoiceState>0</invoiceState></orderList>");
            return c.ok(sb + "</data></e-ML>");
        });
        // The invoice title last applied with (none before the first application).
        s.spml("E8021", c -> c.ok(c.user.get("INV_TITLE").isEmpty() ? "" : "<e-ML><data><invoiceType>" + c.user.get("INV_TYPE")
                + "</invoiceType><title>" + BackendServer.esc(c.user.get("INV_TITLE")) + "</title><email>" + BackendServer.esc(c.user.get("INV_EMAIL"))
                + "</email><taxNumber>" + BackendServer.esc(c.user.get("INV_TAX")) + "</taxNumber></data></e-ML>"));
        // Apply for an invoice of the orders listed (comma-joined ids): they leave the open list, the title is kept.
        s.spml("E8022", c -> {
            List<String> ids = java.util.Arrays.asList(t(c, "ORDERLIST").split(","));
            List<Map<String, String>> hit = new java.util.ArrayList<>();
            for (Map<String, String> o : c.user.list("chargeorder")) if (ids.contains(o.get("seq")) && "0".equals(o.get("invoice"))) hit.add(o);
            if (hit.isEmpty()) return c.fail("903");
            for (Map<String, String> o : hit) o.put("invoice", "1");
            c.user.set("INV_TYPE", "1".equals(t(c, "TITLETYPE")) ? "1" : "2");
            c.user.set("INV_TITLE", t(c, "TITLE"));
            c.user.set("INV_EMAIL", t(c, "EMAIL"));
            c.user.set("INV_TAX", t(c, "TAXNUMBER"));
            return c.ok("");
        });
        // Energy use per 100 km of the ranked cars (data.xml "energyrank"): its spread (E8045), the ranking with the car's own place (E8046).
        s.spml("E8045", c -> {
            StringBuilder sb = new StringBuilder(month(c) + "<Units><Mileage>km</Mileage><Efficiency>kWh/100km</Efficiency></Units>");
            String mine = c.user.car() == null ? "" : c.user.car().get("VIN");
            for (int lo = 10; lo < 22; lo += 4) {
                int people = 0;
                boolean me = false;
                for (Map<String, String> r : s.store.list("energyrank")) {
                    double e = Double.parseDouble(r.get("EFF"));
                    if (e >= lo && e < lo + 4) { people++; me |= r.get("VIN").equals(mine); }
                }
                sb.append("<DistributionList><CategoryNo>").append(lo / 4 - 1).append("</CategoryNo><RangeStart>").append(lo)
                        .append("</RangeStart><RangeEnd>").append(lo + 4).append("</RangeEnd><People>").append(people)
                        .append("</People><MyselfFlg>").append(me ? "1" : "0").append("</MyselfFlg></DistributionList>");
            }
            return c.ok("<e-ML>" + sb + "</e-ML>");
        });
        s.spml("E8046", c -> {
            List<Map<String, String>> l = new java.util.ArrayList<>(s.store.list("energyrank"));
            l.sort(java.util.Comparator.comparingDouble(r -> Double.parseDouble(r.get("EFF"))));
            String mine = c.user.car() == null ? "" : c.user.car().get("VIN");
            StringBuilder sb = new StringBuilder(month(c) + "<Units><Mileage>km</Mileage><Efficiency>kWh/100km</Efficiency></Units><TopRankingCnt>"
                    + l.size() + "</TopRankingCnt>");
            for (int i = 0; i < l.size(); i++) {
                String row = "<Ranking>" + (i + 1) + "</Ranking><SortRanking>" + (i + 1) + "</SortRanking><Vin>" + l.get(i).get("VIN")
                        + "</Vin><FuelEfficiency>" + l.get(i).get("EFF") + "</FuelEfficiency><Mileage>" + l.get(i).get("MILEAGE") + "</Mileage>";
                sb.append("<RankingList>").append(row).append("</RankingList>");
                if (l.get(i).get("VIN").equals(mine)) sb.append("<Personal>").append(row).append("</Personal>");
            }
            return c.ok("<e-ML>" + sb + "</e-ML>");
        });
    }

    private static void piles(BackendServer s) {
        // The user's bound home piles (list "pile": connectorId, aliasName) and recharge card (user CARD_BALANCE).
        s.spml("E8033", c -> {
            StringBuilder sb = new StringBuilder("<e-ML><data><ownedStub>" + (c.user.list("pile").isEmpty() ? "0" : "1") + "</ownedStub>");
            for (Map<String, String> p : c.user.list("pile"))
                sb.append("<wallboxes><connectorId>").append(p.get("connectorId")).append("</connectorId><aliasName>")
                        .append(p.get("aliasName")).append("</aliasName></wallboxes>");
            return c.ok(sb + "</data></e-ML>");
        });
        // Bind the pile of a scanned code under an alias; a pile another user holds is refused.
        s.spml("E8017", c -> {
            String id = t(c, "CONNECTORID");
            if (id.isEmpty()) return c.fail("904");
            for (Store.User u : s.store.users())
                for (Map<String, String> p : u.list("pile")) if (p.get("connectorId").equals(id)) return c.fail(u == c.user ? "905" : "906");
            c.user.list("pile").add(new java.util.HashMap<>(Map.of("connectorId", id, "aliasName", t(c, "ALIASNAME"))));
            return c.ok("");
        });
        // Unbind one of the user's piles.
        s.spml("E8037", c -> {
            String id = t(c, "CONNECTORID");
            return c.user.list("pile").removeIf(p -> p.get("connectorId").equals(id)) ? c.ok("") : c.fail("907");
        });
    }

    private static void remote(BackendServer s) {
        // The car's charge state (FILE_NAME GETCHARGINGRESOUCE): battery, plug, charging (car CHARGING, as the home's
        // E8025 sets it) and the schedule E8026 stored (CH_TYPE, CH_WEEK, CH_START, CH_END on the user); to a user with
        // no home pile who has not declined it (E8010), the message (EXPLAIN) that offers binding one. Any other FILE_NAME
        // is an instruction text of the data file (doc).
        s.spml("E8007", c -> {
            String file = t(c, "FILE_NAME");
            if ("STARTUPCLIMATE".equals(file)) // the notice shown before a remote AC start
                return c.ok("<e-ML><ReturnCode>000000</ReturnCode><SKIPNEXT>1</SKIPNEXT><DESCRIPTION>"
                        + BackendServer.esc("<p>远程启动空调前，请确认车辆处于驻车状态且周围通风良好。</p>") + "</DESCRIPTION></e-ML>");
            if (!"GETCHARGINGRESOUCE".equals(file)) {
                Map<String, String> d = s.store.find("doc", "name", file);
                return d == null ? c.fail("901") : c.ok("<e-ML><ReturnCode>000000</ReturnCode><DESCRIPTION>"
                        + BackendServer.esc(d.get("text")) + "</DESCRIPTION></e-ML>");
            }
            Map<String, String> car = c.user.car();
            if (car == null || !"1".equals(car.get("ISEVCAR"))) return c.fail("901");
            boolean offer = c.user.list("pile").isEmpty() && !"1".equals(c.user.get("CH_NOBINDTIP"));
            return c.ok("<e-ML>" + (offer ? "<EXPLAIN>" + BIND_PILE_MSG + "</EXPLAIN>" : "") + state(c, car) + "</e-ML>");
        });
        // "Do not remind again" on the pile-binding offer.
        s.spml("E8010", c -> {
            c.user.set("CH_NOBINDTIP", "1");
            return c.ok("<e-ML><ReturnCode>000000</ReturnCode></e-ML>");
        });
        // Charge now: the car answers after one poll; the first call is still in progress (status 9).
        s.spml("E8025", c -> {
            Map<String, String> car = c.user.car();
            if (car == null || !"1".equals(car.get("ISEVCAR"))) return c.ok("<e-ML><ReturnCode>000001</ReturnCode></e-ML>");
            if (!"1".equals(t(c, "IMMEDIATELYCHARGE"))) return c.ok("<e-ML>" + state(c, car) + "</e-ML>");
            if (!pending(c, "CHARGE")) return c.ok("<e-ML><ReturnCode>000000</ReturnCode><AppRequestNo>" + c.user.get("CH_REQ")
                    + "</AppRequestNo><Resultnine>1</Resultnine><RemoteControlResult><Status>9</Status></RemoteControlResult></e-ML>");
            charging(car);
            return c.ok("<e-ML>" + state(c, car) + "<RemoteControlResult><Status>0</Status><Result>0</Result></RemoteControlResult></e-ML>");
        });
        // The next charge's schedule: start time (type 1) or leave time (2, 3 with climate), on a weekday 1-7.
        s.spml("E8026", c -> {
            Map<String, String> car = c.user.car();
            if (car == null || !"1".equals(car.get("ISEVCAR"))) return c.ok("<e-ML><ReturnCode>000001</ReturnCode></e-ML>");
            if (!pending(c, "SCHEDULE")) return c.ok("<e-ML><ReturnCode>000000</ReturnCode><AppRequestNo>" + c.user.get("CH_REQ")
                    + "</AppRequestNo><Resultnine>1</Resultnine><RemoteControlResult><Status>9</Status></RemoteControlResult></e-ML>");
            String type = t(c, "CHARGETYPE"), time = two(t(c, "HOUR")) + ":" + two(t(c, "MINUTE"));
            c.user.set("CH_TYPE", type);
            c.user.set("CH_WEEK", t(c, "WEEK"));
            c.user.set("CH_START", "1".equals(type) ? time : "");
            c.user.set("CH_END", "1".equals(type) ? "" : time);
            return c.ok("<e-ML><ReturnCode>000000</ReturnCode><RemoteControlResult><Status>0</Status><Result>0</Result></RemoteControlResult></e-ML>");
        });
    }

    /** Where a station is, as a charge record names it: its province (the address up to 市) and city (the district). */
    private static String place(String stationId) {
        String a = "";
        for (String[] st : STATIONS) if (st[0].equals(stationId)) a = st[2];
        int p = a.indexOf('市') + 1, d = a.indexOf('区') + 1;
        return "<stationProvince>" + a.substring(0, p) + "</stationProvince><stationCity>" + a.substring(p, Math.max(p, d)) + "</stationCity>";
    }

    /** The car's parking position in degrees (its LAT/LON, as the position call reports them), or null when it reports none. */
    static double[] carPosition(Map<String, String> car) {
        if ("1".equals(car.get("NO_POSITION"))) return null;
        return new double[] {DealerRoutes.deg(CarHomeRoutes.val(car, "LAT", "+31.13.48.120")), DealerRoutes.deg(CarHomeRoutes.val(car, "LON", "+121.28.12.360"))};
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** Starts a charge at this connector under a new charge number. */
    private static String start(BackendServer.Call c, String connector) throws Exception {
        c.user.set("CH_SEQ", "SEQ" + System.nanoTime() % 1000000);
        c.user.set("CH_CONNECTOR", connector);
        return c.ok("<e-ML><data><startChargeSeq>" + c.user.get("CH_SEQ") + "</startChargeSeq></data></e-ML>");
    }

    /** True when the call polls the request the user has open for this kind; otherwise opens a new one. */
    private static boolean pending(BackendServer.Call c, String kind) throws Exception {
        String no = t(c, "APPREQUESTNO");
        if (!no.isEmpty() && no.equals(c.user.get("CH_REQ")) && kind.equals(c.user.get("CH_REQ_KIND"))) {
            c.user.set("CH_REQ", "");
            return true;
        }
        c.user.set("CH_REQ", kind + System.nanoTime());
        c.user.set("CH_REQ_KIND", kind);
        return false;
    }

    /** The element, or nothing for a value never set. */
    private static String opt(String tag, String v) { return v.isEmpty() ? "" : "<" + tag + ">" + v + "</" + tag + ">"; }

    private static String two(String v) { return v.length() == 1 ? "0" + v : v; }

    private static String state(BackendServer.Call c, Map<String, String> car) {
        return "<ReturnCode>000000</ReturnCode><PRIVATE_BUTTON>" + (c.user.list("pile").isEmpty() ? "0" : "1") + "</PRIVATE_BUTTON>"
                + "<VehicleInfo><ChargeInfo><ChargeRemainingAmount>" + car.getOrDefault("SOC", "") + "</ChargeRemainingAmount><PlugStatus>"
                + ("1".equals(car.get("CHARGING")) ? "40" : "1") + "</PlugStatus><ConnectorStatus>4</ConnectorStatus><ChargeType>"
                + (c.user.get("CH_TYPE").isEmpty() ? "1" : c.user.get("CH_TYPE")) + "</ChargeType>" + opt("ChargeWeek", c.user.get("CH_WEEK"))
                + opt("ChargeStartTime", c.user.get("CH_START")) + opt("ChargeEndTime", c.user.get("CH_END")) + "<EvTravelableDistance>" + car.getOrDefault("EV_RANGE", "") + "</EvTravelableDistance>"
                + opt("EV_Distance_AC", car.getOrDefault("EV_RANGE_AC", "")) + "<Next_charging_time>0</Next_charging_time>" // the car takes a schedule
                + "<data><pile>1</pile>" + money(car) + "</data></ChargeInfo><V_AcquisitionDatetime>"
                + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date()) + "</V_AcquisitionDatetime></VehicleInfo>";
    }

    /** The car starts charging now (the charge-now command of the home or of the charging screen). */
    static void charging(Map<String, String> car) {
        car.put("CHARGING", "1");
        car.put("CH_FROM", String.valueOf(System.currentTimeMillis()));
    }

    /** What the running charge has cost so far: the energy a home charger gives (7 kW) since it started, at the
     *  tariff the stations charge (energy 0.80, service 0.40 per kWh). Nothing while the car is not charging. */
    private static String money(Map<String, String> car) {
        if (!"1".equals(car.get("CHARGING"))) return "";
        long from = Long.parseLong(car.getOrDefault("CH_FROM", String.valueOf(System.currentTimeMillis())));
        double kwh = 7.0 * (System.currentTimeMillis() - from) / 3600000.0;
        double elec = kwh * 0.80, service = kwh * 0.40;
        return "<elecMoney>" + String.format(java.util.Locale.ROOT, "%.2f", elec) + "</elecMoney><serviceMoney>"
                + String.format(java.util.Locale.ROOT, "%.2f", service) + "</serviceMoney><totalMoney>"
                + String.format(java.util.Locale.ROOT, "%.2f", elec + service) + "</totalMoney>";
    }

    private static String month(BackendServer.Call c) throws Exception {
        return "<ReturnCode>000000</ReturnCode><TargetYear>" + t(c, "TARGETYEAR") + "</TargetYear><TargetMonth>" + t(c, "TARGETMONTH") + "</TargetMonth>";
    }

    /** A station's details, its connectors (only the one named, when one is), and its tariff. */
    private static String station(String[] st, String only) {
        StringBuilder sb = new StringBuilder("<e-ML><data><stationInfos><stationId>" + st[0] + "</stationId><stationName>"
                + st[1] + "</stationName><address>" + st[2] + "</address><operatorId>" + st[3]
                + "</operatorId><payment>线上支付</payment><scanAndCharge>" + st[10] + "</scanAndCharge><equipmentInfos>");
        int dc = Integer.parseInt(st[7]), ac = Integer.parseInt(st[9]);
        for (int i = 0; i < dc + ac; i++) {
            String id = st[0] + "-C" + (i + 1);
            if (only != null && !only.equals(id)) continue;
            sb.append("<connectorInfos><connectorID>").append(id)
                    .append("</connectorID><connectorName>").append(i + 1).append("号桩</connectorName><connectorType>")
                    .append(i < dc ? "4" : "1").append("</connectorType><nationalStandard>2</nationalStandard><status>")
                    .append(i < Integer.parseInt(st[6]) || (i >= dc && i - dc < Integer.parseInt(st[8])) ? "1" : "3")
                    .append("</status><power>").append(i < dc ? "60" : "7").append("</power></connectorInfos>");
        }
        return sb + "</equipmentInfos><priceDetails><tariffElements><total_price>1.20</total_price>"
                + "<componentRestrictions><start_time>00:00</start_time><end_time>24:00</end_time></componentRestrictions>"
                + "<priceComponents><tariffDimensionType>ENERGY</tariffDimensionType><grossPrice>0.80</grossPrice></priceComponents>"
                + "<priceComponents><tariffDimensionType>SERVICE</tariffDimensionType><grossPrice>0.40</grossPrice></priceComponents>"
                + "</tariffElements></priceDetails></stationInfos></data></e-ML>";
    }

    static String t(BackendServer.Call c, String name) throws Exception {
        String v = c.tag(name);
        return v == null ? "" : v;
    }
}

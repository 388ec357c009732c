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
    };

    @Override
    public void register(BackendServer s) {
        // Stations around the map centre, narrowed by the filter the map sends (SCANANDCHARGE, DC, AC).
        s.spml("E8035", c -> {
            StringBuilder sb = new StringBuilder("<e-ML><data>");
            for (String[] st : STATIONS) {
                if ("1".equals(c.tag("SCANANDCHARGE")) && !"1".equals(st[10])) continue;
                if ("0".equals(c.tag("AC")) && "1".equals(c.tag("DC")) && "0".equals(st[7])) continue;
                if ("1".equals(c.tag("AC")) && "0".equals(c.tag("DC")) && "0".equals(st[9])) continue;
                sb.append("<stationInfos><stationId>").append(st[0]).append("</stationId><stationName>").append(st[1])
                        .append("</stationName><address>").append(st[2]).append("</address><cpoName>").append(st[3])
                        .append("</cpoName><stationLat>").append(st[4]).append("</stationLat><stationLng>").append(st[5])
                        .append("</stationLng><dcFree>").append(st[6]).append("</dcFree><dcTotal>").append(st[7])
                        .append("</dcTotal><acFree>").append(st[8]).append("</acFree><acTotal>").append(st[9])
                        .append("</acTotal><busineHours>00:00-24:00</busineHours><scanAndCharge>").append(st[10])
                        .append("</scanAndCharge><isValidate>1</isValidate></stationInfos>");
            }
            return c.ok(sb + "</data></e-ML>");
        });
        // Station counts per area, for the zoomed-out map.
        s.spml("E8031", c -> c.ok("<e-ML><data><aggregationList><latitude>39.9600</latitude><longitude>116.4200</longitude>"
                + "<stationCount>" + STATIONS.length + "</stationCount></aggregationList></data></e-ML>"));
        // Operators offered in the map filter.
        s.spml("E8038", c -> c.ok("<e-ML><Table><SERVICEPRO>MA01</SERVICEPRO><NAME>星联充电</NAME></Table>"
                + "<Table><SERVICEPRO>MA02</SERVICEPRO><NAME>城市快充</NAME></Table></e-ML>"));
        // One station's connectors and tariff.
        s.spml("E8011", c -> {
            String id = c.tag("STATIONIDS");
            for (String[] st : STATIONS)
                if (st[0].equals(id)) {
                    StringBuilder sb = new StringBuilder("<e-ML><data><stationInfos><stationId>" + st[0] + "</stationId><stationName>"
                            + st[1] + "</stationName><address>" + st[2] + "</address><operatorId>" + st[3]
                            + "</operatorId><payment>线上支付</payment><scanAndCharge>" + st[10] + "</scanAndCharge><equipmentInfos>");
                    int dc = Integer.parseInt(st[7]), ac = Integer.parseInt(st[9]);
                    for (int i = 0; i < dc + ac; i++)
                        sb.append("<connectorInfos><connectorID>").append(st[0]).append("-C").append(i + 1)
                                .append("</connectorID><connectorName>").append(i + 1).append("号桩</connectorName><connectorType>")
                                .append(i < dc ? "4" : "1").append("</connectorType><nationalStandard>2</nationalStandard><status>")
                                .append(i < Integer.parseInt(st[6]) || (i >= dc && i - dc < Integer.parseInt(st[8])) ? "1" : "3")
                                .append("</status><power>").append(i < dc ? "60" : "7").append("</power></connectorInfos>");
                    return c.ok(sb + "</equipmentInfos><priceDetails><tariffElements><total_price>1.20</total_price>"
                            + "<componentRestrictions><start_time>00:00</start_time><end_time>24:00</end_time></componentRestrictions>"
                            + "<priceComponents><tariffDimensionType>ENERGY</tariffDimensionType><grossPrice>0.80</grossPrice></priceComponents>"
                            + "<priceComponents><tariffDimensionType>SERVICE</tariffDimensionType><grossPrice>0.40</grossPrice></priceComponents>"
                            + "</tariffElements></priceDetails></stationInfos></data></e-ML>");
                }
            return c.fail("901");
        });
        // Appraise a charge (KIND 0) or a station (KIND 1); kept per user and charge number.
        s.spml("E8013", c -> {
            List<Map<String, String>> l = c.user.list("appraise");
            String seq = t(c, "STARTCHARGESEQ");
            l.removeIf(a -> a.get("seq").equals(seq));
            l.add(Map.of("seq", seq, "star", t(c, "STAR"), "comment", t(c, "COMMENT"),
                    "tagCode", t(c, "TAGCODE"), "date", t(c, "COMENTDATA"), "kind", t(c, "KIND"), "stationId", t(c, "STATIONID")));
            return c.ok("");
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
    }

    static String t(BackendServer.Call c, String name) throws Exception {
        String v = c.tag(name);
        return v == null ? "" : v;
    }
}

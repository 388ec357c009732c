// Stand-in for the car-commanding backend server the app talks to (not the real service): the
// connected-car home. The Retrofit calls of the vehicle screens post SPML to DOMAIN_URL/service.aspx
// (routed by X-Servicekey, answered with RESULT/CODE as the SimpleXml beans read them); the legacy
// calls of the home arrive at /spml/ like every other SPML id. State (car status, shortcuts, find-car
// signal, AC defaults and reservations, user profile) is kept per user in the Store.
package backend;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CarHomeRoutes implements Route {
    /** service.aspx ids (RESULT/CODE replies); other parts may add theirs. */
    public static final Map<String, BackendServer.Spml> SERVICE = new HashMap<>();

    /** Remote operations by OPERATION_NO, with the car state each one sets. */
    static final Map<String, String[]> OPERATIONS = new LinkedHashMap<>();
    static {
        OPERATIONS.put("1", new String[]{"WINDOW", "0"});
        OPERATIONS.put("2", new String[]{"DOOR_LOCK", "0"});
        OPERATIONS.put("3", new String[]{"DOOR_LOCK", "1"});
        OPERATIONS.put("4", new String[]{"AC", "1"});
        OPERATIONS.put("5", new String[]{"AC", "0"});
        OPERATIONS.put("6", new String[]{"FIND_CAR", "1"});
        OPERATIONS.put("7", new String[]{"HAZARD", "0"});
    }
    static final Map<String, String> OPERATION_NAMES = Map.of("1", "关窗", "2", "开锁", "3", "锁车", "4", "开空调", "5", "关空调",
            "6", "寻车", "7", "关闭警告灯");
    static final String[] CONTROL_ITEMS = {"REMOTESTART", "CARFINDER", "WINDOW", "DOORLOCK", "BUZZER", "HORN", "HEADLIGHT", "AIRCONDITIONINGSETTINGS", "HAZARD"};
    static final String[] AC_ITEMS = {"AIRCONDITIONINGSETTINGS", "FRONTDRIVERSEATHEATER", "FRONTPASSENGERSEATHEATER", "REARDRIVERSEATHEATER",
            "REARPASSENGERSEATHEATER", "STEERINGHEATER", "FRONTDEFOGGER", "REARDEFOGGER", "VENTILATION", "FRONTDRIVERSEATVENTILATION",
            "FRONTPASSENGERSEATVENTILATION", "REARDRIVERSEATVENTILATION", "REARPASSENGERSEATVENTILATION"};
    static final String[] OPTIONS = {"FrontDefogger", "RearDefogger", "FrontDriverSeatHeater", "FrontPassengerSeatHeater", "RearDriverSeatHeater",
            "RearPassengerSeatHeater", "SteeringHeater", "FrontDriverSeatVentilation", "FrontPassengerSeatVentilation",
            "RearDriverSeatVentilation", "RearPassengerSeatVentilation"};
    /** Explanations of G1007 by FILE_NAME. */
    static final Map<String, String> EXPLAIN = new HashMap<>();
    static {
        EXPLAIN.put("AIRCONDITIONINGSETTINGTIPS", "<p>远程空调将按此处的默认设置启动，温度范围为18℃至32℃。</p>");
        EXPLAIN.put("REMOTEPARKINGTIPS", "<p>遥控泊车需在车辆附近使用，请确认周围环境安全。</p>");
    }

    @Override
    public void register(BackendServer s) {
        Store store = s.store;
        continuation(s);
        msg(store, "0G1100", "设置已保存。");
        msg(store, "0G1101", "删除后该档案的设置将无法恢复，确定删除档案吗？§删除§取消");
        msg(store, "0G1102", "确定解除该车辆与档案的绑定吗？§解绑§取消");
        msg(store, "1G1100", "灯光和声音请至少开启一项。");
        msg(store, "1G1012", "无法识别的二维码，请扫描车机屏幕上的二维码。");
        msg(store, "1G1015", "开锁后车门将处于未上锁状态，请确认车辆周围安全后再开锁。");
        msg(store, "1G1801", "车辆不支持该操作。");
        msg(store, "1G1802", "请至少选择一项常用操作，且不可重复。");
        msg(store, "1G1803", "温度需在18℃至32℃之间。");
        msg(store, "1G1804", "找车设置有误，请重新选择。");
        msg(store, "1G1805", "预约内容有误，请检查日期与时间。");
        msg(store, "1G1806", "该预约不存在。");
        msg(store, "1G1807", "空调设置有误，请重新设置。");
        msg(store, "1E8025", "该车辆不支持远程充电。");
        msg(store, "MSGDELETENULL", "请选择要删除的消息。");
        msg(store, "MESGDELETENULL", "请选择要删除的消息。");
        msg(store, "H3_SYSTEM_MESSAGE_DELETE_CONFIRM", "确定删除这条消息吗？");
        s.path("/service.aspx", ex -> {
            try {
                String id = ex.getRequestHeaders().getFirst("X-Servicekey");
                BackendServer.Call c = new BackendServer.Call(s, id, ex, new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
                BackendServer.Spml h = id == null ? null : SERVICE.get(id);
                if (h == null) {
                    forward(s, ex, c);
                    return;
                }
                String out = c.user == null || c.user.car() == null ? result(c, "1" + id.substring(0, 2) + "603", "") : h.answer(c);
                BackendServer.log("service.aspx " + id + " -> " + out.replaceAll("(?s).*?<CODE>([^<]*)</CODE>.*", "$1"));
                BackendServer.send(ex, 200, "text/xml; charset=UTF-8", out);
            } catch (Exception e) {
                e.printStackTrace();
                BackendServer.send(ex, 500, "text/plain", String.valueOf(e));
            }
        });

        // ---- home dashboard ----
        SERVICE.put("17004", c -> ok(c, "<COUNT>1</COUNT><CAR_NUMBER>" + BackendServer.esc(car(c).get("REG_NO")) + "</CAR_NUMBER>"));
        SERVICE.put("G1009", c -> ok(c, "<MY_CAR_PICTURE><IMAGE_URL>" + s.base() + "/img/car-" + car(c).get("VIN") + ".png</IMAGE_URL></MY_CAR_PICTURE>"));
        SERVICE.put("G1011", c -> {
            Map<String, String> car = car(c);
            String ev = val(car, "ISEVCAR", "0");
            String charge = "<ChargeInfo><EvTravelableDistance>" + val(car, "EV_RANGE", "") + "</EvTravelableDistance><EV_Distance_AC>"
                    + val(car, "EV_RANGE_AC", "") + "</EV_Distance_AC><Charge_PlugStatus>" + val(car, "PLUG", "0")
                    + "</Charge_PlugStatus><ChargeRemainingAmount>" + val(car, "SOC", "") + "</ChargeRemainingAmount></ChargeInfo>";
            return ok(c, "<PAYMENT_FLG>1</PAYMENT_FLG><CONTRACT_FLG>1</CONTRACT_FLG><G-BOOK_CAR_FLG>1</G-BOOK_CAR_FLG>"
                    + "<ECONNECT><ISEVCAR>" + ev + "</ISEVCAR><e-ML><ReturnCode>0E8000</ReturnCode><VehicleInfo>" + charge + "</VehicleInfo></e-ML></ECONNECT>"
                    + "<VEHICLEINFO><RESULT><CODE>0G1000</CODE></RESULT>" + epf(car) + "</VEHICLEINFO>");
        });
        SERVICE.put("G1012", c -> {
            Map<String, String> car = car(c);
            return ok(c, "<DATETIME>" + now() + "</DATETIME><LIST>" + item("ODO", "总里程", val(car, "ODO", "12680"), "km", 1)
                    + item("FUEL", "剩余油量", val(car, "FUEL", "45"), "L", 2) + item("RANGE", "续航里程", val(car, "RANGE", "520"), "km", 3) + "</LIST>");
        });
        SERVICE.put("G1013", c -> ok(c, "<DATETIME>" + now() + "</DATETIME>" + statusList(car(c), "normal", "caution")));
        SERVICE.put("G1032", c -> ok(c, "<REMOTEPARKBTN_ISSHOW>" + val(car(c), "REMOTE_PARK", "0") + "</REMOTEPARKBTN_ISSHOW>"));
        SERVICE.put("23002", c -> ok(c, "<InsuranceFlag>" + val(car(c), "INSURANCE_FLAG", "1") + "</InsuranceFlag><Message>本月安全驾驶评分 " + val(car(c), "SCORE", "92") + " 分</Message>"));
        s.spml("23002", c -> c.user.car() == null ? c.fail("603") : SERVICE.get("23002").answer(c)); // the G-BOOK top asks it as SPML
        SERVICE.put("G1022", c -> ok(c, epf(car(c))));

        // ---- remote commands ----
        SERVICE.put("G1008", c -> {
            String no = c.tag("OPERATION_NO");
            String[] op = no == null ? null : OPERATIONS.get(no);
            if (op == null) return result(c, "1G1801", "");
            car(c).put(op[0], op[1]);
            c.user.list("command").add(Map.of("OPERATION_NO", no, "TIME", now()));
            notice(c.user, "远程" + OPERATION_NAMES.get(no) + "已执行完成。");
            return ok(c, "");
        });
        SERVICE.put("E8025", c -> {
            if (!"1".equals(c.tag("IMMEDIATELYCHARGE"))) return result(c, "1E8201", "");
            if (!"1".equals(val(car(c), "ISEVCAR", "0"))) return result(c, "1E8025", "");
            ChargingRoutes.charging(car(c));
            c.user.list("command").add(Map.of("OPERATION_NO", "8", "TIME", now()));
            notice(c.user, "远程立即充电已开始。");
            return ok(c, "");
        });

        // ---- shortcuts ----
        SERVICE.put("G1001", c -> ok(c, "<CONTROLNO>" + val(c.user.fields, "CH_CONTROLNO", "1,2,3,4") + "</CONTROLNO>" + flags(CONTROL_ITEMS)));
        SERVICE.put("G1002", c -> {
            String no = c.tag("CONTROLNO");
            List<String> ids = no == null || no.isEmpty() ? List.of() : Arrays.asList(no.split(","));
            if (ids.isEmpty() || ids.size() != ids.stream().distinct().count()
                    || !ids.stream().allMatch(i -> i.matches("[1-9]"))) return result(c, "1G1802", "");
            c.user.set("CH_CONTROLNO", no);
            return ok(c, "");
        });

        // ---- find-car signal: 1 hazard lamp, 2 headlight, 3 horn, 4 buzzer ----
        SERVICE.put("G1003", c -> ok(c, "<FINDCARNO>" + val(c.user.fields, "CH_FINDCARNO", "1,3") + "</FINDCARNO>"
                + flags(new String[]{"BUZZER", "HORN", "HEADLIGHT", "CARFINDER"})));
        SERVICE.put("G1004", c -> {
            String no = c.tag("FINDCARNO");
            if (no == null || !no.matches("([1-4](,[1-4])*)?") || (no.contains("1") && no.contains("2")) || (no.contains("3") && no.contains("4")))
                return result(c, "1G1804", "");
            c.user.set("CH_FINDCARNO", no);
            return ok(c, "");
        });

        // ---- AC defaults ----
        SERVICE.put("G1005", c -> ok(c, "<ACSETTINGSINFO><ACSETTINGS>" + val(c.user.fields, "CH_ACSETTINGS", "0,C,22,00000000")
                + "</ACSETTINGS><AIRTEMPERATURE>" + val(c.user.fields, "CH_AIRTEMPERATURE", "22") + "</AIRTEMPERATURE><VENTILATION>"
                + val(c.user.fields, "CH_VENTILATION", "0000") + "</VENTILATION></ACSETTINGSINFO>" + flags(AC_ITEMS)));
        SERVICE.put("G1006", c -> {
            String temp = c.tag("AIRTEMPERATURE"), settings = c.tag("ACSETTINGS"), vent = c.tag("VENTILATION");
            if (!temperature(temp)) return result(c, "1G1803", "");
            if (settings == null || !settings.matches("[^,]*,[^,]*,[^,]*,[01]{8}") || vent == null || !vent.matches("[01]{4}"))
                return result(c, "1G1807", "");
            c.user.set("CH_AIRTEMPERATURE", temp);
            c.user.set("CH_ACSETTINGS", settings);
            c.user.set("CH_VENTILATION", vent);
            return ok(c, "");
        });
        SERVICE.put("G1007", c -> {
            String d = EXPLAIN.get(c.tag("FILE_NAME"));
            Map<String, String> doc = d != null ? null : store.find("doc", "name", c.tag("FILE_NAME"));
            if (d == null && doc == null) return result(c, "1G1007", "");
            return ok(c, "<DESCRIPTION>" + BackendServer.esc(d != null ? d : doc.get("text")) + "</DESCRIPTION>");
        });

        // ---- AC reservations ----
        SERVICE.put("G1023", c -> {
            StringBuilder sb = new StringBuilder("<e-ML><ReturnCode>0G1000</ReturnCode>");
            for (Map<String, String> r : c.user.list("reservation")) sb.append(reservationXml(r));
            return ok(c, sb + "</e-ML>");
        });
        SERVICE.put("G1024", c -> {
            Map<String, String> r = new LinkedHashMap<>();
            if (!readReservation(c, r)) return result(c, "1G1805", "");
            List<Map<String, String>> list = c.user.list("reservation");
            int next = 1;
            for (Map<String, String> o : list) next = Math.max(next, Integer.parseInt(o.get("ReservationNo")) + 1);
            r.put("ReservationNo", String.valueOf(next));
            r.put("ActiveStatus", val(nonNull(c.tag("ACTIVESTATUS")), "1"));
            list.add(r);
            return ok(c, "");
        });
        SERVICE.put("G1025", c -> {
            Map<String, String> r = reservation(c);
            if (r == null) return result(c, "1G1806", "");
            String active = c.tag("ACTIVESTATUS");
            if (c.tag("ONETIME") != null || c.tag("REPETITION") != null) {
                Map<String, String> changed = new LinkedHashMap<>();
                if (!readReservation(c, changed)) return result(c, "1G1805", "");
                changed.put("ReservationNo", r.get("ReservationNo"));
                changed.put("ActiveStatus", r.get("ActiveStatus"));
                r.clear();
                r.putAll(changed);
            }
            if (active != null) {
                if (!active.matches("[01]")) return result(c, "1G1805", "");
                r.put("ActiveStatus", active);
            }
            return ok(c, "");
        });
        SERVICE.put("G1026", c -> {
            Map<String, String> r = reservation(c);
            if (r == null) return result(c, "1G1806", "");
            c.user.list("reservation").remove(r);
            return ok(c, "");
        });

        // ---- user profile (the head unit shows a QR code: G1908 URL + "?user_code=" + the code) ----
        SERVICE.put("G1016", c -> ok(c, "<IS_OPEN>" + val(c.user.fields, "CH_PROFILE_OPEN", "0") + "</IS_OPEN>"));
        SERVICE.put("G1017", c -> {
            c.user.set("CH_PROFILE_OPEN", "1");
            if (profileCars(c).isEmpty()) profileCars(c).add(new LinkedHashMap<>(Map.of("VIN", car(c).get("VIN"))));
            return ok(c, "<OPEN_RESULT>1</OPEN_RESULT>");
        });
        SERVICE.put("G1018", c -> {
            if (!"1".equals(c.user.get("CH_PROFILE_OPEN"))) return ok(c, "<DELETE_RESULT>0</DELETE_RESULT>");
            c.user.set("CH_PROFILE_OPEN", "0");
            profileCars(c).clear();
            return ok(c, "<DELETE_RESULT>1</DELETE_RESULT>");
        });
        SERVICE.put("G1015", c -> {
            String open = val(c.user.fields, "CH_PROFILE_OPEN", "0");
            String uri = c.tag("VERIFY_URI"), code = c.tag("VERIFY_CODE");
            Map<String, String> car = carOfUserCode(c, code);
            boolean valid = uri != null && uri.equals(s.base() + "/web/G1908") && car != null;
            if (valid && "1".equals(open)) bind(c, car);
            return ok(c, "<IS_OPEN>" + open + "</IS_OPEN><VERIFY_RESULT>" + (valid ? "1" : "0") + "</VERIFY_RESULT>");
        });
        SERVICE.put("G1021", c -> {
            Map<String, String> car = carOfUserCode(c, c.tag("VERIFY_CODE"));
            if (car == null || !"1".equals(c.user.get("CH_PROFILE_OPEN"))) return ok(c, "<VERIFY_RESULT>0</VERIFY_RESULT>");
            bind(c, car);
            return ok(c, "<VERIFY_RESULT>1</VERIFY_RESULT>");
        });
        SERVICE.put("G1019", c -> {
            List<Map<String, String>> cars = profileCars(c);
            String last = c.tag("LAST_VIN");
            int from = 0;
            for (int i = 0; i < cars.size(); i++) if (cars.get(i).get("VIN").equals(last)) from = i + 1;
            StringBuilder sb = new StringBuilder("<IS_END>1</IS_END><BIND_CAR_LIST>");
            for (Map<String, String> b : cars.subList(from, cars.size())) {
                Map<String, String> car = carByVin(c, b.get("VIN"));
                sb.append("<BIND_CAR><VIN>").append(b.get("VIN")).append("</VIN><CARREGNO>").append(BackendServer.esc(val(car, "REG_NO", "")))
                        .append("</CARREGNO><CAR_NAME>").append(BackendServer.esc(val(car, "CAR_NAME", ""))).append("</CAR_NAME><MY_CAR_PICTURE><IMAGE_URL>")
                        .append(s.base()).append("/img/car-").append(b.get("VIN")).append(".png</IMAGE_URL></MY_CAR_PICTURE></BIND_CAR>");
            }
            return ok(c, sb + "</BIND_CAR_LIST>");
        });
        SERVICE.put("G1020", c -> {
            String vin = c.tag("DEREGISTER_VIN");
            boolean removed = profileCars(c).removeIf(b -> b.get("VIN").equals(vin));
            return ok(c, "<DEREGISTER_RESULT>" + (removed ? "1" : "0") + "</DEREGISTER_RESULT>");
        });

        // ---- legacy SPML calls of the home ----
        // Connected-car message catalogue: version (E8998) and the list itself (E8999).
        s.spml("E8998", c -> c.ok("<MSG_VERSION>" + val(store.settings, "econnectMsgVersion", "1.00") + "</MSG_VERSION>"));
        s.spml("E8999", c -> {
            StringBuilder sb = new StringBuilder("<MESSAGELIST><VERSION>" + val(store.settings, "econnectMsgVersion", "1.00") + "</VERSION>");
            for (Map<String, String> m : store.list("msg"))
                sb.append("<MSG CONTENT=\"").append(BackendServer.esc(m.get("text"))).append("\">").append(m.get("code")).append("</MSG>");
            return c.ok(sb + "</MESSAGELIST>");
        });
        // Connected-car agreement: status (F6002) and signing (F6003).
        s.spml("F6002", c -> c.ok("<CONNNET_SIGNED_STATUS>" + val(c.user.fields, "CONNECT_SIGNED_STATUS", "1") + "</CONNNET_SIGNED_STATUS><CONNNET_DESCRIPTION>"
                + BackendServer.esc("<h3>车联网服务协议</h3><p>开通车联网服务即表示您同意远程控制、车辆状态与位置信息的处理。</p>") + "</CONNNET_DESCRIPTION>"));
        s.spml("F6003", c -> {
            c.user.set("CONNECT_SIGNED_STATUS", "1");
            return c.ok("");
        });
        // Remote check (H4002): the car's status now and the careless reminders the car reported.
        s.spml("H4002", c -> {
            if (c.user.car() == null) return c.fail("003");
            StringBuilder sb = new StringBuilder("<GETREMOTEINFO><CODE>010000</CODE><DATETIME>" + now() + "</DATETIME>" + statusList(c.user.car(), "normal", "caution")
                    + "</GETREMOTEINFO><GETCARELESSHISTORYLIST><CODE>010000</CODE><HISTORY_LIST>");
            for (Map<String, String> h : c.user.list("careless"))
                sb.append("<HISTORY><CARELESS_HIST_ID>").append(h.get("ID")).append("</CARELESS_HIST_ID><DATETIME>").append(h.get("DATETIME"))
                        .append("</DATETIME></HISTORY>");
            return c.ok(sb + "</HISTORY_LIST></GETCARELESSHISTORYLIST>");
        });
        // One careless reminder (10007): the car's status at that time.
        s.spml("10007", c -> {
            for (Map<String, String> h : c.user.list("careless"))
                if (h.get("ID").equals(c.tag("CARELESS_HIST_ID"))) return c.ok(statusList(h, "0", "1"));
            return c.fail("007");
        });
        // Explanation of the remote check (10008): groups of title and text.
        s.spml("10008", c -> c.ok("<DESCRIPTION>" + BackendServer.esc("<GROUPS><GROUP><TITLE>远程检查</TITLE><T_CONTENT>显示车辆最近一次上报的车门、车窗、空调与警示灯状态。</T_CONTENT></GROUP>"
                + "<GROUP><TITLE>疏忽提醒</TITLE><T_CONTENT>熄火离车后车门未锁或车窗未关时，车辆会上报提醒并记入履历。</T_CONTENT></GROUP></GROUPS>") + "</DESCRIPTION>"));
        // ---- legacy remote AC (e-ML): state (E8001), start and status (E8018), stop (E8028). The car answers a start
        // or stop after one poll (status 9 with AppRequestNo first); the car keeps AC, AC_TEMP and the defoggers.
        s.spml("E8001", c -> c.user.car() == null ? c.fail("901") : c.ok("<e-ML><ReturnCode>000000</ReturnCode>" + hvac(c.user.car()) + "</e-ML>"));
        s.spml("E8018", c -> {
            Map<String, String> car = c.user.car();
            if (car == null) return c.fail("901");
            if (!"1".equals(c.tag("SW")) || "1".equals(car.get("AC")) && !"1".equals(car.get("AC_PROHIBITED")))
                return c.ok("<e-ML><ReturnCode>000000</ReturnCode>" + hvac(car) + "</e-ML>");
            if (!"1".equals(car.get("AC_PROHIBITED"))) {
                if (!acPending(c, car)) return c.ok(inProgress(car));
                car.put("AC", "1");
                car.put("AC_FROM", String.valueOf(System.currentTimeMillis()));
                for (String[] t : new String[][]{{"SETTINGTEMPERATURE", "AC_TEMP"}, {"FRONTDEFOGGER", "FRONT_DEFOGGER"}, {"REARDEFOGGER", "REAR_DEFOGGER"}})
                    if (c.tag(t[0]) != null && !c.tag(t[0]).isEmpty()) car.put(t[1], c.tag(t[0]));
            }
            return c.ok("<e-ML><ReturnCode>000000</ReturnCode><RemoteControlResult><Status>0</Status><Result>0</Result></RemoteControlResult>"
                    + hvac(car) + "</e-ML>");
        });
        s.spml("E8028", c -> {
            Map<String, String> car = c.user.car();
            if (car == null) return c.fail("901");
            if (!acPending(c, car)) return c.ok(inProgress(car));
            car.put("AC", "0");
            return c.ok("<e-ML><ReturnCode>000000</ReturnCode><RemoteControlResult><Status>0</Status><Result>0</Result></RemoteControlResult>"
                    + hvac(car) + "</e-ML>");
        });
        // Legacy AC timetable (e-ML): list (E8005), add (E8002), switch or edit (E8003), delete (E8004); one-time starts
        // carry a date, weekly ones the weekday digits 1-7 (DATA_WEEK "1,3,5"). Kept on the user as "timetable".
        s.spml("E8005", c -> {
            StringBuilder sb = new StringBuilder("<e-ML><ReturnCode>000000</ReturnCode>");
            for (Map<String, String> r : c.user.list("timetable")) {
                String time = "<Hours>" + r.get("Hours") + "</Hours><Minutes>" + r.get("Minutes") + "</Minutes><AirConditioning><Temperature>"
                        + "<SettingType>" + r.get("SettingType") + "</SettingType><TemperatureUnit>1</TemperatureUnit><SettingTemperature>"
                        + r.get("SettingTemperature") + "</SettingTemperature></Temperature><Option><FrontDefogger>" + r.get("FrontDefogger")
                        + "</FrontDefogger><RearDefogger>" + r.get("RearDefogger") + "</RearDefogger></Option></AirConditioning>";
                sb.append("<AirConditioningReservation><ReservationNo>").append(r.get("ReservationNo")).append("</ReservationNo><ActiveStatus>")
                        .append(r.get("ActiveStatus")).append("</ActiveStatus>").append(r.containsKey("Date")
                                ? "<Onetime><Date>" + r.get("Date") + "</Date>" + time + "</Onetime>"
                                : "<Repetition>" + time + "</Repetition><data_Week>" + r.get("Week") + "</data_Week>")
                        .append("</AirConditioningReservation>");
            }
            return c.ok(sb + "</e-ML>");
        });
        s.spml("E8002", c -> {
            Map<String, String> r = new LinkedHashMap<>();
            if (!readTimetable(c, r)) return c.fail("805");
            int next = 1;
            for (Map<String, String> o : c.user.list("timetable")) next = Math.max(next, Integer.parseInt(o.get("ReservationNo")) + 1);
            r.put("ReservationNo", String.valueOf(next));
            r.put("ActiveStatus", "1");
            c.user.list("timetable").add(r);
            return c.ok("<e-ML><ReturnCode>000000</ReturnCode></e-ML>");
        });
        s.spml("E8003", c -> {
            Map<String, String> r = null;
            for (Map<String, String> o : c.user.list("timetable")) if (o.get("ReservationNo").equals(c.tag("RESERVATIONNO"))) r = o;
            if (r == null) return c.fail("806");
            if (c.tag("HOURS") != null) {
                Map<String, String> changed = new LinkedHashMap<>();
                if (!readTimetable(c, changed)) return c.fail("805");
                changed.put("ReservationNo", r.get("ReservationNo"));
                r.clear();
                r.putAll(changed);
            }
            r.put("ActiveStatus", "1".equals(c.tag("ACTIVESTATUS")) ? "1" : "0");
            return c.ok("<e-ML><ReturnCode>000000</ReturnCode></e-ML>");
        });
        s.spml("E8004", c -> {
            String no = tagOf(c, "RESERVATIONNO");
            return c.user.list("timetable").removeIf(o -> o.get("ReservationNo").equals(no)) ? c.ok("<e-ML><ReturnCode>000000</ReturnCode></e-ML>") : c.fail("806");
        });
        // Energy history of one month (E8015, TARGETYEAR/TARGETMONTH): the car's daily records ("energy": DATE yyyyMMdd,
        // or DAY alone for a day of the current month up to today; EFF km/kWh, KM) of that month.
        s.spml("E8015", c -> {
            String y = tagOf(c, "TARGETYEAR"), m = tagOf(c, "TARGETMONTH");
            if (!y.matches("\\d{4}") || !m.matches("\\d{1,2}")) return c.fail("901");
            String month = y + (m.length() == 1 ? "0" : "") + m;
            StringBuilder days = new StringBuilder();
            double sum = 0;
            int n = 0;
            String today = now().substring(0, 8);
            for (Map<String, String> d : c.user.list("energy")) {
                String date = d.containsKey("DATE") ? d.get("DATE") : today.substring(0, 6) + (d.get("DAY").length() == 1 ? "0" : "") + d.get("DAY");
                if (!date.startsWith(month) || !d.containsKey("DATE") && date.compareTo(today) > 0) continue;
                days.append("<DayHistoryList><TargetDay>").append(Integer.parseInt(date.substring(6))).append("</TargetDay><DayAverageFuelEfficiency>")
                        .append(d.get("EFF")).append("</DayAverageFuelEfficiency><DayMileage>").append(d.get("KM")).append("</DayMileage></DayHistoryList>");
                sum += Double.parseDouble(d.get("EFF"));
                n++;
            }
            return c.ok("<e-ML><ReturnCode>000000</ReturnCode><Units><Mileage>km</Mileage><Efficiency>km/kWh</Efficiency></Units>" + (n == 0 ? ""
                    : "<MonthHistoryList><TargetYear>" + y + "</TargetYear><TargetMonth>" + m + "</TargetMonth><MonthAverageFuelEfficiency>"
                    + String.format(Locale.ROOT, "%.1f", sum / n) + "</MonthAverageFuelEfficiency>" + days + "</MonthHistoryList>") + "</e-ML>");
        });
        // Contract state of a car without DCM (non-member page, G-BOOK top): its callers take 035000 as success.
        s.spml("E8044", c -> c.user.car() == null ? c.fail("603") : BackendServer.reply("035000", membership(c)));
        // ---- message centre: car notices (XML, H3xxx; category MC01) and pushed OTA notices (JSON; MC08) ----
        s.spml("H3008", c -> {
            List<Map<String, String>> n = c.user.list("notice");
            if (n.isEmpty()) return c.ok("<MESSAGELIST></MESSAGELIST>");
            Map<String, String> last = n.get(n.size() - 1);
            long unread = n.stream().filter(m -> !"1".equals(m.get("READ"))).count();
            return c.ok("<MESSAGELIST><MESSAGE_DATA><NOTICE_ID>MC01</NOTICE_ID><CALSSIFYCODE>01</CALSSIFYCODE><CALSSIFYVALUE>车辆消息</CALSSIFYVALUE>"
                    + "<NOTICE_CONTENT>" + BackendServer.esc(last.get("CONTENT")) + "</NOTICE_CONTENT><NOTICE_ICON></NOTICE_ICON><NOTICE_DATE>"
                    + display(last.get("DATETIME")) + "</NOTICE_DATE><UNREADNUM>" + unread + "</UNREADNUM><DATETIME>" + millis(last.get("DATETIME"))
                    + "</DATETIME></MESSAGE_DATA></MESSAGELIST>");
        });
        s.spml("H3002", c -> {
            StringBuilder sb = new StringBuilder("<DETAILS>");
            for (Map<String, String> m : c.user.list("notice"))
                sb.append("<DETAIL><NOTICE_ID>").append(m.get("ID")).append("</NOTICE_ID><NOTICE_TYPE>01</NOTICE_TYPE><NOTICE_CONTENT>")
                        .append(BackendServer.esc(m.get("CONTENT"))).append("</NOTICE_CONTENT><NOTICE_DATE>").append(display(m.get("DATETIME")))
                        .append("</NOTICE_DATE><READSTATE>").append(val(m, "READ", "0")).append("</READSTATE><DATETIME>").append(millis(m.get("DATETIME")))
                        .append("</DATETIME></DETAIL>");
            return c.ok(sb + "</DETAILS>");
        });
        s.spml("H3003", c -> {
            for (Map<String, String> m : c.user.list("notice")) if (m.get("ID").equals(c.tag("NOTICE_ID"))) m.put("READ", "1");
            return c.ok("");
        });
        s.spml("H3004", c -> {
            List<String> ids = Arrays.asList(String.valueOf(c.tag("NOTICE_ID_LIST")).split(","));
            c.user.list("notice").removeIf(m -> ids.contains(m.get("ID")));
            return c.ok("");
        });
        s.spml("H3006", c -> c.ok("<TOL_COUNT>" + (c.user.list("notice").stream().filter(m -> !"1".equals(m.get("READ"))).count()
                + c.user.list("ota").stream().filter(m -> !"1".equals(m.get("READ"))).count()) + "</TOL_COUNT>"));
        s.path("/push/", ex -> {
            String[] p = ex.getRequestURI().getPath().substring(6).split("/");
            String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            String out;
            if (p[0].equals("GetMessageList") || p[0].equals("GetDetailMessage") || p[0].equals("GetUnreadMessageCount")) {
                Store.User u = p.length > 1 ? store.userBy("USER_GUID", p[1]) : null;
                List<Map<String, String>> ota = u == null ? List.of() : u.list("ota");
                long unread = ota.stream().filter(m -> !"1".equals(m.get("READ"))).count();
                if (p[0].equals("GetMessageList")) {
                    Map<String, String> last = ota.isEmpty() ? null : ota.get(ota.size() - 1);
                    out = "{\"code\":\"3M04000\",\"typeBeans\":[" + (last == null ? "" : "{\"classifyId\":\"MC08\",\"classifyValue\":\"车辆升级消息\",\"classifyCode\":\"08\",\"unreadNum\":\""
                            + unread + "\",\"noticeContent\":\"" + last.get("CONTENT") + "\",\"noticeDate\":\"" + display(last.get("DATETIME"))
                            + "\",\"noticeTimeStamp\":\"" + millis(last.get("DATETIME")) + "\"}") + "]}";
                } else if (p[0].equals("GetDetailMessage")) {
                    StringBuilder sb = new StringBuilder("{\"code\":\"3M05000\",\"msgBeans\":[");
                    if (p.length > 2 && (p[2].equals("MC08") || p[2].equals("08")) && u != null) {
                        String sep = "";
                        for (Map<String, String> m : ota) {
                            sb.append(sep).append("{\"noticeId\":\"").append(m.get("NOTICE_ID")).append("\",\"noticeContent\":\"").append(m.get("CONTENT"))
                                    .append("\",\"readState\":\"").append(val(m, "READ", "0")).append("\",\"noticeType\":\"08\",\"noticeDate\":\"")
                                    .append(display(m.get("DATETIME"))).append("\",\"noticeTimeStamp\":\"").append(millis(m.get("DATETIME")))
                                    .append("\",\"carNumber\":\"").append(val(u.car(), "REG_NO", "")).append("\",\"vehicles\":[{\"reservationId\":\"")
                                    .append(m.get("RESERVATION_ID")).append("\",\"otaType\":\"").append(m.get("OTA_TYPE")).append("\"}]}");
                            sep = ",";
                        }
                    }
                    out = sb + "]}";
                } else {
                    out = "{\"code\":\"3M07000\",\"infoNum\":\"" + unread + "\"}";
                }
            } else if (p[0].equals("UpdateReadedMessage") || p[0].equals("DeleteMessage")) {
                String id = p[0].equals("DeleteMessage") ? body.replaceAll("(?s).*\"noticeId\"\\s*:\\s*\"([^\"]*)\".*", "$1") : p.length > 1 ? p[1] : "";
                boolean delete = p[0].equals("DeleteMessage");
                synchronized (store) {
                    for (Store.User u : store.users()) {
                        if (delete) u.list("ota").removeIf(m -> m.get("NOTICE_ID").equals(id));
                        else for (Map<String, String> m : u.list("ota")) if (m.get("NOTICE_ID").equals(id)) m.put("READ", "1");
                    }
                }
                out = "{\"resultCode\":\"" + (delete ? "3M06000" : "3M08000") + "\"}";
            } else {
                BackendServer.send(ex, 404, "text/plain", BackendServer.log("no route: " + ex.getRequestURI()));
                return;
            }
            BackendServer.send(ex, 200, "application/json; charset=UTF-8", out);
        });
        // Firmware updates not yet booked, per car.
        s.path("/alipush/ota/GetUnappointedCount/", ex -> {
            String vin = ex.getRequestURI().getPath().replaceAll(".*/", "");
            long count = 0;
            for (Store.User u : store.users()) {
                if (u.car() != null && u.car().get("VIN").equals(vin))
                    count = u.list("ota").stream().filter(m -> !"1".equals(m.get("BOOKED"))).count();
            }
            BackendServer.send(ex, 200, "application/json; charset=UTF-8", "{\"resultCode\":\"3O02000\",\"unappointedCount\":\"" + count + "\"}");
        });
        // Parked position (11019): DATETIME in UTC+8, LAT/LON as degrees.minutes.seconds.millis.
        s.spml("11019", c -> {
            Map<String, String> car = c.user.car();
            if (car == null) return c.fail("003");
            // The car finder (CF) also reads whether the car can flash its hazard lamps (the owner's remote
            // service) and whether the owner agreed to the finder (SERVICE_FLG).
            String finder = c.tag("CF") == null ? "" : "<CHECKCARTYPE><CODE>011000</CODE><REMOTE_FLG>" + ("1".equals(c.user.get("REMOTE_USE")) ? "1" : "0")
                    + "</REMOTE_FLG></CHECKCARTYPE><GETPARKINGPOSITION><CODE>011000</CODE><MYCARFINDER_FLG>"
                    + ("1".equals(c.user.get("SERVICE_FLG")) ? "1" : "0") + "</MYCARFINDER_FLG></GETPARKINGPOSITION>";
            if ("1".equals(car.get("NO_POSITION"))) return c.ok(finder + "<GETREMOTECONTROLINFO><CODE>111003</CODE></GETREMOTECONTROLINFO>");
            SimpleDateFormat beijing = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            beijing.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
            return c.ok(finder + "<GETREMOTECONTROLINFO><CODE>011000</CODE><DATETIME>" + beijing.format(new Date()) + "</DATETIME><LAT>" + val(car, "LAT", "+31.13.48.120")
                    + "</LAT><LON>" + val(car, "LON", "+121.28.12.360") + "</LON></GETREMOTECONTROLINFO>");
        });
    }

    /** The contract-continuation notice (E1007): due from 30 days before the G-BOOK contract ends (GBK_EXP_DATE),
     *  notice type 10, in its last 7 days 11. E1008: the app shows it; kept in the user's "continued" list. */
    private static void continuation(BackendServer s) {
        s.spml("E1007", c -> {
            java.time.LocalDate now = java.time.LocalDate.now();
            String exp = c.user.get("GBK_EXP_DATE");
            long days = exp.isEmpty() ? -1 : java.time.temporal.ChronoUnit.DAYS.between(now, java.time.LocalDate.parse(exp, java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
            boolean due = days >= 0 && days <= 30;
            return c.ok("<NOWTIME>" + now + "</NOWTIME><POP_UPBASIC>" + (due ? 1 : 0) + "</POP_UPBASIC><NOTICE_TYPEBASIC>" + (days > 7 ? 10 : 11)
                    + "</NOTICE_TYPEBASIC><BASIC_DAYS>" + days + "</BASIC_DAYS><TIP_MESSAGEBASIC>" + (due ? "您的G-BOOK服务将于"
                    + display(exp + "0000").substring(0, 10) + "到期（剩余" + days + "天），请及时续约。" : "") + "</TIP_MESSAGEBASIC>");
        });
        s.spml("E1008", c -> {
            c.user.list("continued").add(Map.of("RENEWAL_TYPE", c.tag("RENEWAL_TYPE"), "SURPLUS_DAYS", c.tag("SURPLUS_DAYS")));
            return c.ok("<G_FLG_LIST><CODE>0E5000</CODE></G_FLG_LIST>");
        });
    }

    // ---------- helpers ----------

    /** An id answered in the SPML shape (registered with spml()): answered as /spml/ answers it. */
    static void forward(BackendServer s, com.sun.net.httpserver.HttpExchange ex, BackendServer.Call c) throws Exception {
        BackendServer.Spml h = c.id == null ? null : s.spmlHandler(c.id);
        if (h == null) {
            BackendServer.send(ex, 404, "text/plain", BackendServer.log("no service.aspx route for " + c.id));
            return;
        }
        String out = c.user == null && !BackendServer.OPEN_IDS.contains(c.id) ? c.fail("603") : h.answer(c);
        BackendServer.log("service.aspx " + c.id + " -> " + out.replaceAll("(?s).*?<CODE>([^<]*)</CODE>.*", "$1"));
        BackendServer.send(ex, 200, "text/xml; charset=UTF-8", out);
    }

    /** A car notice (message centre category MC01). */
    static void notice(Store.User u, String content) {
        List<Map<String, String>> n = u.list("notice");
        Map<String, String> m = new LinkedHashMap<>();
        m.put("ID", "N" + (n.size() + 1) + "-" + System.nanoTime() % 100000);
        m.put("CONTENT", content);
        m.put("DATETIME", now());
        m.put("READ", "0");
        n.add(m);
    }

    /** The car's climate state as the e-ML VehicleInfo carries it; a running AC has 20 minutes left on the dial. */
    static String hvac(Map<String, String> car) {
        boolean on = "1".equals(car.get("AC"));
        // Times as the remote-operation screen reads them (UTC, ISO): when this reading was taken and when the AC started.
        java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        long from = Long.parseLong(val(car, "AC_FROM", String.valueOf(System.currentTimeMillis())));
        return "<VehicleInfo><AcquisitionDatetime>" + iso.format(new Date()) + "</AcquisitionDatetime><RemoteHvacInfo><RemoteHvacMode>" + (on ? "1" : "0") + "</RemoteHvacMode><RemoteHvacProhibitionSignal>"
                + ("1".equals(car.get("AC_PROHIBITED")) ? "1" : "0") + "</RemoteHvacProhibitionSignal><BlowerStatus>" + (on ? "1" : "0")
                + "</BlowerStatus><SettingTemperature>" + val(car, "AC_TEMP", "25") + "</SettingTemperature><FrontDefoggerStatus>"
                + val(car, "FRONT_DEFOGGER", "0") + "</FrontDefoggerStatus><RearDefoggerStatus>" + val(car, "REAR_DEFOGGER", "0")
                + "</RearDefoggerStatus><LatestAcStartTime>" + iso.format(new Date(from)) + "</LatestAcStartTime><Time_interval>15</Time_interval>"
                + "<Clock_dial><Left>" + (on ? "20" : "0") + "</Left><Right>" + (on ? "0" : "20") + "</Right></Clock_dial></RemoteHvacInfo></VehicleInfo>";
    }

    /** A legacy timetable entry from ONETIME (DATE yyyy-MM-dd) or REPETITION (DATA_WEEK digits 1-7), HOURS, MINUTES and AC. */
    static boolean readTimetable(BackendServer.Call c, Map<String, String> r) throws Exception {
        String hours = c.tag("HOURS"), minutes = c.tag("MINUTES");
        if (hours == null || minutes == null || !hours.matches("\\d{1,2}") || !minutes.matches("\\d{1,2}")
                || Integer.parseInt(hours) > 23 || Integer.parseInt(minutes) > 59) return false;
        if (c.tag("ONETIME") != null) {
            if (c.tag("DATE") == null || !c.tag("DATE").matches("\\d{4}-\\d{2}-\\d{2}")) return false;
            r.put("Date", c.tag("DATE"));
        } else {
            String week = tagOf(c, "DATA_WEEK").replace(",", "");
            if (!week.matches("[1-7]+")) return false;
            r.put("Week", week);
        }
        r.put("Hours", hours);
        r.put("Minutes", minutes);
        r.put("SettingType", val(c.tag("SETTINGTYPE"), "0"));
        r.put("SettingTemperature", tagOf(c, "SETTINGTEMPERATURE"));
        r.put("FrontDefogger", val(c.tag("FRONTDEFOGGER"), "0"));
        r.put("RearDefogger", val(c.tag("REARDEFOGGER"), "0"));
        return true;
    }

    static String tagOf(BackendServer.Call c, String name) throws Exception {
        String v = c.tag(name);
        return v == null ? "" : v;
    }

    /** True when this call polls the request the car took before (APPREQUESTNO); else the request is taken now. */
    static boolean acPending(BackendServer.Call c, Map<String, String> car) throws Exception {
        String no = c.tag("APPREQUESTNO");
        if (no != null && no.equals(car.get("AC_REQ"))) {
            car.remove("AC_REQ");
            return true;
        }
        car.put("AC_REQ", "AC" + System.nanoTime());
        return false;
    }

    static String inProgress(Map<String, String> car) {
        return "<e-ML><ReturnCode>000000</ReturnCode><AppRequestNo>" + car.get("AC_REQ")
                + "</AppRequestNo><Resultnine>1</Resultnine><RemoteControlResult><Status>9</Status></RemoteControlResult></e-ML>";
    }

    /** Contract flags and the membership message the car pages show. */
    static String membership(BackendServer.Call c) {
        String exp = c.user.get("GBK_EXP_DATE");
        return "<PAYMENT_FLG>1</PAYMENT_FLG><CONTRACT_FLG>1</CONTRACT_FLG><G-BOOK_CAR_FLG>1</G-BOOK_CAR_FLG><MESSAGE>" + (exp.isEmpty()
                ? "您的车辆尚未开通G-BOOK服务，开通后可使用远程控制与车况查询。" : "G-BOOK服务有效期至" + display(exp + "0000").substring(0, 10) + "。") + "</MESSAGE>";
    }

    static String display(String yyyyMMddHHmmss) {
        String d = yyyyMMddHHmmss == null ? "" : yyyyMMddHHmmss;
        return d.length() < 12 ? d : d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8) + " " + d.substring(8, 10) + ":" + d.substring(10, 12);
    }

    static String millis(String yyyyMMddHHmmss) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(yyyyMMddHHmmss).getTime());
        } catch (Exception e) {
            return "0";
        }
    }

    static void msg(Store store, String code, String text) {
        if (store.find("msg", "code", code) == null) store.list("msg").add(new LinkedHashMap<>(Map.of("code", code, "text", text)));
    }

    static String result(BackendServer.Call c, String code, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SPML><RESULT><CODE>" + code + "</CODE></RESULT>" + body + "</SPML>";
    }

    static String ok(BackendServer.Call c, String body) {
        return result(c, "0" + c.id.substring(0, 2) + "000", body);
    }

    static Map<String, String> car(BackendServer.Call c) {
        return c.user.car();
    }

    static String val(Map<String, String> m, String key, String def) {
        String v = m == null ? null : m.get(key);
        return v == null || v.isEmpty() ? def : v;
    }

    static String val(String v, String def) {
        return v == null || v.isEmpty() ? def : v;
    }

    static String nonNull(String v) {
        return v == null ? "" : v;
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    static String item(String type, String name, String data, String unit, int seq) {
        return "<ITEM><TYPE>" + type + "</TYPE><TYPE_NAME>" + name + "</TYPE_NAME><DATA>" + data + "</DATA><UNIT>" + unit
                + "</UNIT><DISP_SEQ>" + seq + "</DISP_SEQ></ITEM>";
    }

    /** Door lock, windows, AC and hazard of a state record, SECURITY flagged where not in the safe state (H4002 and 10007 use other words). */
    static String statusList(Map<String, String> state, String safe, String flagged) {
        StringBuilder sb = new StringBuilder("<LIST>");
        String[][] rows = {{"DOOR_LOCK", "车门", "1", "已上锁", "未上锁"}, {"WINDOW", "车窗", "0", "已关闭", "未关闭"},
                {"AC", "空调", "0", "关闭", "运行中"}, {"HAZARD", "警示灯", "0", "关闭", "开启"}};
        int seq = 1;
        for (String[] r : rows) {
            String v = val(state, r[0], r[2]);
            sb.append("<ITEM><SECURITY>").append(v.equals(r[2]) ? safe : flagged).append("</SECURITY><TYPE>").append(r[0])
                    .append("</TYPE><TYPE_NAME>").append(r[1]).append("</TYPE_NAME><DATA>").append(v).append("</DATA><DATA_NAME>")
                    .append(v.equals(r[2]) ? r[3] : r[4]).append("</DATA_NAME><DISP_SEQ>").append(seq++).append("</DISP_SEQ></ITEM>");
        }
        return sb + "</LIST>";
    }

    static String flags(String[] items) {
        StringBuilder sb = new StringBuilder("<RMTCTRLITEM>");
        for (String i : items) sb.append('<').append(i).append(">1</").append(i).append('>');
        return sb + "</RMTCTRLITEM>";
    }

    static String epf(Map<String, String> car) {
        return "<EPF_VEHICLE_INFO><AIRAPPOINTMENT_BTN>1</AIRAPPOINTMENT_BTN><EPF_VERSION>1</EPF_VERSION><POWER_TRAIN>"
                + val(car, "POWER_TRAIN", "1") + "</POWER_TRAIN></EPF_VEHICLE_INFO>";
    }

    static boolean temperature(String t) {
        try {
            double v = Double.parseDouble(t);
            return v >= 18 && v <= 32;
        } catch (Exception e) {
            return false;
        }
    }

    /** Reads ONETIME (DATE yyyy-MM-dd or yyyy/MM/dd) or REPETITION (WEEK of seven 0/1) with time and AC into r. */
    static boolean readReservation(BackendServer.Call c, Map<String, String> r) throws Exception {
        String hours = c.tag("HOURS"), minutes = c.tag("MINUTES"), temp = c.tag("SETTINGTEMPERATURE");
        if (hours == null || minutes == null || !hours.matches("\\d{1,2}") || !minutes.matches("\\d{1,2}")
                || Integer.parseInt(hours) > 23 || Integer.parseInt(minutes) > 59 || !temperature(temp)) return false;
        if (c.tag("ONETIME") != null) {
            String date = c.tag("DATE");
            if (date == null || !date.matches("\\d{4}[-/]\\d{2}[-/]\\d{2}")) return false;
            r.put("Date", date);
        } else {
            String week = c.tag("WEEK"); // the weekdays' digits 1 (Monday) to 7, comma-joined, as the weekday picker gives them
            if (week == null || !week.matches("[1-7](,[1-7])*")) return false;
            r.put("Week", week);
        }
        r.put("Hours", hours);
        r.put("Minutes", minutes);
        r.put("SettingTemperature", temp);
        r.put("TemperatureUnit", val(c.tag("TEMPERATUREUNIT"), "C"));
        for (String o : OPTIONS) r.put(o, val(c.tag(o.toUpperCase()), "0"));
        return true;
    }

    static String reservationXml(Map<String, String> r) {
        StringBuilder ac = new StringBuilder("<AirConditioning><Temperature><SettingType>0</SettingType><TemperatureUnit>")
                .append(r.get("TemperatureUnit")).append("</TemperatureUnit><SettingTemperature>").append(r.get("SettingTemperature"))
                .append("</SettingTemperature></Temperature><Option>");
        for (String o : OPTIONS) ac.append('<').append(o).append('>').append(r.get(o)).append("</").append(o).append('>');
        ac.append("</Option></AirConditioning>");
        String time = "<Hours>" + r.get("Hours") + "</Hours><Minutes>" + r.get("Minutes") + "</Minutes>" + ac;
        String when = r.containsKey("Date") ? "<Onetime><Date>" + r.get("Date") + "</Date>" + time + "</Onetime>"
                : "<Repetition><Week>" + r.get("Week") + "</Week>" + time + "</Repetition><data_Week>" + r.get("Week") + "</data_Week>";
        return "<AirConditioningReservation><ReservationNo>" + r.get("ReservationNo") + "</ReservationNo><ActiveStatus>"
                + r.get("ActiveStatus") + "</ActiveStatus>" + when + "</AirConditioningReservation>";
    }

    static Map<String, String> reservation(BackendServer.Call c) throws Exception {
        String no = c.tag("RESERVATIONNO");
        for (Map<String, String> r : c.user.list("reservation")) if (r.get("ReservationNo").equals(no)) return r;
        return null;
    }

    static List<Map<String, String>> profileCars(BackendServer.Call c) {
        return c.user.list("profileCar");
    }

    /** The user's car whose head unit shows this user code: "UC" + the VIN's last 8 characters. */
    static Map<String, String> carOfUserCode(BackendServer.Call c, String code) {
        if (code == null || !code.matches("UC\\w{8}")) return null;
        for (Map<String, String> k : c.user.list("car")) if (k.get("VIN").endsWith(code.substring(2))) return k;
        return null;
    }

    static Map<String, String> carByVin(BackendServer.Call c, String vin) {
        for (Map<String, String> k : c.user.list("car")) if (k.get("VIN").equals(vin)) return k;
        return null;
    }

    static void bind(BackendServer.Call c, Map<String, String> car) {
        if (profileCars(c).stream().noneMatch(b -> b.get("VIN").equals(car.get("VIN"))))
            profileCars(c).add(new LinkedHashMap<>(Map.of("VIN", car.get("VIN"))));
    }
}

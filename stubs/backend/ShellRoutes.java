// Stand-in for the car-commanding backend server the app talks to (not the real service): the app shell's
// calls: the app-update channels (F6001), the push token (01016) and the push registration of the JSON push API (UpdatePushIdUserInfo).
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ShellRoutes implements Route {
    @Override
    public void register(BackendServer s) {
        // The device's push token, kept on the user.
        s.spml("01016", c -> {
            String token = c.tag("DVC_TKN_NEW");
            if (token == null || token.isEmpty()) return c.fail("122");
            c.user.set("DVC_TKN", token);
            return c.ok("");
        });
        // Where to get the new version: the channels of the data file, on this server.
        s.spml("F6001", c -> {
            StringBuilder sb = new StringBuilder("<CHANNEL_LIST>");
            for (Map<String, String> ch : s.store.list("channel"))
                sb.append("<CHANNEL><CHANNEL_ID>").append(ch.get("CHANNEL_ID")).append("</CHANNEL_ID><CHANNEL_NAME>")
                        .append(BackendServer.esc(ch.get("CHANNEL_NAME"))).append("</CHANNEL_NAME><URL>").append(s.base())
                        .append(ch.get("text")).append("</URL></CHANNEL>");
            return c.ok(sb + "</CHANNEL_LIST>");
        });
        // Push registration: the member (guid), the push device id and the cars it follows.
        s.path("/push/UpdatePushIdUserInfo", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String guid = field(body, "guid"), pushId = field(body, "pushId");
            Store.User u = s.store.userBy("USER_GUID", guid);
            boolean ok = u != null && !pushId.isEmpty() && "POST".equals(ex.getRequestMethod());
            if (ok) {
                u.set("PUSH_ID", pushId);
                u.set("PUSH_INFO", body);
            }
            BackendServer.log("UpdatePushIdUserInfo " + guid + " -> " + (ok ? "3M09000" : "3M09001"));
            BackendServer.send(ex, 200, "application/json; charset=UTF-8",
                    "{\"resultCode\":\"" + (ok ? "3M09000" : "3M09001") + "\"}");
        });
    }

    /** A top-level string field of a flat JSON object, "" if absent. */
    static String field(String json, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }
}

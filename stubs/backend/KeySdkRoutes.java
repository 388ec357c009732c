// Stand-in for the key SDK's own servers (not the real service): the key server under /vck/v1/ (SDK init
// and version, the tracking strategy, a vehicle's OTA firmware version) and the tracking collector under
// /vck/track/v1/ that the analytics uploads go to. Requests are POSTed JSON; replies are {"code",
// "message", "data"} with code 0 for success. Uploaded tracking records are kept in memory, and
// GET /vck/track/v1/records lists them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Answers the key-server calls with fixed replies, each wrapped as code/message/data JSON and sent
 * with HTTP status 200 even when the code reports an error. Uploaded tracking records are appended
 * to one shared in-memory array. A GET ending in /records returns a deep copy of that array, taken
 * under its lock. The strategy URLs point back at the base that register stores.
 */
public class KeySdkRoutes implements Route {
    /** Firmware the stand-in offers every vehicle's key unit. */
    static final String FIRMWARE_CURRENT = "1.0.0", FIRMWARE_LATEST = "1.1.0";

    private final JsonArray records = new JsonArray();
    private String base;

    @Override
    public void register(BackendServer server) {
        base = server.base();
        server.path("/vck/v1/", this::keyServer);
        server.path("/vck/track/v1/", this::collector);
    }

    private void keyServer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/vck/v1".length());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject req = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        JsonObject data = new JsonObject();
        switch (path) {
            case "/sdk/init":
                data = null;
                break;
            case "/sdk/getVersion":
                data.addProperty("version", "3.0.4");
                break;
            case "/getTrackStrategy":
                data.addProperty("baseCollectUrl", base + "/vck/track/v1/trackUpload");
                data.addProperty("extCollectUrl", base + "/vck/track/v1/trackUpload");
                data.addProperty("uploadStrategyUrl", base + "/vck/track/v1/uploadStrategy");
                data.addProperty("baseCollectSwitch", 1);
                data.addProperty("extCollectSwitch", 1);
                data.addProperty("logCollectSwitch", 0);
                break;
            case "/ota/getVersion":
                if (!req.has("vehicleId") || req.get("vehicleId").getAsString().isEmpty()) {
                    answer(ex, 3000, "vehicleId missing", null);
                    return;
                }
                data.addProperty("currentVersionNo", FIRMWARE_CURRENT);
                data.addProperty("latestVersionNo", FIRMWARE_LATEST);
                data.addProperty("latestVersionDesc", "key unit firmware " + FIRMWARE_LATEST);
                data.addProperty("latestDeployTime", "2024-01-01T00:00:00Z");
                break;
            default:
                answer(ex, 404, "unknown call " + path, null);
                return;
        }
        BackendServer.log("vck" + path + " -> 0");
        answer(ex, 0, "success", data);
    }

    private static void answer(HttpExchange ex, int code, String message, JsonElement data) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        if (data != null) out.add("data", data);
        BackendServer.send(ex, 200, "application/json; charset=UTF-8", out.toString());
    }

    private void collector(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if ("GET".equals(ex.getRequestMethod()) && path.endsWith("/records")) {
            JsonObject out = new JsonObject();
            synchronized (records) {
                out.add("records", records.deepCopy());
            }
            BackendServer.send(ex, 200, "application/json; charset=UTF-8", out.toString());
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.endsWith("/trackUpload") && !body.isBlank()) {
            JsonObject upload = JsonParser.parseString(body).getAsJsonObject();
            if (upload.has("records")) {
                synchronized (records) {
                    for (JsonElement r : upload.getAsJsonArray("records")) records.add(r);
                }
                BackendServer.log("vck track upload: " + upload.getAsJsonArray("records").size() + " record(s)");
            }
        }
        answer(ex, 0, "success", null);
    }
}

/*
 * Tests text by building an org.json JSONObject from it, returning false instead of throwing when
 * that raises JSONException or NullPointerException.
 */
package jp.co.melneren.skcsdk.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /** Whether the text is one JSON object. */
    public static boolean isJsonObject(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }
}

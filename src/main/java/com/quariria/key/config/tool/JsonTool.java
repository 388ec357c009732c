package com.quariria.key.config.tool;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON text to beans.
 */
public final class JsonTool {
    private JsonTool() {
    }

    /** The bean the JSON text describes, or null for empty or malformed text. */
    public static <T> T deserialize(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

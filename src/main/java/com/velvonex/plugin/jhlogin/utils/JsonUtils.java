/*
 * Static helpers over Gson's JsonParser.
 */
package com.velvonex.plugin.jhlogin.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * JSON checks and pretty printing for the network log.
 */
public class JsonUtils {

    /**
     * True when the text parses as a JSON object or array.
     */
    public static boolean isJson(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            // A valid primitive still gives false, e.g. "42" or "\"a\"", and any parse exception
            // also gives false.
            return element.isJsonObject() || element.isJsonArray();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Returns the JSON indented, one member a line.
     */
    public static String format(String json) {
        // Throws on text that is not JSON, so check isJson first; HTML escaping is off, so <, >
        // and & print as themselves.
        return new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
                .toJson(JsonParser.parseString(json));
    }
}

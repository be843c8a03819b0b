package com.retrofits.utils;

import com.google.gson.Gson;

/**
 * JSON text to and from objects.
 */
public class JsonUtils {

    /**
     * One shared instance for all calls; Gson is thread-safe.
     */
    private static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Returns null when the text is not JSON of that type.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}

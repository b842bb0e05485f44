/*
 * Parses JSON into an object of the given class with one shared Gson instance.
 */
package com.obreno.kgd.utils;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T toGlass(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}

/*
 * Static JSON helpers that all share one Gson instance, created lazily the first time create() is
 * called. The fromJson and toJson overloads hand their arguments straight to that instance, so any
 * parse error reaches the caller. The formatJson helpers parse text into a JsonElement and
 * re-serialize it with JsonConvertor so it can be displayed, and fall back rather than throw.
 */
package com.obreno.kgd.callback;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.readystatesoftware.chuck.internal.support.JsonConvertor;

import java.io.Reader;
import java.lang.reflect.Type;

public class Convert{

    /**
     * Holder idiom: the JVM initializes GsonHolder, and so builds the Gson, only on its first use,
     * and class initialization guarantees one instance across threads.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    private static Gson create() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson(String json, Class<T> typeOfT)
            throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT)
            throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException,
            JsonIOException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException,
            JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    /**
     * Any parse or convert failure returns the input string unchanged, so callers can pass
     * non-JSON bodies safely for display.
     */
    public static String formatJson(String requestbody) {
        String json;
        try {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(requestbody);
            json = JsonConvertor.getInstance().toJson(jsonElement);
        } catch (Exception e) {
            json = requestbody;
        }
        return json;
    }

    /**
     * Serializes data with the shared Gson, parses it back and re-serializes it; on failure the
     * exception's message is returned instead of JSON.
     */
    public static String formatJson(Object data) {
        String request = "";
        try {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(toJson(data));
            request = JsonConvertor.getInstance().toJson(jsonElement);
        } catch (Exception e) {
            request = e.getMessage();
        }
        return request;
    }
}

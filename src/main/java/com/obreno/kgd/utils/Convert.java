/*
 * Wraps Gson in static helpers. Every fromJson and toJson overload delegates to one shared Gson
 * instance created lazily through a holder class. formatJson parses JSON into a tree and
 * re-serializes it with the Gson from chuck's JsonConvertor.
 */
package com.obreno.kgd.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.readystatesoftware.chuck.internal.support.JsonConvertor;

import java.io.Reader;
import java.lang.reflect.Type;

public class Convert {
    /**
     * The holder class is initialised on the first call to create(), and JVM class initialisation
     * makes that single creation thread-safe.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    private static Gson create() {
        return Convert.GsonHolder.gson;
    }

    /**
     * All members are static, so instances serve no purpose but can still be created.
     */
    public Convert() {
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, classOfT);
    }

    /**
     * T is inferred at the call site without a check. A Type, rather than a Class, carries generic
     * arguments such as a list element type.
     */
    public static <T> T fromJson(String json, Type type){
        return create().fromJson(json, type);
    }

    public static <T> T fromJson(JsonReader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json , typeOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc)  {
        return create().toJson(src , typeOfSrc);
    }

    /**
     * Input that fails to parse is returned unchanged.
     */
    public static String formatJson(String json) {
        try {
            JsonElement el = new JsonParser().parse(json);
            return JsonConvertor.getInstance().toJson(el);
        } catch (Exception e) {
            // empty
        }
        return json;
    }

    /**
     * Unlike the String overload, a failure here returns the exception message instead of the
     * input.
     */
    public static String formatJson(Object json) {
        try {
            JsonElement el = new JsonParser().parse(toJson(json));
            return JsonConvertor.getInstance().toJson(el);
        } catch (Exception e) {
            return e.getMessage();
        }
    }
}

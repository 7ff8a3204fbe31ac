/*
 * Central JSON helper: every method delegates to one shared Gson built lazily in GsonHolder, so
 * all parsing and serialising uses the same default settings. The formatJson overloads reparse
 * JSON and hand it to chuck's JsonConvertor for readable output, differing only in what they
 * return on failure.
 */
package com.sy.miyuan.network;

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
     * GsonHolder is loaded on the first call here, so the Gson is created once, lazily, and class
     * initialisation makes that thread-safe without locks.
     */
    private static Gson create() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson(String json, Class<T> cls)
            throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT)
            throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(Reader reader, Class<T> cls)
            throws JsonSyntaxException, JsonIOException {
        return create().fromJson(reader, cls);
    }

    public static <T> T fromJson(Reader reader, Type typeOfT)
            throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    public static String toJson(Object obj) {
        return create().toJson(obj);
    }

    public static String toJson(Object obj, Type typeOfT) {
        return create().toJson(obj, typeOfT);
    }

    /**
     * Any parse or format failure is swallowed and the input comes back unchanged; malformed text
     * is returned as is.
     */
    public static String formatJson(String jsonStr) {
        try {
            JsonElement jsonElement = new JsonParser().parse(jsonStr);
            jsonStr = JsonConvertor.getInstance().toJson(jsonElement);
        } catch (Exception e) {
        }
        return jsonStr;
    }

    public static String formatJson(Object obj) {
        try {
            JsonElement jsonElement = new JsonParser().parse(toJson(obj));
            return JsonConvertor.getInstance().toJson(jsonElement);
        } catch (Exception e) {
            // Unlike the String overload, failure returns the exception message, so the result
            // alone cannot distinguish output from an error.
            return e.getMessage();
        }
    }

    private static class GsonHolder {
        private static Gson gson = new Gson();
    }
}

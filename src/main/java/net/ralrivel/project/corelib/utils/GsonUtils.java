/*
 * Static parse and serialize helpers sharing one Gson instance that reads and writes dates as
 * "yyyy-MM-dd HH:mm:ss".
 */
package net.ralrivel.project.corelib.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Gson 工具，日期格式与服务端一致
 */
public class GsonUtils {

    /**
     * Gson is thread-safe, so HttpUtil's pool threads can share this one instance.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, TypeToken<T> token) {
        return GSON.fromJson(json, token.getType());
    }

    /**
     * HttpUtil uses this to parse a reply's data element.
     */
    public static <T> T fromJson(JsonElement json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}

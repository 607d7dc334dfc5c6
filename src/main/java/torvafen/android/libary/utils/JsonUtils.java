/*
 * A shared Gson instance converts objects to JSON and parses them back. Empty input maps to null,
 * and parse exceptions are logged and returned as null rather than thrown.
 */
package torvafen.android.libary.utils;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object o) {
        // A null object gives an empty string rather than the JSON text "null".
        return o == null ? "" : gson.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        // a String target gets the raw json text back
        Object result = json;
        // Empty input gives null for every target type, String included.
        if (StringUtils.isEmpty((CharSequence) json)) {
            result = null;
        } else if (type != String.class) {
            try {
                result = gson.fromJson(json, type);
            } catch (Exception e) {
                Log.e("", "json syntax exception", e);
                result = null;
            }
        }
        return (T) result;
    }

    /**
     * This overload is for generic targets such as a Gson TypeToken's type for a List. It has no
     * String shortcut, so a String target is parsed as JSON.
     */
    public static <T> T fromJson(String json, Type type) {
        T t = null;
        if (!StringUtils.isEmpty((CharSequence) json)) {
            try {
                t = (T) gson.fromJson(json, type);
            } catch (Exception e) {
                Log.e("", "json syntax exception", e);
            }
        }
        return t;
    }
}

/*
 * Old names for JSON parsing: each toObject calls the fromJson it inherits from JsonUtils.
 */
package torvafen.android.libary.utils;

import java.lang.reflect.Type;

/**
 * 旧名字的json工具, 落到JsonUtils
 */
public final class JsonUtil extends JsonUtils {

    private JsonUtil() {
    }

    public static <T> T toObject(String json, Class<T> type) {
        return fromJson(json, type);
    }

    /**
     * The Type overload takes generic types, such as a list of a bean class, that a Class cannot
     * express.
     */
    public static <T> T toObject(String json, Type type) {
        return fromJson(json, type);
    }
}

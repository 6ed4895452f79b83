/*
 * Shares one Gson instance for converting objects to and from JSON. It also builds
 * ParameterizedType values, so generic targets such as a list of some class can be passed to the
 * Type overload of fromJsonString.
 */
package dk.zenvenix.utils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * Gson 工具
 */
public class JsonUtils {

    /**
     * Gson instances are thread-safe, so one is shared by all callers.
     */
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }

    public static String toJsonString(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJsonString(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * Use with type(...) for generic targets; with the Class overload the element type of
     * List.class is unknown to Gson.
     */
    public static <T> T fromJsonString(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * type(List.class, Foo.class) is List&lt;Foo&gt;
     */
    public static ParameterizedType type(final Class<?> raw, final Type... args) {
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }

            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type getOwnerType() {
                // No owner type is reported, so a nested generic class is described as a top-level
                // one.
                return null;
            }

            @Override
            public boolean equals(Object o) {
                // Compares with any ParameterizedType implementation by raw type and arguments
                // only; owner types are not compared.
                return o instanceof ParameterizedType && raw.equals(((ParameterizedType) o).getRawType())
                        && Arrays.equals(args, ((ParameterizedType) o).getActualTypeArguments());
            }

            @Override
            public int hashCode() {
                // Built from the same raw type and arguments as equals, so equal instances hash
                // alike.
                return Arrays.hashCode(args) ^ raw.hashCode();
            }
        };
    }
}

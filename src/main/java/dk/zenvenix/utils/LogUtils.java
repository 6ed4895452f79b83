/*
 * Each level method forwards to android.util.Log behind the Config.LOG_ENABLE check. The Class
 * overloads reuse d and e with the class's simple name as the tag.
 */
package dk.zenvenix.utils;

import android.util.Log;

import dk.zenvenix.Config;

/**
 * 日志; prints only while Config.LOG_ENABLE is set
 */
public class LogUtils {

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (Config.LOG_ENABLE) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (Config.LOG_ENABLE) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (Config.LOG_ENABLE) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (Config.LOG_ENABLE) Log.e(tag, String.valueOf(msg));
    }

    public static void d(Class<?> clazz, String msg) {
        // The simple name of an anonymous class is empty, which gives an empty tag.
        d(clazz.getSimpleName(), msg);
    }

    public static void e(Class<?> clazz, String msg) {
        e(clazz.getSimpleName(), msg);
    }
}

/*
 * Holds one private-mode SharedPreferences opened on the application context. Until init has run,
 * getSharedPreferences returns null and getEditor throws NullPointerException.
 */
package dk.zenvenix.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>SP存储; init(Context) runs first</p>
 */
public class SPUtils {

    private static final String SP_NAME = "dw_preferences";

    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences() {
        return sPreferences;
    }

    public static SharedPreferences.Editor getEditor() {
        return sPreferences.edit();
    }
}

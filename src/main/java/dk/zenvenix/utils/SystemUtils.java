/*
 * Answers device, package and network queries. The IMEI, package, meta-data, channel and
 * checkAllNet lookups read the static context stored by init, so they fail with a
 * NullPointerException before init has run; the other methods take their context as a parameter or
 * need none. Network state is reduced to three constants, and checkAllNet compares against them.
 */
package dk.zenvenix.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import dk.zenvenix.Config;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 系统信息工具; init(Context) runs first
 */
public class SystemUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private static Context sContext;

    public static void init(Context context) {
        // The application context is stored instead of the one passed in, so no Activity is held
        // by the static field.
        sContext = context.getApplicationContext();
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * The Activity behind a context, or null when there is none.
     */
    public static Activity findActivity(Context context) {
        // Walks the wrapper chain through getBaseContext; a context that is neither an Activity
        // nor a wrapper ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * "1,2,3" -> [1, 2, 3]
     */
    public static List<Long> getLongList2String(String ids) {
        List<Long> list = new ArrayList<>();
        if (TextUtils.isEmpty(ids)) {
            return list;
        }
        // Brackets are stripped so "[1, 2]" also parses. Empty items from ",," or a trailing comma
        // are skipped, and a non-numeric item throws NumberFormatException.
        for (String id : ids.replace("[", "").replace("]", "").split(",")) {
            if (!TextUtils.isEmpty(id.trim())) {
                list.add(Long.valueOf(id.trim()));
            }
        }
        return list;
    }

    public static int getOSVersionSDKINT() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The "Hardware" line of /proc/cpuinfo, else Build.HARDWARE.
     */
    public static String getCpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    // Takes the text after the first colon, trimmed, so "Hardware : ABC" gives
                    // "ABC".
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            // An unreadable file falls through to Build.HARDWARE, as does a file without a
            // Hardware line.
            e.printStackTrace();
        }
        return Build.HARDWARE;
    }

    /**
     * Device id; ANDROID_ID where the IMEI is not readable.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws a SecurityException without the phone-state permission; that
            // exception is swallowed below.
            id = tm != null ? tm.getDeviceId() : null;
        } catch (Exception e) {
            // no permission
        }
        if (TextUtils.isEmpty(id)) {
            // ANDROID_ID covers both a failed read and an empty device id.
            id = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never returns null.
        return id == null ? "" : id;
    }

    /**
     * Returns null only when the package is not found; callers substitute 0 or an empty name.
     */
    private static PackageInfo getPackageInfo() {
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getUpdateVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    /**
     * Value of a manifest application meta-data entry, or null.
     */
    public static String getMetaBundleString(String key) {
        try {
            ApplicationInfo info = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Any value type is turned into text, so an integer meta-data value of 3 becomes "3".
            if (meta != null && meta.get(key) != null) {
                return String.valueOf(meta.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getChannel() {
        // Config.CHANNEL_NAME is the meta-data key; a missing entry gives an empty string.
        String channel = getMetaBundleString(Config.CHANNEL_NAME);
        return channel == null ? "" : channel;
    }

    /**
     * NETWORK_NONE, NETWORK_WIFI or NETWORK_MOBILE
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or no active network counts as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Every connected type other than Wi-Fi, Ethernet included, reports NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * 是否有网络
     */
    public static boolean checkAllNet() {
        // Uses the context stored by init.
        return getNetworkType(sContext) != NETWORK_NONE;
    }

    /**
     * 打开应用设置页
     */
    public static void openSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package:<name> URI selects this app's details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void sendSMS(Context context, String phone, String content) {
        // An smsto: URI with the number opens an SMS composer addressed to it, and sms_body
        // pre-fills the message.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", content);
        // NEW_TASK lets a non-Activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

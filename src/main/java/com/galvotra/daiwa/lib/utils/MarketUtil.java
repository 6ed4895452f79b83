/*
 * Two helpers that take a Context: one returns the app's package name, the other checks whether
 * any activity can handle an ACTION_VIEW intent for a uri.
 */
package com.galvotra.daiwa.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 应用市场
 */
public class MarketUtil {

    public static String getAppProcessName(Context context) {
        return context.getPackageName();
    }

    /**
     * True when some installed app can open the uri.
     */
    public static boolean isIntentSafe(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Flags 0 applies no extra filter. An empty result means starting this intent would throw
        // ActivityNotFoundException.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}

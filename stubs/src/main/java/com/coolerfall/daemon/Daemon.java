// Stand-in for the coolerfall Daemon keep-alive library (a native watchdog process, not here).
package com.coolerfall.daemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

/**
 * A repeating system alarm starts the service again every interval seconds.
 */
public class Daemon {

    public static void run(Context context, Class<?> daemonServiceClazz, int interval) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent restart = PendingIntent.getService(context, 0, new Intent(context, daemonServiceClazz), flags);
        long period = interval * 1000L;
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + period, period, restart);
    }
}

package dk.zenvenix;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * SDK的Application: holds the application context for the static helpers
 */
public class SDKApplication extends Application {

    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * Sends the app to the background (shows the home screen) without finishing it.
     */
    public static void backgroundRun() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sAppContext.startActivity(home);
    }
}

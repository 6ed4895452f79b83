/*
 * Tracks the app's open activities as a stack in creation order, plus the one that is currently
 * resumed. Lifecycle callbacks feed it, and the lookups use it to find the foreground activity,
 * the root activity, or whether an activity class is open. Every method except getmActivities is
 * synchronized on the singleton. getmActivities returns the live Stack itself, not a copy.
 */
package dk.zenvenix;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈: BaseActivity reports its lifecycle here
 */
public class ActivityManager {

    /**
     * Created eagerly, so getInstance never returns null and needs no lock.
     */
    private static final ActivityManager INSTANCE = new ActivityManager();

    private final Stack<Activity> mActivities = new Stack<>();
    /**
     * The activity last resumed and not paused since, else null.
     */
    private Activity mCurrentActivity;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onCreate(Activity activity) {
        // The contains check stops an activity from being pushed twice if onCreate is reported
        // again for it.
        if (!mActivities.contains(activity)) {
            mActivities.push(activity);
        }
    }

    public synchronized void onStart(Activity activity) {
    }

    public synchronized void onRestart(Activity activity) {
    }

    public synchronized void onResume(Activity activity) {
        mCurrentActivity = activity;
    }

    /**
     * Takes no argument, so it clears whatever activity is current. The next onResume sets it
     * again.
     */
    public synchronized void onPause() {
        mCurrentActivity = null;
    }

    public synchronized void onStop() {
    }

    public synchronized void onDestroy(Activity activity) {
        mActivities.remove(activity);
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    public Stack<Activity> getmActivities() {
        return mActivities;
    }

    /**
     * The resumed activity, else the top of the stack.
     */
    public synchronized Activity getmCurrentActivity() {
        if (mCurrentActivity != null) {
            return mCurrentActivity;
        }
        // Between an onPause and the next onResume, this falls back to the most recently created
        // activity that is still open.
        return mActivities.isEmpty() ? null : mActivities.peek();
    }

    public synchronized boolean isCurrentActivity(Activity activity) {
        return activity != null && activity == getmCurrentActivity();
    }

    public synchronized boolean isExistActivity(Class<?> clazz) {
        for (Activity activity : mActivities) {
            // Compares exact classes, so a subclass of clazz does not count as a match.
            if (activity.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first activity still open (the root of the app's stack), or null.
     */
    public synchronized Activity getStackBottom() {
        // firstElement is the oldest activity pushed, while peek in getmCurrentActivity gives the
        // newest.
        return mActivities.isEmpty() ? null : mActivities.firstElement();
    }
}

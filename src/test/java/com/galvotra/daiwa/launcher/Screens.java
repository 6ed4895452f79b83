package com.galvotra.daiwa.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.location.LocationHelp;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.tencent.map.geolocation.TencentLocation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import dk.zenvenix.storage.sp.SPUtils;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the screens as a user and as the system would: a fresh phone against the stub server,
 * typing, sliding, waiting for answers, and opening the screen the app asked for.
 */
public final class Screens extends BaseUserInfoUtils {

    // screens in front (resumed) and behind (stopped), closed by the next freshPhone
    private static final List<ActivityController<?>> resumed = new ArrayList<>();
    private static final List<ActivityController<?>> stopped = new ArrayList<>();

    /** A fresh install against an empty server; screens of an earlier test are closed. */
    public static void freshPhone() {
        close(true);
        TestBackend.start();
        SPUtils.getEditor().clear().commit();
        RongIM.getInstance().logout();
        RongServer.reset();
        sUserInfo = null;
        sCurrentFamilyInfo = null;
    }

    /** Idles the main thread until the condition holds (answers arrive on it). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the app has started a screen and returns the request, without opening it. */
    public static Intent waitForStart() {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens cls as the system would for intent (null: a plain start) over the screens in front. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        close(intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        resumed.add(screen);
        return screen.get();
    }

    // Stops the screens in front; with clear, destroys all of them, as a cleared task does.
    private static void close(boolean clear) {
        for (ActivityController<?> screen : resumed) {
            try {
                screen.pause().stop();
            } catch (RuntimeException e) {
                // left over from an earlier test
            }
            stopped.add(screen);
        }
        resumed.clear();
        if (clear) {
            for (ActivityController<?> screen : stopped) {
                try {
                    screen.destroy();
                } catch (RuntimeException e) {
                    // left over from an earlier test
                }
            }
            stopped.clear();
        }
    }

    /** Waits until the app starts cls and opens it. */
    public static <T extends Activity> T open(Class<T> cls) {
        Intent intent = waitForStart();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Does what starts cls, then opens it. */
    public static <T extends Activity> T open(Class<T> cls, Runnable action) {
        action.run();
        return open(cls);
    }

    /** Logged in: the main screen's My tab, where the row is clicked and the screen it starts opened. */
    public static <T extends Activity> T fromMyTab(int row, Class<T> cls) {
        Activity main = start(MainActivity.class, null);
        click(main, R.id.my_selector);
        return open(cls, () -> click(main, row));
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone is at lat,lng in city: the location SDK reports this fix to the app (LocationHelp's listeners). */
    public static void phoneAt(double lat, double lng, String city) {
        Map<String, Object> fix = Map.of("getLatitude", lat, "getLongitude", lng, "getCity", city);
        LocationHelp.getInstance().onLocationChanged((TencentLocation) Proxy.newProxyInstance(TencentLocation.class.getClassLoader(),
                new Class<?>[]{TencentLocation.class}, (proxy, method, args) -> fix.get(method.getName())), 0, "OK");
    }

    /** Slides the seek bar to its end and lets go. */
    public static void slide(Activity activity, int id, SeekBar.OnSeekBarChangeListener listener) {
        SeekBar bar = activity.findViewById(id);
        listener.onStartTrackingTouch(bar);
        bar.setProgress(bar.getMax());
        listener.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the refresh layout down and lets go: it spins and tells its listener (its end animation needs drawing, which this runner skips). */
    public static void pull(Activity activity, int id) {
        SwipeRefreshLayout layout = activity.findViewById(id);
        layout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }
}

/*
 * Drives the whole app as one scripted session and records each screen it passes. A user is
 * registered on the test backend and permissions are granted before the launcher starts. The login
 * form is then filled and submitted, and the main screen's tabs are clicked in turn. Between
 * steps, idle runs the main looper against wall-clock time so delayed and background work can
 * land, and show dumps each screen's texts and a PNG. The screen field numbers the output files in
 * the order the steps run.
 */
package com.galvotra.daiwa;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.launcher.activity.LauncherActivity;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.user.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.galvotra.daiwa.launcher.Screens.click;
import static com.galvotra.daiwa.launcher.Screens.freshPhone;
import static com.galvotra.daiwa.launcher.Screens.start;
import static com.galvotra.daiwa.launcher.Screens.open;
import static com.galvotra.daiwa.launcher.Screens.type;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app from its manifest against the in-process stub server, from the splash
 * through login to the main screen and its four tabs, as a user would. Each screen's class and
 * visible texts are printed and a PNG of it is saved under target/screens/.
 * Run: mvn -Dtest=StartApp test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static final String PHONE = "13800138000";
    /**
     * Counts the screens captured so far; show increments it before printing, so the first PNG is
     * named 01-….
     */
    private int screen;

    @Test
    public void run() throws Exception {
        freshPhone();
        // a user registered earlier; this phone has granted the permissions the splash asks for
        TestBackend.register(PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcher = start(LauncherActivity.class, launch);
        // idle waits in wall-clock time, so these pauses set how long each screen has to load
        // before it is captured.
        idle(1000);
        show(launcher, "splash");

        LoginActivity login = open(LoginActivity.class);
        idle(500);
        show(login, "login");
        type(login, R.id.edit_identify, PHONE);
        type(login, R.id.edit_password, TestBackend.PASSWORD);
        show(login, "login, filled in");
        click(login, R.id.login);

        MainActivity main = open(MainActivity.class);
        idle(2000);
        show(main, "main: home tab");
        // tabs and ids are parallel arrays: the i-th name labels the capture taken after clicking
        // the i-th selector. The home tab needs no click because it is captured right after the
        // main screen opens.
        String[] tabs = {"message", "find", "my"};
        int[] ids = {R.id.message_selector, R.id.find_selector, R.id.my_selector};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            idle(2000);
            show(main, "main: " + tabs[i] + " tab");
        }
    }

    /**
     * Each pass advances the main looper by 100 ms of looper time, then sleeps 20 ms of real time
     * so other threads can progress. This repeats until the wall-clock span ends, so looper time
     * runs ahead of real time. For example, 1000 ms allows at most about 50 passes, or about 5 s
     * of looper time.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Prints the screen's class and visible texts and saves it as a PNG. */
    private void show(Activity activity, String name) throws Exception {
        // Texts come from the activity's window first and then from each showing dialog, so a
        // dialog's texts follow those of the screen behind it in the printed list.
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        screen++;
        System.out.println("== screen " + screen + ": " + activity.getClass().getName() + " (" + name + ")");
        System.out.println("   texts: " + texts);

        // The bitmap takes the decor's laid-out size; a full-screen decor under the 360×640 dp
        // xhdpi qualifier gives 720×1280 pixels. White is painted first so that areas the views
        // leave transparent come out white in the PNG.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file name is the two-digit counter plus the screen name, with each run of characters
        // other than letters and digits turned into one dash. For example, screen 3 "login, filled
        // in" becomes 03-login-filled-in.png.
        File file = new File(dir, String.format("%02d-%s.png", screen, name.replaceAll("[^A-Za-z0-9]+", "-")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved: " + file.getPath());
    }

    /**
     * Walks the view tree depth first and skips any view that is not shown, together with its
     * whole subtree. A text view adds its text, or its hint in brackets when the text is empty,
     * and adds nothing when both are empty.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (!TextUtils.isEmpty(text.getText())) {
                // a password field shows dots
                boolean hidden = text.getTransformationMethod() instanceof PasswordTransformationMethod;
                // Each character becomes one dot, so a six-character password prints as six dots
                // and only its length shows.
                texts.add(hidden ? text.getText().toString().replaceAll(".", "•") : text.getText().toString());
            } else if (!TextUtils.isEmpty(text.getHint())) {
                texts.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

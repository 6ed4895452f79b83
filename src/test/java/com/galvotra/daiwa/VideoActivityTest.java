/*
 * Stores a short byte clip on the stub server and opens the video screen on its URL through the
 * screen's own starter. It then presses the download text and checks that the clip lands byte for
 * byte in the app's video folder. Because the looper is paused, both waits alternate sleeping with
 * idling the main looper, and they share one 20-second deadline.
 */
package com.galvotra.daiwa;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.lib.utils.DwFileManager;
import com.galvotra.daiwa.lib.utils.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoActivityTest {

    /**
     * Depth-first search for the first text view whose text equals the given string exactly,
     * returning null when none matches. The download control is found by its label rather than by
     * an id.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void playsAVideoAndDownloadsIt() throws Exception {
        TestBackend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] clip = "a short clip".getBytes("UTF-8");
        Store.table("files").insert(Store.row("path", "/files/walk.mp4", "data", clip, "kind", "video"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoActivity.startVideoActivity(host, "学走路", "http://127.0.0.1:8080/files/walk.mp4");
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        // Counting the folder's files first lets the wait tell the new download apart from files
        // already there.
        int before = DwFileManager.getVideoFile().list().length;
        withText(video.getWindow().getDecorView(), "下载").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoDownloadDialog);
        long end = System.currentTimeMillis() + 20000;
        while (DwFileManager.getVideoFile().list().length == before && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File[] saved = DwFileManager.getVideoFile().listFiles();
        assertTrue(saved.length > before);
        // The bytes are compared only after the download dialog stops showing, so the check reads
        // the file once the download has run to its end.
        while (ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertArrayEquals(clip, Files.readAllBytes(saved[saved.length - 1].toPath()));
    }
}

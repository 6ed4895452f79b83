/*
 * Starts the picture viewer on two generated PNG files and checks that its counter follows the
 * pager from the first page to the second. It then saves a bitmap through the hold dialog and
 * waits until a new file appears in the app's picture folder. In paused looper mode, posted work
 * runs only when the test idles the main looper, so each step that expects a change on screen
 * idles it first.
 */
package com.galvotra.daiwa;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galvotra.daiwa.lib.utils.DwFileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LookImageActivityTest {

    /**
     * Writes a 40×30 bitmap filled with one ARGB color as a PNG in the app's cache folder and
     * returns its absolute path, so the viewer gets real local files to decode. A file of the same
     * name is overwritten.
     */
    private static String picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void pagesThroughPicturesAndSavesTheHeldOne() throws Exception {
        ArrayList<String> pics = new ArrayList<>();
        pics.add(picture("a.png", 0xffff0000));
        pics.add(picture("b.png", 0xff00ff00));
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), LookImageActivity.class)
                .putExtra("position", 0).putExtra("picsUrl", pics).putExtra("largePosition", new ArrayList<Integer>());
        LookImageActivity activity = Robolectric.buildActivity(LookImageActivity.class, intent).setup().get();
        TextView size = activity.findViewById(R.id.image_size);
        // The counter is one-based: start position 0 of two pictures reads 1/2, and page 1 reads
        // 2/2.
        assertEquals("1/2", size.getText().toString());

        ((ViewPager) activity.findViewById(R.id.look_image_page)).setCurrentItem(1);
        // Idling runs whatever the page change posted to the main looper before the counter is
        // read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", size.getText().toString());

        // the picture held down is saved to the app's picture folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // File.list returns null while the folder does not exist yet, so the count before saving
        // is taken as zero in that case.
        int before = DwFileManager.getImageFile().list() == null ? 0 : DwFileManager.getImageFile().list().length;
        HoldImageDialog dialog = new HoldImageDialog(activity, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        dialog.show();
        dialog.findViewById(R.id.hold_image).performClick();
        // The save may complete after the click returns, so the test polls for up to ten seconds,
        // idling the main looper between short sleeps so posted callbacks can run. It stops as
        // soon as the folder holds more files than before.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && DwFileManager.getImageFile().list().length == before) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(DwFileManager.getImageFile().list().length > before);
    }
}

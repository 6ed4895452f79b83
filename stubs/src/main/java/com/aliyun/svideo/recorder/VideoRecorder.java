// Stand-in for the Aliyun short-video recorder (a camera device that is not here).
package com.aliyun.svideo.recorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records nothing from a camera: between start and stop it only keeps time. stop writes the clip
 * file (a short header with the recorded length) and a cover frame of the given size, so the
 * caller gets a video file and its thumbnail to work with.
 */
public class VideoRecorder {
    private final int width;
    private final int height;
    private File output;
    private long startTime = -1;

    public VideoRecorder(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void start(File output) {
        this.output = output;
        startTime = SystemClock.elapsedRealtime();
    }

    public boolean isRecording() {
        return startTime >= 0;
    }

    /** Milliseconds recorded so far. */
    public long getDuration() {
        return startTime < 0 ? 0 : SystemClock.elapsedRealtime() - startTime;
    }

    /** Stops, writes the clip and returns its length in milliseconds. */
    public long stop() throws IOException {
        long duration = getDuration();
        startTime = -1;
        output.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(output)) {
            out.write(("stand-in clip " + width + "x" + height + " " + duration + "ms\n").getBytes("UTF-8"));
        }
        return duration;
    }

    /** Writes one frame of the clip as a JPEG cover. */
    public void writeCover(File cover) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width / 4), Math.max(1, height / 4), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        Paint paint = new Paint();
        paint.setColor(Color.LTGRAY);
        new Canvas(bitmap).drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, bitmap.getWidth() / 6f, paint);
        cover.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(cover)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }
}

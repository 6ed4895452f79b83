package com.galvotra.lite.liteutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for the directory share picture: text drawing, compression and temp files.
 */
public class ImagePressUtils {
    /** Share thumbnails must stay under 32 KB. */
    private static final int MAX_THUMB_BYTES = 32 * 1024;

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Draws text onto a mutable copy of bitmap, its left edge at x and its baseline at y. */
    public static Bitmap drawTextToBitmap(Context context, Bitmap bitmap, String text, Paint paint, Rect bounds, int x, int y) {
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap copy = bitmap.copy(config, true);
        Canvas canvas = new Canvas(copy);
        canvas.drawText(text, x, y, paint);
        return copy;
    }

    /** A JPEG version of the bitmap, scaled down until it fits a share thumbnail. */
    public static Bitmap compressImage(Bitmap bitmap) {
        Bitmap scaled = bitmap;
        byte[] bytes = jpeg(scaled, 80);
        while (bytes.length > MAX_THUMB_BYTES && scaled.getWidth() > 16) {
            scaled = Bitmap.createScaledBitmap(scaled, scaled.getWidth() / 2, Math.max(1, scaled.getHeight() / 2), true);
            bytes = jpeg(scaled, 80);
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Saves the bitmap as a JPEG in the app's cache folder; returns its path, or null. */
    public static String saveBitmap(Bitmap bitmap, String name, Context context) {
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void deleteBitmap(String path) {
        new File(path).delete();
    }

    private static byte[] jpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}

/*
 * Static helpers that convert bitmaps to and from bytes, drawables, URIs, views and files. They
 * also compress by JPEG quality, save with a media-scanner notice, read the EXIF date and blur.
 * compressToSize is the shared quality loop behind compressImage and comressImageAndSave, and
 * fastblur runs boxBlur twice over a pixel array.
 */
package dk.zenvenix.utils;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 图片工具
 */
public class BitmapUtils {

    public static byte[] getByteForBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and the bytes are the full
        // encoding.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        // a share without a picture has no thumbnail
        if (bitmap == null) {
            return null;
        }
        byte[] bytes = getByteForBitmap(bitmap);
        if (needRecycle) {
            // Recycled only after encoding; the caller must not draw the bitmap again.
            bitmap.recycle();
        }
        return bytes;
    }

    public static Bitmap getBitmapForDrawable(Drawable drawable) {
        // The drawable's own bitmap is returned, not a copy, so recycling it also affects the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and the floor of 1 turns that into a 1x1
        // bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable getDrawableForBitmap(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    public static Bitmap readBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, options);
    }

    public static Bitmap getBitmapForUri(Context context, Uri uri) {
        if (uri == null) return null;
        // The stream is closed by try-with-resources. A missing URI or any other exception gives
        // null, and undecodable data also yields null from decodeStream.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File getFileForUri(Uri uri) {
        // Only the URI's path part is used, so a result that points at a real file depends on the
        // URI carrying a filesystem path.
        return new File(uri.getPath());
    }

    /**
     * The view as drawn at its current size.
     */
    public static Bitmap view2Bitmap(View view) {
        // A view not yet laid out is measured without constraints and laid out at that size, so
        // draw has something to render.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // createBitmap rejects zero sizes, hence the floor of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * bottom drawn below top
     */
    public static Bitmap mergeBitmap(Bitmap top, Bitmap bottom) {
        // A 100x50 top over an 80x30 bottom gives a 100x80 result, with the bottom at y=50 and
        // transparent space to its right.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()), top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return bitmap;
    }

    /**
     * Color between start (fraction 0) and end (fraction 1).
     */
    public static int getColor(float fraction, int startColor, int endColor) {
        // Out-of-range input is clamped, so fraction 1.5 returns endColor exactly.
        fraction = Math.max(0f, Math.min(1f, fraction));
        return (Integer) new ArgbEvaluator().evaluate(fraction, startColor, endColor);
    }

    /**
     * JPEG quality lowered until the data fits maxKb.
     */
    private static byte[] compressToSize(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops by 10 per step but stops at 10, so the result can still exceed maxKb. The
        // integer division treats 200.9 KB as 200. For example, 300 KB at 100 and 150 KB at 90
        // with maxKb 200 ends at quality 90.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    public static Bitmap compressImage(Bitmap bitmap, int maxKb) {
        if (bitmap == null) return null;
        byte[] data = compressToSize(bitmap, maxKb);
        // A new JPEG-decoded bitmap without alpha is returned; the input bitmap is left as it was.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Compressed to maxKb and written to external storage dir/name; null when that fails.
     */
    public static Uri comressImageAndSave(Bitmap bitmap, int maxKb, String dir, String name) {
        try {
            // dir is joined to the storage root as a string, so it needs a leading separator, such
            // as "/pics".
            File folder = new File(Environment.getExternalStorageDirectory() + dir);
            if (!folder.exists() && !folder.mkdirs()) return null;
            File file = new File(folder, name);
            // An existing file of the same name is overwritten.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(compressToSize(bitmap, maxKb));
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves as JPEG, tells the media scanner, returns the path (null on failure).
     */
    public static String saveBitmap(Context context, Bitmap bitmap, File file) {
        try {
            // The mkdirs result is ignored; if the folder is missing, FileOutputStream throws and
            // the method returns null.
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // The scan broadcast makes gallery apps pick up the new file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * EXIF date of a picture in milliseconds, 0 when it has none.
     */
    public static long getDateInfoForImage(String path) {
        try {
            String date = new ExifInterface(path).getAttribute(ExifInterface.TAG_DATETIME);
            if (date != null) {
                // The EXIF text has no zone, so it is read in the device's default time zone; a
                // bad value lands in the catch and gives 0.
                return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault()).parse(date).getTime();
            }
        } catch (IOException | ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Stack blur of a copy of the bitmap.
     */
    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        // The mutable ARGB_8888 copy leaves sentBitmap untouched and allows setPixels. A radius
        // below 1 returns the copy unblurred.
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // two box-blur passes, horizontal then vertical
        boxBlur(pix, tmp, w, h, radius, true);
        // The vertical pass reads the horizontal result in tmp and writes the final pixels back
        // into pix.
        boxBlur(tmp, pix, w, h, radius, false);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Each output pixel is the channel-wise average over positions i-r to i+r on its row or
     * column, clipped at the edges. With r=2, i=0 averages 3 pixels and an interior pixel averages
     * 5.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha in 0..255; the other channels are masked
                    // after the shift.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                // Integer division truncates, and each average stays within 0..255, so the shifted
                // channels do not overlap.
                out[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}

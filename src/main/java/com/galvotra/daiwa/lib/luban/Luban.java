/*
 * Builder-style image compressor: with, load and setCompressListener set the source file and the
 * callbacks. launch calls onStart on the caller's thread, runs get on a new thread and posts
 * onSuccess or onError to the main looper. get decodes a downsampled bitmap and writes it as a
 * JPEG at quality 60 into the compress cache folder under a new name.
 */
package com.galvotra.daiwa.lib.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.galvotra.daiwa.lib.utils.DwFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compression: the picture is decoded at a sample size that keeps its long side near 1280
 * pixels and written as a JPEG into the compress cache folder. launch() works on a thread and
 * reports on the main thread; get() works on the caller's thread.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private File file;
    private OnCompressListener listener;

    private Luban() {
    }

    public static Luban with(Context context) {
        return new Luban();
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A listener and a file must be set before this call.
     */
    public void launch() {
        final Handler handler = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = get();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (final Throwable e) {
                    // Any Throwable, decode errors included, reaches onError on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    public File get() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // A file that is not an image leaves the bounds at -1, so the loop below is skipped and
        // the full decode returns null.
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sample size doubles until the long side is at most 2560. Example: for a 5000-pixel
        // side, 5000 > 2560 gives 2, and 2500 stops the loop.
        while (side / options.inSampleSize > MAX_SIDE * 2) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        File dir = DwFileManager.getCompressImageFile();
        if (dir == null) {
            throw new IOException("no cache folder");
        }
        // The time prefix makes each output name differ from earlier outputs of the same source.
        File out = new File(dir, System.currentTimeMillis() + "_" + file.getName() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        } finally {
            // The stream is closed in finally so it is released even if compress throws.
            stream.close();
        }
        return out;
    }
}

/*
 * Image view with PhotoViewAttacher zoom, set to FIT_CENTER with a maximum scale of 10. Each
 * drawable it is given is re-encoded as a JPEG and decoded back with a sample size based on the
 * longer side, and the resulting copy is what gets shown. onDraw also draws every entry of bs,
 * stacked vertically and scaled by minScale, on top of the normal image. The handler redraws the
 * view whenever it receives a message.
 */
package com.galvotra.daiwa.lib.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;

import dk.zenvenix.XLog;
import dk.zenvenix.utils.BitmapUtils;
import dk.zenvenix.utils.DisplayUtils;

import io.rong.photoview.PhotoViewAttacher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 *
 * Description：长图查看控件(这里现在只负责把长图查看控件显示出来)
 */
public class WatchLargeImageView extends AppCompatImageView {

    public static final String TAG = WatchLargeImageView.class.getName();
    Bitmap[] bs;
    int sw, sh;
    Context cxt;
    private BitmapRegionDecoder mDecoder;
    private final Rect mRect = new Rect();
    private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float minScale;
    int screenW;
    private PhotoViewAttacher photoViewAttacher;

    /**
     * Any message triggers postInvalidate. The no-argument Handler binds to the looper of the
     * thread that builds the view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            XLog.d(TAG, "get notify...");
            postInvalidate();
        }
    };


    public WatchLargeImageView(Context context) {
        this(context, null);
    }

    public WatchLargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchLargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        cxt = context;

        screenW = DisplayUtils.getWidthPixels();
        // On a screen 1080 pixels wide, minScale is about 2.35.
        minScale = screenW / 460f;

        sw = screenW;
        sh = 1000;
        photoViewAttacher = new PhotoViewAttacher(this, true);
        photoViewAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);

    }

    /**
     * Replaces the screen-based minScale; a value of 0 turns off canvas scaling in onDraw.
     */
    public void setMinScale1(float floatValue) {
        minScale = floatValue;
    }

    /**
     * Overwrites sw and sh, which default to the screen width and 1000.
     */
    public void setWH(int w, int h) {
        sw = w;
        sh = h;
    }

    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener l) {
        photoViewAttacher.setOnLongClickListener(l);
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        photoViewAttacher.setOnDoubleTapListener(listener);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {

        if (drawable != null) {

            Bitmap bitmap = BitmapUtils.getBitmapForDrawable(drawable);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encoding at quality 100 as JPEG produces bytes that BitmapFactory can decode again
            // with a sample size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());

            // A longer side of 10000 gives (int)(1.22) + 1 = 2, which halves each dimension; any
            // side below 8192 gives 1, so no subsampling.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // 长边每满8192像素，采样率加1
            opts.inSampleSize = (int) (Math.max(bitmap.getWidth(), bitmap.getHeight()) / 8192f) + 1;
            // Set before the new drawable reaches the superclass.
            photoViewAttacher.setMaximumScale(10f);
            bitmap = BitmapFactory.decodeStream(inputStream, null, opts);

            // The superclass receives the decoded copy, not the original drawable.
            drawable = BitmapUtils.getDrawableForBitmap(bitmap);
            super.setImageDrawable(drawable);

            // Runs after the superclass has the new drawable, so the drag applies to it.
            photoViewAttacher.onDrag(1f, 1f);
        } else {
            super.setImageDrawable(drawable);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // y accumulates the heights of earlier entries so each bitmap is drawn below the
            // previous one. Each iteration saves and restores the canvas, so the scale does not
            // compound from one entry to the next.
            int y = 0;
            for (int i = 0; bs != null && i < bs.length; i++) {
                canvas.save();
                if (minScale != 0) canvas.scale(minScale, minScale);
                // A null entry stops drawing for all remaining entries.
                if (bs[i] == null)
                    return;
                canvas.drawBitmap(bs[i], 0, y, mPaint);
                canvas.restore();
                y += bs[i].getHeight();
            }
        } catch (Exception e) {
            // Errors while drawing are printed and do not propagate out of onDraw.
            e.printStackTrace();
        }


    }
}

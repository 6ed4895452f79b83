/*
 * Shows a grid image under a translucent mask that holds a progress bar, and acts as a download
 * ProgressListener for that image. update may arrive off the main thread, so it posts its work to
 * the owning activity's UI thread. There it shows the mask with the percentage while bytes arrive
 * and hides the mask when done. onLayout stretches both layers over the whole view and places the
 * bar in the middle half.
 */
package com.galvotra.daiwa.lib.widget;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galvotra.daiwa.lib.R;
import com.galvotra.daiwa.lib.widget.nineImageGridView.GridImageView;

import dk.zenvenix.net.http.ProgressListener;

/**
 * 自定义进度View
 *
 */
public class ProgressImageView extends FrameLayout implements ProgressListener {
    private GridImageView imageView;
    private LinearLayout maskView;
    private ProgressBar progressBar;
    /**
     * Kept so that update can post its view changes through runOnUiThread.
     */
    private Activity activity;

    public ProgressImageView(@NonNull Activity activity, boolean single) {
        super(activity);
        this.activity = activity;
        imageView = new GridImageView(getContext(), single);
        setBackgroundColor(0xFFFFFFFF);
        maskView = new LinearLayout(getContext());
        maskView.setBackgroundColor(Color.parseColor("#77000000"));
        maskView.setGravity(Gravity.CENTER);
        // A clickable mask consumes touches, so the image under it gets no clicks while the
        // progress shows.
        maskView.setClickable(true);
        maskView.setVisibility(GONE);
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setPadding(3, 3, 3, 3);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.xml_image_view_circular));
        maskView.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The image is added first and the mask second, so the mask draws on top.
        addView(imageView, generateDefaultLayoutParams());
        addView(maskView, generateDefaultLayoutParams());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            imageView.layout(0, 0, right - left, bottom - top);
            maskView.layout(0, 0, right - left, bottom - top);
            // The bar is laid out after the mask because laying out the mask re-places its own
            // children. For example, a 200 by 200 view puts the bar at 50,50 to 150,150, relative
            // to the mask.
            progressBar.layout((right - left) / 4, (bottom - top) / 4, (right - left) / 4 * 3, (bottom - top) / 4 * 3);
        }
    }

    @Override
    public void update(String url, final long bytesRead, final long contentLength, final boolean done) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (done) {
                    maskView.setVisibility(GONE);
                } else {
                    progressBar.setIndeterminate(false);
                    // Multiplying in long before dividing keeps the percentage, e.g. 512 of 2048
                    // bytes gives 51200 / 2048 = 25.
                    progressBar.setProgress((int) (bytesRead * 100 / contentLength));
                    if (maskView.getVisibility() == GONE) {
                        maskView.setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    public GridImageView getImageView() {
        return imageView;
    }

    /**
     * Changes visibility directly without posting, so call it on the UI thread.
     */
    public void goneMask() {
        maskView.setVisibility(GONE);
    }
}

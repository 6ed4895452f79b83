/*
 * Adapts a ProgressTarget to a ProgressBar. The base class reports the stages of loading a URL,
 * and each override updates the bar. The bar is indeterminate while connecting, shows a percentage
 * while downloading, goes back to indeterminate once the data is in, and is hidden on delivery.
 */
package com.galvotra.daiwa;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import dk.zenvenix.net.http.request.ProgressTarget;
import dk.zenvenix.utils.LogUtils;

public class MyProgressTarget<Z> extends ProgressTarget<String, Z> {

    private final ProgressBar progress;

    public MyProgressTarget(Context context, String url, Target<Z> target, ProgressBar progressBar) {
        super(context, url, target);
        this.progress = progressBar;
        // Registers a size callback whose only effect is to log the width and height Glide reports
        // for this target.
        getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {
                LogUtils.e("test", "width:" + width + "--height:" + height);
            }
        });
    }

    @Override
    protected void onConnecting() {
        progress.setIndeterminate(true);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDownloading(long bytesRead, long expectedLength) {
        progress.setIndeterminate(false);
        // The multiplication happens in long arithmetic before the division, so 250 of 1000 bytes
        // gives 25 rather than truncating to 0 first.
        progress.setProgress((int) (100 * bytesRead / expectedLength));
    }


    @Override
    protected void onDownloaded() {
        progress.setIndeterminate(true);
    }

    @Override
    protected void onDelivered() {
        // INVISIBLE keeps the bar's layout space, so the page does not shift when loading ends.
        progress.setVisibility(View.INVISIBLE);
    }

    @Override
    public float getGranualityPercentage() {
        return 0.1f;
    }
}

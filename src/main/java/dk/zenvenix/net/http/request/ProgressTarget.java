/*
 * Decorator over a Glide Target that forwards every Target callback to the wrapped target
 * unchanged. Before forwarding the lifecycle callbacks, it calls the subclass's stage hooks.
 * onLoadStarted triggers onConnecting, and each way a load ends (failed, ready or cleared)
 * triggers onDelivered. onProgress, from UIProgressListener, chooses between onDownloading and
 * onDownloaded. The context and model constructor arguments are not kept.
 */
package dk.zenvenix.net.http.request;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import dk.zenvenix.net.http.UIProgressListener;

/**
 * Glide target that hands everything on to the wrapped target and tells the subclass the load's
 * stages: connecting, downloading (onProgress), downloaded and delivered.
 */
public abstract class ProgressTarget<T, Z> implements Target<Z>, UIProgressListener {

    private final Target<Z> target;

    public ProgressTarget(Context context, T model, Target<Z> target) {
        this.target = target;
    }

    protected abstract void onConnecting();

    protected abstract void onDownloading(long bytesRead, long expectedLength);

    protected abstract void onDownloaded();

    protected abstract void onDelivered();

    @Override
    public void onProgress(long progress, long total) {
        // Progress at or past the total counts as finished. Progress 500 of 1000 calls
        // onDownloading(500, 1000), and 1000 of 1000 calls onDownloaded. With a negative total,
        // every call counts as finished.
        if (progress >= total) {
            onDownloaded();
        } else {
            onDownloading(progress, total);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // The hook runs before the wrapped target shows its placeholder.
        onConnecting();
        target.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // Failure, success and clearing all end in onDelivered, so a subclass can close its
        // progress display whatever the outcome.
        onDelivered();
        target.onLoadFailed(errorDrawable);
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        onDelivered();
        target.onResourceReady(resource, transition);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        onDelivered();
        target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        target.getSize(cb);
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {
        target.removeCallback(cb);
    }

    @Override
    public void setRequest(Request request) {
        target.setRequest(request);
    }

    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }
}
